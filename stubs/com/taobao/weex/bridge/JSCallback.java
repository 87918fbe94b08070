// Stand-in for the Weex host runtime: a script function handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Answers script once. */
    void invoke(Object data);

    /** Answers script and keeps the callback usable for later answers. */
    void invokeAndKeepAlive(Object data);
}
