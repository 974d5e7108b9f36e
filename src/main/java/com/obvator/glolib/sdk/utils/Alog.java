/*
 * Wraps android.util.Log so every message goes out under one fixed tag. The caller's tag is
 * prefixed as "tag|message", and a null message is replaced by placeholder text.
 */
package com.obvator.glolib.sdk.utils;

import android.util.Log;

public class Alog {
    /**
     * Log Tag
     */
    private final static String LOG_TAG = "YGSDK_1.0.4";

    public static void e(String tag, String message) {
        Log.e(LOG_TAG, tag + "|" + (message == null ? "empty message log" : message));
    }

    public static void d(String tag, String message) {
        Log.d(LOG_TAG, tag + "|" + (message == null ? "empty message log" : message));
    }

    public static void i(String tag, String message) {
        Log.i(LOG_TAG, tag + "|" + (message == null ? "empty message log" : message));
    }
}
