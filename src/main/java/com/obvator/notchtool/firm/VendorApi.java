package com.obvator.notchtool.firm;

import android.app.Activity;

import com.obvator.notchtool.utils.LogUtils;

/**
 * Reflection calls into vendor classes that only exist on their own phones. Any failure counts as
 * "no such feature".
 */
final class VendorApi {

    static Object invokeStatic(String className, String method, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (Throwable e) {
            LogUtils.d(className + "." + method + " unavailable: " + e);
            return null;
        }
    }

    static String systemProperty(String key) {
        Object value = invokeStatic("android.os.SystemProperties", "get", new Class<?>[]{String.class}, key);
        return value == null ? "" : value.toString();
    }

    /** The status bar height, which these vendors' notches do not exceed. */
    static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
