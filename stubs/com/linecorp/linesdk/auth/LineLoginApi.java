// Stand-in for the LINE SDK's LineLoginApi: login starts an activity; the result Intent's extras say how it went.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    /** Action of the login Intent; whoever answers it returns a result Intent with the extras below. */
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.stand_in.LOGIN";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";
    public static final String EXTRA_USER_ID = "userId";
    /** An error message: the login failed (INTERNAL_ERROR) rather than being cancelled. */
    public static final String EXTRA_ERROR = "error";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("channelId", channelId);
        intent.putExtra("callingPackage", context.getPackageName());
        intent.putExtra("scopes", TextUtils.join(" ", params.scopes));
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        String error = intent == null ? null : intent.getStringExtra(EXTRA_ERROR);
        if (!TextUtils.isEmpty(token)) {
            return new LineLoginResult(LineApiResponseCode.SUCCESS,
                    new LineCredential(new LineAccessToken(token)),
                    new LineProfile(intent.getStringExtra(EXTRA_USER_ID)), new LineApiError(""));
        }
        if (!TextUtils.isEmpty(error)) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(error));
        }
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login cancelled"));
    }
}
