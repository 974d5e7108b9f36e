/*
 * Builds the report endpoint from the app manifest's meta-data and starts the background request
 * that sends a registration ID to the push server.
 */
package com.obvator.androidsupport.notification;

import android.content.Context;
import android.content.pm.PackageManager;

public class RemoteNotification {

    private static Context _context;

    public static void reportNotificationID(Context context, String userID, String sessionID,
                                            String pushType, String notificationID, String gameServer, String tag,
                                            IReportNotificationListener listener) {

        try {
            // The static URL field in ReportNotificatonIDAPI is overwritten on every call. If the
            // "PSS-PUSH-HOST" key is absent, the default host is used. If the package lookup
            // fails, the URL from the previous call or the class default is kept.
            ReportNotificatonIDAPI.YC_REPORT_NOTIFICATION_ID_API_URL = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PSS-PUSH-HOST", "http://push-report.example") + "/reg.ashx";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Arguments are passed in constructor order: the package name goes third and the tag
        // before the server.
        ReportNotificatonIDAPI asyncTask = new ReportNotificatonIDAPI(
                userID, sessionID, context.getPackageName(), notificationID, pushType, tag, gameServer);

        asyncTask.setListener(listener);
        asyncTask.execute();
    }

}
