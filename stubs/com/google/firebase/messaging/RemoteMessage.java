// Stand-in for Firebase Cloud Messaging's RemoteMessage (sender and, if any, the notification body).
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final String from;
    private final Notification notification;

    /** A message from this sender; a null body makes a data-only message (no notification). */
    public RemoteMessage(String from, String body) {
        this.from = from;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
