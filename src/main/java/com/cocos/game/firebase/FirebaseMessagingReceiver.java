/*
 * Turns a broadcast carrying Firebase message extras back into a RemoteMessage and caches
 * notification messages by message id in a static map that FirebaseSdk.handleIntent later reads
 * and clears. When the app counts as foreground (screen unlocked and the package's own process at
 * foreground importance), it shows a local notification and forwards the message to the game
 * through FirebaseSdk.sendForegroundMsg. Building the notification may download a picture, so it
 * runs on a worker thread that goAsync keeps alive until the notification is posted.
 */
package com.cocos.game.firebase;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cocos.game.AppActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import res.AppDrawables;

public class FirebaseMessagingReceiver extends BroadcastReceiver {
    private static final String TAG = "FLTFireMsgReceiver";

    /**
     * Keyed by message id and filled only for messages with a notification payload;
     * FirebaseSdk.handleIntent removes an entry when that notification opens the app.
     */
    static HashMap<String, RemoteMessage> notifications = new HashMap<>();

    /**
     * The builder and the channel both use "fcm_default_channel", so the ids must stay equal or
     * the notification lands on a channel that was never created on Android O and later.
     */
    private void sendNotification(Context context, String title, String messageBody, Uri imageUrl) {
        Intent intent = new Intent(context, AppActivity.class);
        // CLEAR_TOP reuses an AppActivity already in the task and finishes any activities above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        //Set sound of notification
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // getBitmapFromURL runs while the builder is assembled, so this line blocks on the
        // network; a missing or failed image gives a BigPictureStyle with no picture.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat .Builder(context, "fcm_default_channel")
                        .setSmallIcon(AppDrawables.notification_icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(getBitmapFromURL(imageUrl)))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so calling this
            // for every notification is harmless.
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the one shown before it rather than
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Blocks while downloading the image, so it must not run on the main thread. Any failure,
     * including a null Uri, returns null instead of throwing.
     */
    private Bitmap getBitmapFromURL(Uri url){
        try {
            return BitmapFactory.decodeStream(new URL(url.toString()).openConnection().getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false when the keyguard is locked, even if the app is on top, and also when either
     * system service or the process list is unavailable.
     */
    boolean isApplicationForeground(Context context){
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name exactly, so a secondary process such as
            // "pkg:worker" never makes this true.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "broadcast received for message");
        // With no extras nothing is cached and nothing reaches the game.
        if (intent.getExtras() == null) {
            Log.d(TAG,
                    "broadcast received but intent contained no extras to process RemoteMessage. Operation cancelled.");
        } else {
            RemoteMessage remoteMessage = new RemoteMessage(intent.getExtras());

            Log.d(TAG, "broadcast received for message" + remoteMessage.getMessageId());

            if (remoteMessage.getNotification() != null) {
                // Cached before the foreground check, so a message that arrives in the background
                // can still be matched when its notification is tapped.
                notifications.put(remoteMessage.getMessageId(), remoteMessage);
            }
            // The logged value and the branch below come from the same check.
            Log.d(TAG, "broadcast received for message---" + isApplicationForeground(context));
            // In the background the message stays cached and nothing more happens here.
            if (isApplicationForeground(context)) {

                if (remoteMessage.getNotification() != null) {
                    Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                    String title = remoteMessage.getNotification().getTitle();
                    String body = remoteMessage.getNotification().getBody();
                    Uri imageUrl = remoteMessage.getNotification().getImageUrl();
                    // A notification with a null body shows nothing locally, but the message is
                    // still forwarded to the game below.
                    if (remoteMessage.getNotification().getBody() != null) {
                        // The picture is downloaded, so the notification is built off the main thread.
                        PendingResult pendingResult = goAsync();
                        new Thread(() -> {
                            sendNotification(context, title, body, imageUrl);
                            pendingResult.finish();
                        }).start();
                    }
                }

                // Forwarded even when the message has no notification payload, as long as the app
                // is in the foreground.
                FirebaseSdk.sendForegroundMsg(remoteMessage);
            }
        }
    }
}
