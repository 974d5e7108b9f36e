/*
 * Wraps android.util.Log at error, debug and info levels, logging each message under one fixed tag
 * as callerTag|msg and substituting placeholder text for a null message.
 */
package com.obvator.lib.tload.utils;

import android.util.Log;

public class Tlog {
    private static final String LOG_TAG = "TLoadSDK";
    public static void e(String tag, String msg) {
        if(msg==null){
            msg="empty message log";
        }
        Log.e(LOG_TAG,tag+"|"+msg);
    }


    public static void d(String tag, String msg) {
        if(msg==null){
            msg="empty message log";
        }
        Log.d(LOG_TAG,tag+"|"+msg);
    }


    public static void i(String tag, String msg) {
        if(msg==null){
            msg="empty message log";
        }
        Log.i(LOG_TAG,tag+"|"+msg);
    }
}
