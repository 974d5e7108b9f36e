package com.zenrivex.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Logs the network state on each CONNECTIVITY_CHANGE broadcast.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "BaseLib.Connection";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        Log.d(TAG, info != null && info.isConnected() ? "connected: " + info.getTypeName() : "disconnected");
    }
}
