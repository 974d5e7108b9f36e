/*
 * Picks the app's language code ("cn", "tw", "th" or "en"), keeps it in default shared
 * preferences, and applies it to a Context's resources through Utils.setupLanguage. getLanguage
 * returns the stored code. On first use it derives one from the device locale and stores it.
 * setLocale(context, language) stores a chosen code and then applies it. One lazily created
 * instance holds the cached preferences.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleManager {
    public static final String PREF_LANGUAGE = "PREF_LANGUAGE";

    /**
     * Filled lazily from the first Context given to getLanguage or persistLanguage; later contexts
     * reuse it.
     */
    private SharedPreferences prefs;

    private static LocaleManager localeManager;
    private static final String TAG = LocaleManager.class.getSimpleName();

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static LocaleManager getInstance() {
        if (localeManager == null) {
            localeManager = new LocaleManager();
        }

        return localeManager;
    }

    public Context setLocale(Context context) {
        try {
            String language = getLanguage(context);
            Utils.setupLanguage(context, language);

            // The language is also applied to the application context, so resources read through
            // either context use it; the second update is skipped when both are the same object.
            if (context.getApplicationContext() != context) {
                Utils.setupLanguage(context.getApplicationContext(), language);
            }
        } catch (Exception e) {
            Alog.e(TAG, e.getMessage());
        }

        return context;
    }

    public String getLanguage(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        String languageCode = prefs.getString(PREF_LANGUAGE, null);
        if (TextUtils.isEmpty(languageCode)) {
            Locale locale = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList list = Resources.getSystem().getConfiguration().getLocales();
                locale = list.get(0);
            } else {
                locale = Locale.getDefault();
            }

            String languageDevice = locale.getLanguage();
            Alog.d(TAG, "languageDevice: " + languageDevice);

            // A zh_CN locale gives "cn"; zh_TW, zh_HK or bare zh gives "tw"; th gives "th"; any
            // other language, such as fr, gives "en".
            switch (languageDevice) {
                case "zh":
                    if (locale.getCountry().equalsIgnoreCase("cn")) {
                        languageCode = "cn";
                    } else {
                        languageCode = "tw";
                    }
                    break;
                case "th":
                    languageCode = "th";
                    break;
                default:
                    languageCode = "en";
            }

            // Stored so that later calls return the same code even if the device locale changes.
            persistLanguage(context, languageCode);
        }

        Alog.i(TAG, "languageCode: " + languageCode);
        return languageCode;
    }

    private void persistLanguage(Context context, String language) {
        Alog.i(TAG, "->persistLanguage language:" + language);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // commit writes synchronously, so setLocale(context, language) reads the new value back in
        // the next step.
        prefs.edit().putString(PREF_LANGUAGE, language).commit();
    }

    public Context setLocale(Context context, String language) {
        Alog.i(TAG, "->setLocale language:" + language);
        persistLanguage(context, language);
        return setLocale(context);
    }
}
