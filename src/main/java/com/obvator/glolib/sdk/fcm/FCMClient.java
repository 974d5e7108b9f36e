/*
 * Fetches the Firebase instance token and passes it to a callback. Token caches a value; when it
 * is non-empty, the callback first receives that cached value. A fresh fetch runs afterwards in
 * every case.
 */
package com.obvator.glolib.sdk.fcm;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.obvator.glolib.sdk.callback.FCMCallback;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMClient {
    private static final String TAG = "FCMClient";
    /**
     * Written by FCMMessagingService.onNewToken; an empty string means no token is cached.
     */
    public static String Token = "";

    public static void getFcmToken(final FCMCallback fcmCallback) {
        Alog.i(TAG, "->FCMClient.getFcmToken");
        // There is no return here, so a cached token can reach the callback twice: once now, and
        // again when the fetch completes.
        if (!Token.equals("")) {
            Alog.i(TAG, "->FCMClient.getFcmToken:" + Token);
            fcmCallback.onSuccess(Token);
        }
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the error is only logged, and the callback is not called from
                        // this path.
                        if (!task.isSuccessful()) {
                            Alog.e(TAG, "getInstanceId failed" + task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        Alog.i(TAG, "->FCMClient.getFcmToken:" + token);
                        fcmCallback.onSuccess(token);
                    }
                });
    }
}
