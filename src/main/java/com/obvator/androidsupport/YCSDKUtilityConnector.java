package com.obvator.androidsupport;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obvator.glolib.sdk.utils.Utils;
import com.obvator.mobilesdk.sdk.Utility;

/**
 * The device checks and ids the game asks for by name.
 */
public class YCSDKUtilityConnector {

    public static boolean isRoot() {
        return Utility.isRoot();
    }

    /** 1 when the package is installed, else 0. */
    public static int isInstalledPackage(Context context, String packageName) {
        for (PackageInfo info : Utility.getAllPackage(context)) {
            if (info.packageName.equals(packageName)) {
                return 1;
            }
        }
        return 0;
    }

    /** The client id: the device's MAC address. */
    public static String showmeyourmoney(Context context) {
        return DeviceInfoUtil.getMac();
    }

    /** The Android id. */
    public static String whoisyourdaddy(Context context) {
        return Utils.getAndroidId(context);
    }
}
