// Stand-in for Firebase's FirebaseApp: remembers that Firebase was set up, for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final String packageName;

    private FirebaseApp(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getPackageName());
        }
        return instance;
    }

    /** The app set up by initializeApp; throws IllegalStateException before that. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized; call initializeApp(Context) first");
        }
        return instance;
    }

    @Override
    public String toString() {
        return "FirebaseApp(" + packageName + ")";
    }
}
