/*
 * Process-wide static holder for the application Context and its version code and name. Calling
 * setApplicationContext stores the context and reads both version values once. Until it is called,
 * the getters return null, 0 and null.
 */
package com.obvator.glolib.sdk.base;

import android.content.Context;

import com.obvator.glolib.sdk.utils.Utils;

public class YGSDKContext {

    private static Context applicationContext;
    private static long versionCode;
    private static String versionName;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * The version values are cached at this point, so they are refreshed only by calling this
     * setter again.
     */
    public static void setApplicationContext(Context mContext) {
        applicationContext = mContext;
        versionCode = Utils.getAppVersionCode(applicationContext);
        versionName = Utils.getAppVersionName(applicationContext);
    }
	
	public static long getVersionCode() {
		return versionCode;
	}
	
	public static String getVersionName() {
		return versionName;
	}
}
