/*
 * Initializes the default Firebase app with the given context before any Firebase services are
 * used.
 */
package com.obvator.glolib.sdk.fcm;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMInit {
    private static final String TAG = FCMInit.class.getSimpleName();

    public static void initFirebase(Context context) {
        Alog.i(TAG, "->initFirebase");
        FirebaseApp.initializeApp(context);
    }
}
