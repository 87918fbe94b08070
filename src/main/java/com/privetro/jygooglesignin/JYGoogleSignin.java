/*
 * Bridges Google Sign-In into a Weex page: script calls configure a GoogleSignInClient, start the
 * sign-in screen, sign out, or read the cached account, and results return as JSON through
 * JSCallbacks. jy_init or jy_initServer must run before jy_startLogin or jy_logout, because both
 * use the client field those methods set. jy_startLogin stores its callback in the static
 * LoginListener and launches the sign-in intent with RC_SIGN_IN. The host activity's result then
 * reaches onActivityResult, which passes the task to handleSignInResult to build the reply.
 * Replies carry errorCode "0" with a data object of account fields, or "1" with failure details.
 */
package com.privetro.jygooglesignin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class JYGoogleSignin extends WXSDKEngine.DestroyableModule {

    private static final String Tag = "JY_GoogleSignin";

    /**
     * Set only by jy_init or jy_initServer and replaced on each call, so the most recent
     * configuration is the one used for login and logout.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Static so the activity result, which arrives later and separately, can reach the callback
     * stored by jy_startLogin; each new login overwrites it.
     */
    public static JSCallback LoginListener;
    /**
     * Request code that links startActivityForResult in jy_startLogin to the matching branch in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Tag, "onActivityResult: " + requestCode + ";" + resultCode + ";" + data);
        // Only results tagged with RC_SIGN_IN are parsed here; any other request code goes to the
        // superclass untouched.
        if (requestCode == RC_SIGN_IN) {
            Log.d(Tag, "onActivityResult: 1");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Converts the finished sign-in task into the reply for LoginListener; invokeAndKeepAlive is
     * used so the same script callback can receive later results too.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.d(Tag, "onActivityResult: 2");
        try {
            Log.d(Tag, "onActivityResult: 3");
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch block instead of building account data.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            JSONObject res = new JSONObject();
            res.put("errorCode", "0");
            JSONObject data = new JSONObject();
            data.put("userId", account.getId());
            Log.d(Tag, "onActivityResult: 4");
            data.put("idToken", account.getIdToken());
            data.put("fullName", account.getDisplayName());
            data.put("givenName", account.getGivenName());
            data.put("familyName", account.getFamilyName());
            Log.d(Tag, "onActivityResult: 5");
            data.put("email", account.getEmail());
            // hasImage is "1" or "0", and photoUrl falls back to the string "0" when there is no
            // photo, so script should check hasImage rather than the URL value.
            data.put("hasImage", account.getPhotoUrl() != null ? "1" : "0");
            data.put("photoUrl", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "0");
            // The server auth code is only present when jy_initServer requested it; likewise
            // idToken needs a client_id in the configuration.
            data.put("authCode", account.getServerAuthCode());
            Log.d(Tag, "onActivityResult: 6");
            res.put("data", data);
            LoginListener.invokeAndKeepAlive(res);
            Log.d(Tag, "3");
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.d(Tag, "onActivityResult: 11");
            Log.d(Tag, "signInResult:failed code=" + e.getStatusCode());
            Log.d(Tag, "2222 = " + e.toString());
            Log.d(Tag, "2222 = " + e.getMessage());
            JSONObject res = new JSONObject();
            res.put("errorCode", "1");
            JSONObject data = new JSONObject();
            // An empty message becomes "0"; a status code of 0 becomes the string "0", while any
            // other code stays an integer, e.g. 12501 is sent as the number 12501.
            data.put("msg", e.getLocalizedMessage().length() == 0 ? "0" : e.getLocalizedMessage());
            data.put("statusCode", e.getStatusCode() == 0 ? "0" : e.getStatusCode());
            res.put("data", data);
            LoginListener.invokeAndKeepAlive(res);
        }
    }

    /**
     * Starts a login with a callback whose methods are empty, so the outcome of this path shows
     * only in the log.
     */
    @JSMethod(uiThread = true)
    public void testClick(){
        if (mWXSDKInstance.getContext() instanceof Activity){
            jy_startLogin(new JSCallback() {
                @Override
                public void invoke(Object o) {

                }

                @Override
                public void invokeAndKeepAlive(Object o) {

                }
            });
        }
    }

    /**
     * Builds options asking for an ID token for client_id plus email; when "scopes" is given, only
     * its first entry is requested. Both branches end by assigning the client, the scoped one
     * returning early.
     */
    @JSMethod(uiThread = true)
    public void jy_init(JSONObject options, JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity){
            String client_id = options.getString("client_id");
            Log.d(Tag, "client_id" + client_id);
            GoogleSignInOptions gso;
            if (options.containsKey("scopes")){
                String[] scopes = options.getJSONArray("scopes").toArray(new String[0]);
                Scope scope = new Scope(scopes[0]);
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(scope)
                        .requestIdToken(client_id)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
                return;
            }else{
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(client_id)
                        .requestEmail()
                        .build();
            }
            mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
        }
    }

    /**
     * Runs off the UI thread and always requests a server auth code for serverClient_id; the ID
     * token is added only when client_id is present and the extra scope only when scopes is
     * present, giving four option combinations.
     */
    @JSMethod(uiThread = false)
    public void jy_initServer(JSONObject options, JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity){
            String serverClient_id = options.getString("serverClient_id");
            Log.d(Tag, "serverClient_id" + serverClient_id);
            GoogleSignInOptions gso;
            if (options.containsKey("scopes")){
                String[] scopes = options.getJSONArray("scopes").toArray(new String[0]);
                Scope scope = new Scope(scopes[0]);
                if (options.containsKey("client_id")){
                    gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestServerAuthCode(serverClient_id)
                            .requestScopes(scope)
                            .requestIdToken(options.getString("client_id"))
                            .requestEmail()
                            .build();
                    mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
                }else{
                    gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestServerAuthCode(serverClient_id)
                            .requestScopes(scope)
                            .requestEmail()
                            .build();
                    mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
                }
                return;
            }


            if (options.containsKey("client_id")){
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(serverClient_id)
                        .requestIdToken(options.getString("client_id"))
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
            }else{
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(serverClient_id)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(mWXSDKInstance.getContext(), gso);
            }
        }
    }

    /**
     * The context must be an Activity, since the intent is launched from it; otherwise nothing
     * happens and the callback is never called. A prior init call is needed to set the client.
     */
    @JSMethod(uiThread = true)
    public void jy_startLogin(JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity){
            LoginListener = callback;
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(
                    signInIntent,
                    RC_SIGN_IN);
        }
    }

    @JSMethod(uiThread = false)
    public void jy_logout(JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity){
            // The sign-out task's result is not observed, and the callback passed in is never
            // invoked.
            mGoogleSignInClient.signOut();
        }
    }

    /**
     * Reads the cached account without showing any UI; the success reply has the same fields as
     * the login reply.
     */
    @JSMethod(uiThread = true)
    public void jy_getLastSigned(JSCallback callback){
        if (mWXSDKInstance.getContext() instanceof Activity) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mWXSDKInstance.getContext());
            if (account != null){
                Log.d(Tag, "已经登录");
                JSONObject res = new JSONObject();

                res.put("errorCode", "0");
                JSONObject data = new JSONObject();
                data.put("userId", account.getId());
                data.put("idToken", account.getIdToken());
                data.put("fullName", account.getDisplayName());
                data.put("givenName", account.getGivenName());
                data.put("familyName", account.getFamilyName());
                data.put("email", account.getEmail());
                data.put("hasImage", account.getPhotoUrl() == null ? "0" : "1");
                data.put("photoUrl", account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "0");
                data.put("authCode", account.getServerAuthCode());
                res.put("data", data);
                // Uses invoke rather than invokeAndKeepAlive, so this reply is delivered once per
                // call.
                callback.invoke(res);

            }else{
                Log.d(Tag, "尚未登录");
                JSONObject res = new JSONObject();
                // Here msg sits at the top level of the reply, not inside a data object as in the
                // login failure reply.
                res.put("errorCode", "1");
                res.put("msg", "尚未登录");
                callback.invoke(res);


            }
        }
    }

    /**
     * Nothing is released, so the static LoginListener keeps its last callback after the module is
     * destroyed.
     */
    @Override
    public void destroy() {

    }
}
