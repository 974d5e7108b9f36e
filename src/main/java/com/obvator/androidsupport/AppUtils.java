package com.obvator.androidsupport;

import android.content.Context;

import com.obvator.glolib.sdk.utils.Utils;

/**
 * The installed app's version and package, as the game syncs them (OnSyncVar|APP_VERSION).
 */
public class AppUtils {

    /** 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        return (int) Utils.getAppVersionCode(context);
    }

    /** "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        return Utils.getAppVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
