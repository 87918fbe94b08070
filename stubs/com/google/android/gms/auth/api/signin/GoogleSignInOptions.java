// Stand-in for Google's sign-in service, which is not rebuilt here: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    final ArrayList<String> scopes;
    final String idTokenClientId;
    final String serverClientId;
    final boolean email;

    private GoogleSignInOptions(Builder builder) {
        scopes = new ArrayList<>(builder.scopes);
        idTokenClientId = builder.idTokenClientId;
        serverClientId = builder.serverClientId;
        email = builder.email;
    }

    public static final class Builder {

        private final ArrayList<String> scopes = new ArrayList<>();
        private String idTokenClientId;
        private String serverClientId;
        private boolean email;

        /**
         * Private here, unlike the library's public no-argument Builder, so outside code can only
         * start from existing options such as DEFAULT_SIGN_IN.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
            email = options.email;
        }

        public Builder requestScopes(Scope scope) {
            scopes.add(scope.getScopeUri());
            return this;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
