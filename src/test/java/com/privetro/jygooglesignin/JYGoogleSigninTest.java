/*
 * Drives the JYGoogleSignin module as a Weex page would, under Robolectric, with the sign-in
 * classes under stubs behind it. Each test binds a fresh module to a new activity. It calls the
 * module's jy_ methods with JSON options and a recording callback, then plays the sign-in screen
 * by answering the started intent through onActivityResult. Those sign-in classes build idToken
 * and authCode from the client ids found on that intent and keep the account in shared
 * preferences, which is what jy_getLastSigned and jy_logout are checked against.
 */
package com.privetro.jygooglesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JYGoogleSigninTest {

    /** Keeps what script would receive, by how it was answered. */
    static class Answers implements JSCallback {
        /**
         * Answers given once, through invoke; jy_getLastSigned is read from here.
         */
        final List<JSONObject> invoked = new ArrayList<>();
        /**
         * Answers given through invokeAndKeepAlive; jy_startLogin is read from here.
         */
        final List<JSONObject> keptAlive = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            // The cast assumes the module always answers with a JSONObject; any other type throws
            // ClassCastException inside the module's call.
            invoked.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add((JSONObject) data);
        }
    }

    private Activity activity;
    private JYGoogleSignin module;

    @Before
    public void bindToPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new JYGoogleSignin();
        // The page's context is the activity, so the module can start the sign-in screen for a
        // result; pageWithoutActivityStartsNothing swaps in the application instead.
        module.mWXSDKInstance = new WXSDKInstance(activity);
    }

    /**
     * Takes key, value, key, value...; an odd count throws ArrayIndexOutOfBoundsException on the
     * missing value.
     */
    private static JSONObject options(String... pairs) {
        JSONObject options = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            options.put(pairs[i], pairs[i + 1]);
        }
        return options;
    }

    /** Plays the sign-in screen: answers the started intent with the chosen account. */
    private void chooseAccount(String id, String photoUrl) {
        // Consumes the start the module made; if nothing was started this is null and the next
        // line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Copying the started intent keeps idTokenClientId, serverClientId and scopes, from which
        // getSignedInAccountFromIntent builds the tokens; a bare intent would give null for both.
        Intent answer = new Intent(started.intent)
                .putExtra("id", id)
                .putExtra("email", id + "@example.com")
                .putExtra("displayName", "Ann Lee")
                .putExtra("givenName", "Ann")
                .putExtra("familyName", "Lee")
                .putExtra("photoUrl", photoUrl);
        // Echoing the started request code lets the module match the answer to its own request.
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, answer);
    }

    private JSONObject login(String id, String photoUrl) {
        Answers answers = new Answers();
        module.jy_startLogin(answers);
        chooseAccount(id, photoUrl);
        // Exactly one kept-alive answer per login; a second one would fail here.
        assertEquals(1, answers.keptAlive.size());
        return answers.keptAlive.get(0);
    }

    private JSONObject lastSigned() {
        Answers answers = new Answers();
        module.jy_getLastSigned(answers);
        // Throws IndexOutOfBoundsException if the module answered nothing or used
        // invokeAndKeepAlive.
        return answers.invoked.get(0);
    }

    @Test
    public void initAndLoginReportAccount() {
        // A null callback: init must not need one to answer.
        module.jy_init(options("client_id", "web"), null);

        JSONObject res = login("7", "https://photos.example.com/7.png");
        assertEquals("0", res.getString("errorCode"));
        JSONObject data = res.getJSONObject("data");
        assertEquals("7", data.getString("userId"));
        // With client_id "web" and id "7" the token is idToken.web.7, so this passes only if
        // client_id reached requestIdToken.
        assertTrue(data.getString("idToken").contains("web"));
        assertEquals("7@example.com", data.getString("email"));
        assertEquals("Ann Lee", data.getString("fullName"));
        assertEquals("Ann", data.getString("givenName"));
        assertEquals("Lee", data.getString("familyName"));
        assertEquals("1", data.getString("hasImage"));
        assertEquals("https://photos.example.com/7.png", data.getString("photoUrl"));
        // jy_init gave no serverClient_id, so serverAuthCode stays null.
        assertNull(data.getString("authCode"));

        data = login("8", null).getJSONObject("data");
        assertEquals("0", data.getString("hasImage"));
        // Without a photo the module reports the string "0", not null.
        assertEquals("0", data.getString("photoUrl"));
    }

    @Test
    public void initServerAsksForAuthCodeAndIdTokenOnlyWithClientId() {
        module.jy_initServer(options("serverClient_id", "server", "client_id", "web"), null);
        JSONObject data = login("7", null).getJSONObject("data");
        assertTrue(data.getString("authCode").contains("server"));
        assertTrue(data.getString("idToken").contains("web"));

        module.jy_initServer(options("serverClient_id", "server"), null);
        data = login("7", null).getJSONObject("data");
        assertTrue(data.getString("authCode").contains("server"));
        // Without client_id no ID token is requested, so the token is null.
        assertNull(data.getString("idToken"));
    }

    @Test
    public void cancelledLoginReportsStatus() {
        module.jy_init(options("client_id", "web"), null);
        Answers answers = new Answers();
        module.jy_startLogin(answers);
        module.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_CANCELED, null);

        JSONObject res = answers.keptAlive.get(0);
        assertEquals("1", res.getString("errorCode"));
        assertFalse(res.getJSONObject("data").getString("msg").isEmpty());
        // 12501 is the cancelled status given when the answer intent is null.
        assertEquals(12501, res.getJSONObject("data").get("statusCode"));
    }

    @Test
    public void getLastSignedReportsAccountOrNobody() {
        // Before any login the preferences hold no "id", so no account is found.
        JSONObject res = lastSigned();
        assertEquals("1", res.getString("errorCode"));
        assertFalse(res.getString("msg").isEmpty());

        module.jy_initServer(options("serverClient_id", "server", "client_id", "web"), null);
        JSONObject loggedIn = login("7", "https://photos.example.com/7.png");
        res = lastSigned();
        assertEquals("0", res.getString("errorCode"));
        // The account rebuilt from preferences must report the same data as the login answer.
        assertEquals(loggedIn.getJSONObject("data"), res.getJSONObject("data"));
    }

    @Test
    public void logoutForgetsAccount() {
        module.jy_init(options("client_id", "web"), null);
        login("7", null);
        module.jy_logout(null);
        // signOut clears the preferences, so no account is found afterwards.
        assertEquals("1", lastSigned().getString("errorCode"));
    }

    @Test
    public void testClickStartsSignInScreen() {
        module.jy_init(options("client_id", "web"), null);
        module.testClick();
        // 9001 is the request code the test expects the module to use for sign-in.
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void appProxyLogsStart() {
        new JYGoogleSigninAppProxy().onCreate(RuntimeEnvironment.getApplication());
        assertEquals("初始化", ShadowLog.getLogsForTag("JY_GoogleSignin").get(0).msg);
    }

    @Test
    public void onlyFirstScopeIsAsked() {
        JSONObject options = options("client_id", "web");
        // Two scopes are offered; the assertion below expects only the first in the intent.
        options.put("scopes", Arrays.asList("https://a.example.com/one", "https://a.example.com/two"));
        module.jy_init(options, null);
        module.jy_startLogin(new Answers());
        assertEquals(Arrays.asList("https://a.example.com/one"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringArrayListExtra("scopes"));
    }

    @Test
    public void resultForAnotherRequestReachesNoCallback() {
        module.jy_init(options("client_id", "web"), null);
        Answers answers = new Answers();
        module.jy_startLogin(answers);
        // 1234 is not the started request code, so the module must drop this answer.
        module.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertTrue(answers.keptAlive.isEmpty());
    }

    @Test
    public void pageWithoutActivityStartsNothing() {
        Application application = RuntimeEnvironment.getApplication();
        module.mWXSDKInstance = new WXSDKInstance(application);
        Answers answers = new Answers();
        module.jy_init(options("client_id", "web"), null);
        module.jy_startLogin(answers);
        module.jy_getLastSigned(answers);
        // With an application context the module starts nothing.
        assertNull(shadowOf(application).getNextStartedActivity());
        // jy_getLastSigned answers nothing here either, though an account lookup needs no
        // activity.
        assertTrue(answers.invoked.isEmpty());
    }
}
