package com.cocos.game.firebase;

import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

class FirebaseMessagingUtils {
    /**
     * The message as the script reads it: messageId, from, data, and notification with its title,
     * body and imageUrl when the message has one.
     */
    static Map<String, Object> remoteMessageToMap(RemoteMessage remoteMessage) {
        Map<String, Object> map = new HashMap<>();
        // messageId and from are put even when null, because HashMap accepts null values.
        map.put("messageId", remoteMessage.getMessageId());
        map.put("from", remoteMessage.getFrom());
        // The data map is stored exactly as the message returns it.
        map.put("data", remoteMessage.getData());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Without a notification payload, the map has no notification key at all.
        if (notification != null) {
            Map<String, Object> notificationMap = new HashMap<>();
            notificationMap.put("title", notification.getTitle());
            notificationMap.put("body", notification.getBody());
            // When there is no image, imageUrl is left out rather than set to null.
            Uri imageUrl = notification.getImageUrl();
            if (imageUrl != null) {
                notificationMap.put("imageUrl", imageUrl.toString());
            }
            map.put("notification", notificationMap);
        }
        return map;
    }
}
