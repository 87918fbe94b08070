// Stand-in for Google's sign-in service, which is not rebuilt here: starts sign-in with the given options.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** The action of the sign-in screen, which is Google's and is not written here. */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context mContext;
    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        mContext = context;
        mOptions = options;
    }

    /**
     * The screen answers with this intent plus the chosen account's extras id, email, displayName,
     * givenName, familyName and, when it has one, photoUrl.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putStringArrayListExtra("scopes", mOptions.scopes)
                .putExtra("idTokenClientId", mOptions.idTokenClientId)
                .putExtra("serverClientId", mOptions.serverClientId)
                .putExtra("requestEmail", mOptions.email);
    }

    public Task<Void> signOut() {
        // Done at once here; the library's task completes later.
        GoogleSignIn.preferences(mContext).edit().clear().apply();
        return new Task<>(null, null);
    }
}
