// Stand-in for the host app runtime: a plug-in's hook that the host calls at app start.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
