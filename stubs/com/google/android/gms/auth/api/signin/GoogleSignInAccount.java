// Stand-in for Google's sign-in service, which is not rebuilt here: a signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    static final String[] FIELDS = {
            "id", "email", "displayName", "givenName", "familyName", "photoUrl", "idToken", "serverAuthCode"};

    private final Bundle mFields;

    GoogleSignInAccount(Bundle fields) {
        mFields = fields;
    }

    private String get(String field) {
        return mFields.getString(field);
    }

    public String getId() {
        return get("id");
    }

    public String getEmail() {
        return get("email");
    }

    public String getDisplayName() {
        return get("displayName");
    }

    public String getGivenName() {
        return get("givenName");
    }

    public String getFamilyName() {
        return get("familyName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = get("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** Only when the options asked for an ID token; null otherwise. */
    public String getIdToken() {
        return get("idToken");
    }

    /** Only when the options asked for a server auth code; null otherwise. */
    public String getServerAuthCode() {
        return get("serverAuthCode");
    }
}
