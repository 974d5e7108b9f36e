package com.obvator.androidsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.obvator.glolib.sdk.utils.Utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts for the statistics logs and the game. No method returns null: what cannot be read
 * (no permission, no radio) is "" or -1, sizes are 0.
 */
public class DeviceInfoUtil {
    /** What Android gives apps that may not read the Wi-Fi MAC. */
    private static final String NO_MAC = "02:00:00:00:00:00";

    public static String getOSVersion() {
        return text(Build.VERSION.RELEASE);
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getModel() {
        return text(Build.MODEL);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "WIFI", "MOBILE", ... for the active network; "" when there is none. */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : text(info.getTypeName());
    }

    /** The Wi-Fi (wlan0) hardware address. */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface to read
        }
        return NO_MAC;
    }

    /** The mobile operator's name. */
    public static String getOP(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return text(tm.getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    /** This installation's device id: made once, then kept in the app's preferences. */
    public static synchronized String getDid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String did = sp.getString("did", "");
        if (did.isEmpty()) {
            did = Utils.getUUID();
            sp.edit().putString("did", did).apply();
        }
        return did;
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return text(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Location area code of the GSM cell, -1 when unknown. */
    public static int getLAC(Context context) {
        GsmCellLocation cell = gsmCell(context);
        return cell == null ? -1 : cell.getLac();
    }

    /** Id of the GSM cell, -1 when unknown. */
    public static int getCID(Context context) {
        GsmCellLocation cell = gsmCell(context);
        return cell == null ? -1 : cell.getCid();
    }

    /** Total bytes of the external storage. */
    public static long getSDCardSize() {
        return totalBytes(Environment.getExternalStorageDirectory().getPath());
    }

    /** Total bytes of the data partition. */
    public static long getSystemSize() {
        return totalBytes(Environment.getDataDirectory().getPath());
    }

    private static GsmCellLocation gsmCell(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm.getCellLocation();
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
