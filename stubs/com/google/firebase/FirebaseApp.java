// Stand-in for Firebase's FirebaseApp: remembers that Firebase was set up, and with which context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }
}
