/*
 * Stores and reads values in one private SharedPreferences file named by KEY_PREF: strings and
 * booleans are written directly, and any other object is written as a Gson JSON string and read
 * back into a given class. Overloads without a Context take the application context from
 * TLoadContext, so that context must be set before they are called. Writes that take an
 * OnUpdateCallback use the synchronous commit and call it only when commit returns true. putObject
 * and putBoolean without a callback use the asynchronous apply, while every putString uses commit.
 */
package com.obvator.lib.tload.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.obvator.lib.tload.base.TLoadContext;

public class TLoadPrefUtils {
    /**
     * Name of the single preferences file shared by every method here; changing it would leave
     * earlier values behind in the old file.
     */
    private static final String KEY_PREF = "TLoad";
    private static final String TAG = "TLoadPrefUtils";

    private static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
    }

    public static void putObject(String key, Object object) {
        Context context = TLoadContext.getApplicationContext();
        putObject(context, key, object);
    }

    public static void putString(Context context, String key, String value) {
        Tlog.i("putString 1", "key is " + key + "，value is : " + value);
        // commit writes synchronously and returns whether it succeeded; this overload does not
        // pass that result on.
        getSharedPreference(context).edit().putString(key, value).commit();
    }

    public static void putString(Context context, String key, String value, OnUpdateCallback onUpdateCallback) {
        Tlog.i("putString 2", "key is " + key + "，value is : " + value);
        boolean committed = getSharedPreference(context).edit().putString(key, value).commit();
        // The callback runs on the calling thread and only after a successful commit, so it must
        // be non-null whenever the write succeeds.
        if (committed) onUpdateCallback.onCommit();
    }

    public static void putString(String key, String value) {
        Tlog.i("putString 3", "key is " + key + "，value is : " + value);
        getSharedPreference(TLoadContext.getApplicationContext()).edit().putString(key, value).commit();
    }

    public static void putString(String key, String value, OnUpdateCallback onUpdateCallback) {
        Tlog.i("putString 4", "key is " + key + "，value is : " + value);
        boolean committed = getSharedPreference(TLoadContext.getApplicationContext()).edit().putString(key, value).commit();
        if (committed) onUpdateCallback.onCommit();
    }

    /**
     * Notified once after a synchronous commit reports success, and not at all when the commit
     * fails.
     */
    public interface OnUpdateCallback {
        void onCommit();
    }

    public static String getString(String key) {
        // A missing key yields the empty string rather than null.
        String return_value = getSharedPreference(TLoadContext.getApplicationContext()).getString(key, "");
        Tlog.i("getString 4", "key is " + key + "，value is : " + return_value);

        return return_value;
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        Context context = TLoadContext.getApplicationContext();
        return getObject(context, key, clazz);
    }


    public static void putBoolean(String key, boolean value) {
        Context context = TLoadContext.getApplicationContext();
        putBoolean(context, key, value);
    }

    public static void putBoolean(String key, boolean value, OnUpdateCallback onUpdateCallback) {
        Context context = TLoadContext.getApplicationContext();
        putBoolean(context, key, value, onUpdateCallback);
    }

    public static void putBoolean(Context mContext, String key, boolean value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a later
        // read in this process already sees the value.
        mContext.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context mContext, String key, boolean value, OnUpdateCallback onUpdateCallback) {
        boolean committed = (mContext.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE)).edit().putBoolean(key, value).commit();
        if (committed) onUpdateCallback.onCommit();
    }

    public static void putObject(Context context, String key, Object obj) {
        Gson gson = new Gson();
        // Only the object's fields go into the JSON, so getObject must later be given a class Gson
        // can rebuild from that text.
        String data = gson.toJson(obj);
        getSharedPreference(context).edit().putString(key, data).apply();
    }

    public static void putObject(Context context, String key, Object obj, OnUpdateCallback onUpdateCallback) {
        Gson gson = new Gson();
        String data = gson.toJson(obj);
        boolean committed = getSharedPreference(context).edit().putString(key, data).commit();
        if (committed) onUpdateCallback.onCommit();
    }

    /**
     * @param key          键
     * @param defaultValue 读取不到时返回的默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        Context context = TLoadContext.getApplicationContext();
        return getBoolean(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // A missing key gives the empty string, which Gson parses to null, so callers get null
        // rather than an exception for unset keys.
        String dataRaw = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).getString(key, "");
        Log.d(TAG, "getObject: dataRaw=" + dataRaw);
        Gson gson = new Gson();
        return gson.fromJson(dataRaw, clazz);
    }
}
