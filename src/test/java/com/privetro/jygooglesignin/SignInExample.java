package com.privetro.jygooglesignin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the host's part for one page: starts the app hook, binds the module, calls it as script
 * would, and forwards the sign-in screen's answers. Run with: mvn -B -q test -Dtest=SignInExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {

    /** A script callback that prints the JSON it receives. */
    private static JSCallback print(String call) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(call + ": " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Kept-alive answers print the same way as once-only ones.
                invoke(data);
            }
        };
    }

    @Test
    public void run() {
        // The app hook runs before the module is bound, as at host app start.
        new JYGoogleSigninAppProxy().onCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JYGoogleSignin module = new JYGoogleSignin();
        module.mWXSDKInstance = new WXSDKInstance(activity);

        JSONObject options = new JSONObject();
        // Both IDs are given so the login answer carries an auth code and an ID token.
        options.put("serverClient_id", "example-server.apps.googleusercontent.com");
        options.put("client_id", "example-web.apps.googleusercontent.com");
        module.jy_initServer(options, print("jy_initServer"));
        module.jy_startLogin(print("jy_startLogin"));

        // The sign-in screen answers with the chosen account.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Copying the started intent passes the requested client IDs on to the stub's account.
        Intent answer = new Intent(started.intent)
                .putExtra("id", "104")
                .putExtra("email", "ann.lee@example.com")
                .putExtra("displayName", "Ann Lee")
                .putExtra("givenName", "Ann")
                .putExtra("familyName", "Lee")
                .putExtra("photoUrl", "https://photos.example.com/104.png");
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, answer);

        module.jy_getLastSigned(print("jy_getLastSigned"));
        module.jy_logout(print("jy_logout"));
        // Sign-out cleared the saved account, so this prints the no-account answer.
        module.jy_getLastSigned(print("jy_getLastSigned after jy_logout"));

        // One more login, which the screen cancels.
        module.jy_startLogin(print("jy_startLogin, cancelled"));
        started = shadowOf(activity).getNextStartedActivityForResult();
        // Null data has no id extra, so the stub reports the cancelled status 12501.
        module.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
    }
}
