/*
 * Connects the game's Unity side to push registration: it parses the account JSON, asks the vendor
 * SDK for a push registration ID, and passes that ID with the account details to
 * RemoteNotification for reporting. The server's reply returns through an
 * IReportNotificationListener and is forwarded to the Unity object "GameWorld" as a
 * "PushSdkBackMsg" message. The vendor reported is held in a static field that only ever holds
 * FCPUSH. It can also clear every notification already shown by the app.
 */
package com.obvator.androidsupport.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.zenrivex.YcEasyExtend;
import com.zenrivex.entity.FuncType;
import com.zenrivex.notifier.BaseListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationConnector {

    public enum PushVender {
        FCPUSH
    }

    private static PushVender _currentVender = PushVender.FCPUSH;
    private static String _token;

    public static boolean ReportNotificationID(final Context context, String accountData) throws JSONException {

        // Invalid JSON throws JSONException to the caller; missing keys come back from optString
        // as empty strings instead of failing.
        JSONObject  data = new JSONObject(accountData);       //轉成 JSONObject
        String userID =  data.optString("userID");
        String sessionID = data.optString("sessionID");
        String gameServer = data.optString("server");
        String tags = data.optString("tags");

        // sessionID 不寫入 log
        Log.w("push Report", "userID:" + userID + " server:" + gameServer + " tags:" + tags);
        // The returned value is whatever ReportRegID returns, which is always true, so it does not
        // mean the report succeeded.
        return ReportRegID( context,  userID, sessionID, gameServer, tags);

    }

    /**
     * The context must be an Activity because of the cast below. The work is asynchronous: the
     * method returns true at once, and the real outcome only reaches Unity later through
     * UnitySendMessage.
     */
    public static boolean ReportRegID(final Context context, final String uid, final String sessionID, final String server, final String tags){

        // 透過 ZENRIVEX 取得推播 RegID
        YcEasyExtend.getInstance().callFunction((Activity)context, FuncType.PUSH,
                new BaseListener() {
                    @Override
                    public void onComplete(Object... result) {

                        // A null result or an empty first value means no registration ID, so
                        // nothing is reported and Unity gets no message.
                        if (result == null || ((String) result[0]).equals("")) {
                            return;
                        }

                        String notificationId = (String) result[0];
                        Log.i("NotificationConnector", "RegID:" + notificationId + ", vender is " + _currentVender.toString());

                        // The vendor's enum name, "FCPUSH", is sent as the push type.
                        RemoteNotification.reportNotificationID(context, uid, sessionID, _currentVender.name(), notificationId,
                                server, tags, new IReportNotificationListener() {
                                    @Override
                                    public void onResult(int errorCode, String msg, final String tag) {
                                        Log.i("ReportNotificationRegID", "errorCode:" + errorCode + " msg:" + msg + " tag:" + tag);

                                        // Error code 0 is success; with tag "abc" Unity receives
                                        // "PushSdkBackMsg|1;abc", and any other code, including
                                        // the -1 used for failed requests, sends
                                        // "PushSdkBackMsg|0".
                                        if (errorCode == 0){
                                            Log.w("push Report", "succ");
                                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PushSdkBackMsg|1;"+ tag);
                                        } else{
                                            Log.w("push Report", "errorCode:" + errorCode);
                                            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PushSdkBackMsg|0");
                                        }
                                    }
                                });
                    }
                });
        return true;
    }


    /**
     *  取消所有已顯示的通知
     */
    public static void clean(Context context){
        // cancelAll removes only notifications posted by this app.
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
}
