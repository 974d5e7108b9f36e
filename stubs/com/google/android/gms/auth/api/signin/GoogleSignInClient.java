// Stand-in for Google Sign-In's GoogleSignInClient: builds the sign-in Intent and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final String packageName;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.packageName = context.getPackageName();
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra("callingPackage", packageName);
        intent.putExtra("requestProfile", options.profile);
        intent.putExtra("serverClientId", options.serverClientId);
        return intent;
    }

    public Task<Void> signOut() {
        return Task.succeeded(null);
    }
}
