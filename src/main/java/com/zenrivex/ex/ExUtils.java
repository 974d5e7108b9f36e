package com.zenrivex.ex;

import android.util.Log;

public final class ExUtils {
    private static final String TAG = "BaseLib.ExUtils";

    /**
     * Logs the throwable with its stack trace.
     */
    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
