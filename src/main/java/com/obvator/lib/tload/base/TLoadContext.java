/*
 * Keeps the application Context in a static field so code without a Context can reach it. It stays
 * null until setApplicationContext is called.
 */
package com.obvator.lib.tload.base;

import android.content.Context;

public class TLoadContext {
    private static Context applicationContext;

    public static Context getApplicationContext()
    {
        return applicationContext;
    }

    public static void setApplicationContext(Context context)
    {
        applicationContext = context;
    }
}
