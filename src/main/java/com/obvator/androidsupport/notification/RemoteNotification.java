package com.obvator.androidsupport.notification;

import android.content.Context;

public class RemoteNotification {

    private static Context _context;

    public static void reportNotificationID(Context context, String userID, String sessionID,
                                            String pushType, String notificationID, String gameServer, String tag,
                                            IReportNotificationListener listener) {

        ReportNotificatonIDAPI asyncTask = new ReportNotificatonIDAPI(
                userID, sessionID, context.getPackageName(), notificationID, pushType, tag, gameServer);

        asyncTask.setListener(listener);
        asyncTask.execute();
    }

}
