package com.obvator.glolib.sdk.utils;

/**
 * Values found at start-up and read later.
 */
public class YGSDKUtilData {
    /**
     * The AppsFlyer UID.
     */
    public static String AFID;
}
