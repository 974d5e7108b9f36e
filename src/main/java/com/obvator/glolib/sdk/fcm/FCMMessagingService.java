/*
 * Receives Firebase Cloud Messaging events. Incoming messages are logged and passed to the
 * superclass. Each new token is sent to AppsFlyer for uninstall tracking and is also stored in
 * FCMClient.Token.
 */
package com.obvator.glolib.sdk.fcm;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvator.glolib.sdk.utils.Alog;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Alog.d(TAG, "->onMessageReceived From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null)
            Alog.d(TAG, "onMessageReceived: Message Notification Body: " + remoteMessage.getNotification().getBody());
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        Alog.i(TAG, "->onNewToken : Token =" + token);
        // The token is registered with AppsFlyer before it is cached, so later getFcmToken calls
        // can return it immediately.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        FCMClient.Token = token;
        super.onNewToken(token);
    }
}
