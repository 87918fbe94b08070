/*
 * Application start-up hook for the sign-in plugin; onCreate only writes a log line, and the
 * client field is not assigned here.
 */
package com.privetro.jygooglesignin;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import io.dcloud.weex.AppHookProxy;

public class JYGoogleSigninAppProxy implements AppHookProxy {

    private static final String Tag = "JY_GoogleSignin";

    private GoogleSignInClient mGoogleSignInClient;

    @Override
    public void onCreate(Application application) {
        Log.d(Tag, "初始化");
    }
}
