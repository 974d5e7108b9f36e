// Stand-in for the AppsFlyer SDK's AppsFlyerLib: events are kept in a list for tests; every install is organic.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AppsFlyerLib {
    /** Every event logged, oldest first (test hook). */
    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    private volatile String devKey;
    private volatile AppsFlyerConversionListener conversionListener;
    private volatile boolean debugLog;
    private volatile String customerUserId;
    private volatile String currencyCode = "USD";
    private volatile String uninstallToken;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** An id made once per installation and kept in SharedPreferences. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "start before init with a dev key");
            return;
        }
        SharedPreferences prefs = prefs(context);
        final boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<>();
                    data.put("af_status", "Organic");
                    data.put("is_first_launch", firstLaunch);
                    listener.onConversionDataSuccess(data);
                }
            });
        }
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? new HashMap<String, Object>() : new HashMap<>(eventValues);
        LoggedEvent event = new LoggedEvent(eventName, values, customerUserId, currencyCode);
        loggedEvents.add(event);
        if (debugLog) {
            Log.d(TAG, event.toString());
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        if (debugLog) {
            Log.d(TAG, "uninstall token " + uninstallToken);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stand_in_appsflyer", Context.MODE_PRIVATE);
    }

    /** One logged event: its name, its values, and the customer user id and currency set at the time. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;
        public final String currencyCode;

        LoggedEvent(String name, Map<String, Object> values, String customerUserId, String currencyCode) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
            this.currencyCode = currencyCode;
        }

        @Override
        public String toString() {
            return name + " user=" + customerUserId + " currency=" + currencyCode + " " + values;
        }
    }
}
