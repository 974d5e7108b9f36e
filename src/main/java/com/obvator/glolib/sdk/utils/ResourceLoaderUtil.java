package com.obvator.glolib.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the package of the context last set.
 */
public class ResourceLoaderUtil {
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static int getLayoutId(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }
}
