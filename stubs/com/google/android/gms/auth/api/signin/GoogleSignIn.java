// Stand-in for Google Sign-In's GoogleSignIn: the account is read from the Intent the sign-in activity returns.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** Action of the Intent getSignInIntent returns; whoever answers it returns a result Intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    /** Extra of the result Intent holding the server auth code; without it the sign-in counts as cancelled. */
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String code = data == null ? null : data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        if (code == null || code.isEmpty()) {
            return Task.failed(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Task.succeeded(new GoogleSignInAccount(code));
    }
}
