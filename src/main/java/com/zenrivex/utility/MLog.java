/*
 * Wraps Android logging so messages reach Log only while isDebug is true, with null messages
 * logged as empty strings.
 */
package com.zenrivex.utility;

import android.util.Log;

public final class MLog {
    // logging happens only while this is set
    public static boolean isDebug = false;
    /**
     * Log methods return a byte count, so this negative value marks a call that logged nothing.
     */
    private static final int NOT_LOGGED = -1;

    @SuppressWarnings("unused")
    private static int info(String tag, String message) {
        if (message == null) {
            message = "";
        }

        if (isDebug) {
            return Log.i(tag, "" + message);
        } else {
            return NOT_LOGGED;
        }
    }

    /**
     * Public debug-level entry; for example d("Tag", null) with isDebug on logs an empty message,
     * and with it off returns -1 without logging.
     */
    public static int d(String tag, String message) {
        if (message == null) {
            message = "";
        }

        if (isDebug) {
            return Log.d(tag, "" + message);
        } else {
            return NOT_LOGGED;
        }
    }

    @SuppressWarnings("unused")
    private static int error(String tag, String message) {
        if (message == null) {
            message = "";
        }

        if (isDebug) {
            return Log.e(tag, "" + message);
        } else {
            return NOT_LOGGED;
        }
    }

    @SuppressWarnings("unused")
    private static int warn(String tag, String message) {
        if (message == null) {
            message = "";
        }

        if (isDebug) {
            return Log.w(tag, "" + message);
        } else {
            return NOT_LOGGED;
        }
    }
}
