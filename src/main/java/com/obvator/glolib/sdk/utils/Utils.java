/*
 * Static helpers shared by the SDK: package and version lookups, device and network state, intents
 * that open other apps, the store or web pages, and hashing. getSign builds request signatures as
 * an uppercase SHA-1 over the app secret followed by the parameters in sorted key order.
 * setupLanguage turns a language code from LocaleManager into a resource locale. Most helpers
 * catch their own exceptions and fall back to 0, false, an empty string or doing nothing.
 */
package com.obvator.glolib.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obvator.glolib.sdk.R;
import com.obvator.glolib.sdk.base.ChData;
import com.obvator.glolib.sdk.base.Constants;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Starts from the int versionCode. On API 28 and later it is replaced by getLongVersionCode,
     * which also carries the major version in the high bits. Returns 0 if the package lookup
     * fails.
     */
    public static long getAppVersionCode(Context context) {
        long appVersion = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                                              .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersion = packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Alog.e(TAG, e.getMessage());
        }

        return appVersion;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                                              .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Alog.e(TAG, e.getMessage());
        }
        return versionName;
    }

    /**
     * A random UUID with its four dashes removed, giving 32 hex characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Reads the boolean manifest meta-data "android.notch_support". Returns false for a null
     * context, missing meta-data, an absent key, or a failed lookup.
     */
    public static boolean getnotchSupport(Context context) {
        if (context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                return metaData.getBoolean("android.notch_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Alog.e(TAG, "get android.notch_support data error:");
        }

        return false;
    }

    /**
     * Looks up the status_bar_height resource id through reflection on the internal dimen class,
     * then converts it to pixels. Any failure returns 0, so callers must treat 0 as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightId = (int) field.get(obj);
            return context.getResources().getDimensionPixelSize(statusBarHeightId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when java.net.URL accepts the string and URLUtil.isValidUrl also accepts it.
     */
    public static boolean isValid(String url) {
        boolean ret = false;

        try {
            new URL(url);
            ret = URLUtil.isValidUrl(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Any exception, not only not-found, is treated as "not installed".
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        boolean app_installed = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (Exception e) {
            e.printStackTrace();
            app_installed = false;
        }

        return app_installed;
    }

    /**
     * The signature input is the app secret, then each key followed by its value in ascending key
     * order. For example, params {b=2, a=1} hash secret + "a1b2". A null value appends "null".
     * Keys must be mutually comparable, such as all Strings, or the sort throws.
     */
    public static String getSign(HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(ChData.getAppSecret());

        Object[] setKey = params.keySet().toArray();
        //按大小排序
        Arrays.sort(setKey);
        //按顺序处理
        for (Object key : setKey) {
            builder.append(key).append(params.get(key));
        }

        // Uppercasing the hex gives 40 characters in the range 0-9 and A-F.
        return sha1(builder.toString()).toUpperCase();
    }

    /**
     * Hashes the default-charset bytes of the text. If the SHA1 algorithm is unavailable, md stays
     * null and the result is an empty string.
     */
    public static String sha1(String cleartext) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (md != null) {
            md.update(cleartext.getBytes());
        }

        StringBuilder hexString = new StringBuilder();
        byte[] mdbytes = new byte[0];
        if (md != null) {
            mdbytes = md.digest();
        }
        for (int i = 0; i < mdbytes.length; i++) {
            // Maps a signed byte to 0..255 (for example -1 becomes 255, or "ff"), and pads values
            // below 16 with a leading "0" (10 becomes "0a"). This keeps every byte at exactly two
            // hex digits.
            int v = mdbytes[i] < 0 ? mdbytes[i] + 256 : mdbytes[i];
            if (v < 16)
                hexString.append("0");
            hexString.append(Integer.toHexString(v));
        }

        return hexString.toString();
    }

    /**
     * Whole seconds since the epoch, truncated.
     */
    public static long getTimestamp() {
        return (System.currentTimeMillis() / 1000);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the app. A package that is not
     * installed or has no launcher activity starts nothing.
     */
    public static void openAppsLaunch(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return;
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * The id is appended to Constants.URL_GOOGLE_PLAY. The new-task flag allows a non-Activity
     * context, and any start failure is printed and ignored.
     */
    public static void openAppStore(Context context, String id) {
        try {
            Uri uri = Uri.parse(Constants.URL_GOOGLE_PLAY + id);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getOpenFacebook(Context context, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo info = context.getPackageManager()
                                          .getApplicationInfo("com.facebook.katana", 0);
            if (info.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                url = "fb://facewebmodal/f?href=" + url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        openWeb(context, url);
    }

    /**
     * The new-task flag allows starting from a non-Activity context. Failures such as no handler
     * for the URI are printed and ignored.
     */
    public static void openWeb(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(urlIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current local date as eight digits, year then month then day, in the default locale.
     */
    public static String getDateSystem() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Day of the year in the default calendar, from 1 to 366.
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Falls back to the fixed name when the label cannot be read as a string resource.
     */
    public static String getAppName(Context context) {
        String appName = "ObvaTor";
        try {
            appName = context.getString(context.getApplicationInfo().labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * True only when there is an active network that reports itself connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isOnline(Context context) {
        boolean ret = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            ret = true;
        }
        return ret;
    }

    /**
     * On API 24 and later, FROM_HTML_MODE_LEGACY keeps the same parsing as the one-argument call
     * used on older versions.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }

        return result;
    }

    /**
     * True only when every listed permission is granted; an empty array returns true.
     */
    public static boolean isPermissionEnable(Context context, String[] permissions) {
        boolean rs = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                rs = false;
            }
        }

        return rs;
    }

    public static String getSDKVersion(Context context) {
        return context.getApplicationContext().getString(R.string.sdk_version);
    }

    /**
     * Mutates the Configuration of this context's Resources in place. "tw" maps to Taiwan Chinese,
     * "cn" to simplified Chinese, "th" to Thai, and any other code to English. A null language
     * throws in the switch.
     */
    static void setupLanguage(Context context, String language) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.locale = null;
        switch (language) {
            case "tw":
                configuration.locale = Locale.TAIWAN;
                break;
            case "cn":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "th":
                configuration.locale = new Locale("th");
                break;
            default:
                configuration.locale = Locale.ENGLISH;
                break;
        }
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Lowercase hex MD5 of the default-charset bytes, always 32 characters. Returns an empty
     * string on any exception, for example a null input.
     */
    public static String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                int num = messageDigest[i] & 0xFF;
                if (num < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(num));
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Logs the Base64 SHA-1 digest of each signing certificate and returns nothing. Lookup and
     * algorithm failures are printed and ignored.
     */
    public static void getKeyhash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Alog.i(TAG, "key_hash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long toast. Toast.makeText needs to run on a thread with a Looper, normally the main
     * thread.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }
}
