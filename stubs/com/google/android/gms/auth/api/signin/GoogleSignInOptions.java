// Stand-in for Google Sign-In's GoogleSignInOptions (what the sign-in asks for).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    final boolean profile;
    final String serverClientId;

    private GoogleSignInOptions(boolean profile, String serverClientId) {
        this.profile = profile;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean profile;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.profile = options.profile;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(profile, serverClientId);
        }
    }
}
