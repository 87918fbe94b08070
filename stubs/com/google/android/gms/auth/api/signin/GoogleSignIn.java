// Stand-in for Google's sign-in service, which is not rebuilt here: the sign-in result and the last
// signed-in account, kept in the app's SharedPreferences until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static final int SIGN_IN_CANCELLED = 12501;

    /** The app that made the last client: its preferences keep the signed-in account. */
    private static Context sAppContext;

    private GoogleSignIn() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        sAppContext = context.getApplicationContext();
        return new GoogleSignInClient(context, options);
    }

    /** The screen's answer: the chosen account, or a cancelled sign-in when it chose none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign in action cancelled"));
        }
        Bundle fields = new Bundle(data.getExtras());
        String clientId = data.getStringExtra("idTokenClientId");
        String serverClientId = data.getStringExtra("serverClientId");
        // Built from the client IDs and account id, unlike the real service, whose tokens come
        // from Google's servers.
        fields.putString("idToken", clientId == null ? null : "idToken." + clientId + "." + id);
        fields.putString("serverAuthCode", serverClientId == null ? null : "authCode." + serverClientId + "." + id);
        SharedPreferences.Editor editor = preferences(sAppContext).edit();
        for (String field : GoogleSignInAccount.FIELDS) {
            editor.putString(field, fields.getString(field));
        }
        editor.apply();
        return new Task<>(new GoogleSignInAccount(fields), null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains("id")) {
            return null;
        }
        Bundle fields = new Bundle();
        for (String field : GoogleSignInAccount.FIELDS) {
            fields.putString(field, preferences.getString(field, null));
        }
        return new GoogleSignInAccount(fields);
    }
}
