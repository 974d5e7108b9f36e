package com.obvator.lib.tload.utils;

import android.content.Context;

import com.obvator.lib.tload.TLoadSDK;
import com.obvator.lib.tload.model.InitModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports a TLoad step to the log server of tloadconfig.txt (when isSendLog is on) with a GET on
 * its own thread. Failures are only logged.
 */
public class TLoadLogHelper {
    private static final String TAG = "TLoadLogHelper";

    public static void sendHttpLog(Context context, int step, String msg) {
        try {
            InitModel initModel = TLoadSDK.getInstance().getInitModel();
            if (!initModel.isSendLog()) {
                return;
            }
            final String url = initModel.getLogServerURL()
                    + "?step=" + step
                    + "&n=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&c=" + URLEncoder.encode(initModel.getVersionCode(), "UTF-8")
                    + "&msg=" + URLEncoder.encode(msg, "UTF-8");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(20000);
                        Tlog.i(TAG, "sendHttpLog: " + url + " -> " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        Tlog.e(TAG, e.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            Tlog.e(TAG, e.getMessage());
        }
    }
}
