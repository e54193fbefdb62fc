/*
 * Stand-in for the push-message SDK's FirebaseMessagingService (it needs Google Play services and
 * Google's servers, neither of them here): started with a MESSAGING_EVENT intent, it hands the
 * message in the intent's extras to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())
                && intent.getExtras() != null) {
            Log.i("FirebaseStub", "message event " + intent.getExtras());
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * This stub never calls this method; the SDK calls it whenever a new token is issued.
     */
    public void onNewToken(String token) {
    }
}
