package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obvator.glolib.sdk.base.YGSDKContext;

/**
 * Every value goes into the single private preferences file "YGSDK", on the application context
 * from YGSDKContext. Objects are stored as Gson JSON.
 */
public class PrefUtils {
    private static final String KEY_PREF = "YGSDK";

    private static SharedPreferences getSharedPreference() {
        return YGSDKContext.getApplicationContext().getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, never null.
     */
    public static String getString(String key) {
        return getSharedPreference().getString(key, "");
    }

    public static void putString(String key, String value) {
        getSharedPreference().edit().putString(key, value).commit();
    }

    /**
     * A missing key, or one cleared by putObject(key, null), reads as null.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        return new Gson().fromJson(getSharedPreference().getString(key, ""), clazz);
    }

    public static void putObject(String key, Object object) {
        getSharedPreference().edit().putString(key, new Gson().toJson(object)).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreference().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSharedPreference().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return getSharedPreference().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        getSharedPreference().edit().putInt(key, value).commit();
    }
}
