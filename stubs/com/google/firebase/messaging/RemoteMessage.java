/*
 * Stand-in for the push-message SDK's RemoteMessage (it needs Google Play services and Google's
 * servers, neither of them here): reads a message from the extras of a push broadcast, or of the
 * intent that a tapped notification starts.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";
    private static final String IMAGE = "gcm.notification.image";

    private final String messageId;
    private final String from;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle extras) {
        messageId = extras.getString("google.message_id");
        from = extras.getString("from");
        boolean hasNotification = extras.containsKey(TITLE) || extras.containsKey(BODY) || extras.containsKey(IMAGE);
        notification = hasNotification
                ? new Notification(extras.getString(TITLE), extras.getString(BODY), extras.getString(IMAGE))
                : null;
        // Every other key is kept, unlike the SDK, which leaves all google. and gcm. keys out of
        // the data.
        for (String key : extras.keySet()) {
            if (!key.equals("google.message_id") && !key.equals("from") && !key.equals(TITLE)
                    && !key.equals(BODY) && !key.equals(IMAGE)) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the message carries no notification. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String imageUrl;

        Notification(String title, String body, String imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl == null ? null : Uri.parse(imageUrl);
        }
    }
}
