/*
 * Keeps one language code ("th", "cn", "tw" or "en") in default SharedPreferences under
 * PREF_LANGUAGE and applies the matching Locale to a context's resources. setLocale(context, code)
 * saves the code and then calls setLocale(context). That method reads the code back through
 * getLanguage and applies it to both the given context and its application context. When nothing
 * is stored, getLanguage derives a code from the device locale and saves it, so later calls return
 * the same value. prefs is cached from the first context that reaches it.
 */
package com.example.linesharelib.java;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LocaleManager {

    private static final String TAG = LocaleManager.class.getSimpleName();

    private static LocaleManager localeManager;

    /**
     * Created lazily from whichever context first reaches getLanguage or persistLanguage. Later
     * contexts reuse it.
     */
    private SharedPreferences prefs;

    public static synchronized LocaleManager getInstance() {

        if (localeManager == null) {
            localeManager = new LocaleManager();
        }
        return localeManager;
    }

    public Context setLocale(Context context) {
        try {
            String languageCode = getLanguage(context);
            setupLanguage(context, languageCode);
            // The application context has its own Resources, so it is updated separately when it
            // differs from the given context.
            if (context.getApplicationContext() != context) {
                setupLanguage(context.getApplicationContext(), languageCode);
            }
        } catch (Exception e) {
            // Errors are only logged, and the same context is returned either way.
            Log.e(TAG, e.getMessage());
        }
        return context;
    }


    public String getLanguage(Context context) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        String languageCode = prefs.getString("PREF_LANGUAGE", null);

        // A missing or empty value starts device detection.
        if (TextUtils.isEmpty(languageCode)) {

            // return best match language by device configuration...
            Locale deviceLocale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later, the first entry of the system locale list is used. Earlier
                // versions use the JVM default locale.
                deviceLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                //noinspection deprecation
                deviceLocale = Locale.getDefault();
            }
            String languageDevice = deviceLocale.getLanguage();
            Log.d(TAG, "languageDevice: " + languageDevice);
            switch (languageDevice) {
                case "th":
                    languageCode = "th";
                    break;
                case "zh":
                    // Device zh-CN gives "cn". Device zh-TW, zh-HK or zh with no country gives
                    // "tw".
                    if (deviceLocale.getCountry().equalsIgnoreCase("cn")) {
                        languageCode = "cn";
                    } else {
                        languageCode = "tw";
                    }
                    break;
                default:
                    // Every other language, e.g. "ja" or "fr", maps to "en".
                    languageCode = "en";
            }
            persistLanguage(context, languageCode);

        }
        Log.i(TAG, "languageCode: " + languageCode);
        return languageCode;
    }


    private void persistLanguage(Context context, String languageCode) {
        Log.i(TAG, "->persistLanguage language:" + languageCode);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // commit writes synchronously, so the value is stored before setLocale reads it back.
        prefs.edit().putString("PREF_LANGUAGE", languageCode).commit();
    }

    public Context setLocale(Context context, String languageCode) {
        Log.i(TAG, "->setLocale language:" + languageCode);
        persistLanguage(context, languageCode);
        return setLocale(context);
    }

    @SuppressWarnings("deprecation")
    void setupLanguage(Context context, String languageCode) {

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();


        Configuration configuration = resources.getConfiguration();
        // The shared Configuration object from the resources is changed in place. Unknown codes
        // fall through to English.
        configuration.locale = null;
        switch (languageCode) {
            case "th":
                configuration.locale = new Locale("th");
                break;
            case "cn":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "tw":
                configuration.locale = Locale.TAIWAN;
                break;
            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }

        // Applies the changed locale. This call is deprecated, hence the suppression on the
        // method.
        resources.updateConfiguration(configuration, displayMetrics);

    }
}
