package com.zenrivex.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's configuration, read from the manifest's application meta-data.
 */
public final class AppConfig {
    private static final String TAG = "BaseLib.AppConfig";
    private static AppConfig instance;

    private Bundle metaData = new Bundle();
    private String sdkSubVersion;
    private String channelSdkVersion;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                metaData = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init: " + e.getMessage());
        }
    }

    /**
     * The meta-data value of that name as a string, or null when there is none.
     */
    public String getConfigValue(String name) {
        Object value = metaData.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public void setDebugMode(boolean debug) {
        MLog.isDebug = debug;
    }

    public void setSdkSubVersion(String sdkSubVersion) {
        this.sdkSubVersion = sdkSubVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }
}
