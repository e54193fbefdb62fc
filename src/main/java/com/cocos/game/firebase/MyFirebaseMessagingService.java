/*
 * Caches messages with a notification payload that reach this FirebaseMessagingService, keyed by
 * message id in a synchronized static map. FirebaseSdk.handleIntent checks this map when a
 * notification is opened and, on a match, removes the entry and sends nothing to JavaScript.
 */
package com.cocos.game.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    static Map<String, RemoteMessage> notifications = Collections.synchronizedMap(new HashMap<>());

    /**
     * The token is delivered to the game by FirebaseSdk.getFcmToken instead.
     */
    @Override
    public void onNewToken(String token) {
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "getMessageId: " + remoteMessage.getMessageId());
        if(remoteMessage.getNotification() != null){
            notifications.put(remoteMessage.getMessageId(), remoteMessage);
        }

    }
}
