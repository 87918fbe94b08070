// Stand-in for the Weex host runtime, which no registry serves: only the module base class the plug-in extends.
package com.taobao.weex;

import android.content.Intent;

public class WXSDKEngine {

    /** A script module bound to a page; the host forwards its activity results and destroys it. */
    public abstract static class DestroyableModule {

        public WXSDKInstance mWXSDKInstance;

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public abstract void destroy();
    }
}
