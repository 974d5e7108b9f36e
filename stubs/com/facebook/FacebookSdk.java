// Stand-in for the Facebook SDK's FacebookSdk: holds the app id that logins and shares are made for.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static volatile String applicationId;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for app " + applicationId + " in " + context.getPackageName());
    }

    /** The app id set by setApplicationId (used by the other Facebook stand-ins), or null. */
    public static String getApplicationId() {
        return applicationId;
    }
}
