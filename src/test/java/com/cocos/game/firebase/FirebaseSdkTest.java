/*
 * Tests the Firebase messaging bridge under Robolectric. Pushes go out as broadcasts to the
 * manifest's receivers, shown notifications are read from the shadow NotificationManager, and
 * scripts sent to the game are read from the CocosEngine logs. The tests cover the token answer
 * and permission request, foreground pushes that notify and answer, pictures fetched off the main
 * thread, background pushes that are only kept, and taps on a launched or running app.
 */
package com.cocos.game.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSdkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("CocosEngine").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The JSON that the one script run so far handed the script's function. */
    private static JSONObject sentJson(String function) throws Exception {
        // Fails the test unless exactly one script has been sent, so a stray or repeated answer
        // shows up here.
        assertEquals(1, scripts().size());
        String prefix = "window.FirebaseCall('" + function + "', '";
        assertTrue(scripts().get(0), scripts().get(0).startsWith(prefix));
        // Cuts off the prefix and the two closing characters; window.FirebaseCall('f', '{...}')
        // yields {...} to parse.
        return new JSONObject(scripts().get(0).substring(prefix.length(), scripts().get(0).length() - 2));
    }

    private static Bundle message(String id) {
        Bundle extras = new Bundle();
        // Uses FCM's extra keys: the assertions below read google.message_id back as messageId,
        // the gcm.notification keys as the title and body, and a plain key such as level under
        // data.
        extras.putString("google.message_id", id);
        extras.putString("from", "sender");
        extras.putString("gcm.notification.title", "Title");
        extras.putString("gcm.notification.body", "Body");
        extras.putString("level", "3");
        return extras;
    }

    /** Delivers a push broadcast to the receivers that the manifest declares. */
    private void push(Bundle extras) {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
        // Runs the main looper until idle, so the receivers have handled the broadcast before push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notifications shown so far, once the receiver's worker has posted at least one. */
    private List<Notification> shown() throws InterruptedException {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Polls every 50 ms up to 100 times, about five seconds, because the notification is
        // posted off the main looper; after that it returns whatever was posted, possibly nothing.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(50);
        }
        return shadowOf(manager).getAllNotifications();
    }

    private void inBackground() {
        // A locked keyguard is the state these tests use to put the app in the background.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @Before
    public void forgetKeptMessages() {
        // The kept-message maps are static and outlive a test, so they are emptied first.
        FirebaseMessagingReceiver.notifications.clear();
        MyFirebaseMessagingService.notifications.clear();
    }

    @Test
    public void fcmTokenAnswersTheScriptAndAsksForNotifications() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        FirebaseSdk.init("project", "bucket", "key", "1:42:android:app");
        FirebaseSdk.getFcmToken();
        // Idles the main looper so the token callback can run and send its script.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, scripts().size());
        // The token is 32 hex digits, a colon, then the app id passed to init.
        assertTrue(scripts().get(0).matches("window\\.FirebaseCall\\('getFcmToken', '[0-9a-f]{32}:1:42:android:app'\\)"));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void foregroundPushShowsANotificationAndAnswersTheScript() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The activity is resumed and the keyguard is left unlocked, so the push counts as a
        // foreground one.
        push(message("m1"));

        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("fcm_default_channel", shown.get(0).getChannelId());
        assertEquals("Title", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        JSONObject sent = sentJson("foregroundMessage");
        assertEquals("m1", sent.getString("messageId"));
        assertEquals("sender", sent.getString("from"));
        assertEquals("3", sent.getJSONObject("data").getString("level"));
        assertEquals("Title", sent.getJSONObject("notification").getString("title"));
        assertEquals("Body", sent.getJSONObject("notification").getString("body"));
        // Besides answering, the receiver keeps the message under its id.
        assertTrue(FirebaseMessagingReceiver.notifications.containsKey("m1"));
    }

    @Test
    public void pictureIsFetchedOffTheMainThreadAndShown() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notification_icon.png"));
        CountDownLatch delivered = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/picture.png", exchange -> {
            try {
                // The handler holds its reply until the test counts the latch down, or three
                // seconds pass, so the picture can't arrive before the empty check below.
                delivered.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            Bundle extras = message("m6");
            extras.putString("gcm.notification.image", "http://localhost:" + server.getAddress().getPort() + "/picture.png");
            push(extras);
            // Nothing is shown yet even though push has idled the main looper, so the picture is
            // fetched off it.
            assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
            delivered.countDown();
            // shown() waits for the notification once the reply is let through, and the
            // notification must carry the picture.
            assertNotNull(shown().get(0).extras.get(Notification.EXTRA_PICTURE));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void backgroundPushIsOnlyKeptAndAnEmptyOneIsIgnored() {
        inBackground();
        push(message("m2"));
        // A push with no extras is dropped entirely: only m2 is kept, nothing is shown and no
        // script is sent.
        push(new Bundle());

        assertEquals(List.of(), scripts());
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertEquals(List.of("m2"), List.copyOf(FirebaseMessagingReceiver.notifications.keySet()));
    }

    @Test
    public void appLaunchedByATappedMessageAnswersItOnce() throws Exception {
        inBackground();
        push(message("m3"));
        // The launch intent carries the tapped message's extras, as the initial message.
        Robolectric.buildActivity(AppActivity.class, new Intent().putExtras(message("m3"))).setup();

        FirebaseSdk.getInitialMessage();
        assertEquals("m3", sentJson("initialMessage").getString("messageId"));
        // A second call sends nothing, and the kept copy of m3 is removed.
        FirebaseSdk.getInitialMessage();
        assertEquals(1, scripts().size());
        assertFalse(FirebaseMessagingReceiver.notifications.containsKey("m3"));
    }

    @Test
    public void tapWhileRunningAnswersUnlessTheServiceKeptTheMessageToo() throws Exception {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        inBackground();
        push(message("m4"));
        // newIntent reaches AppActivity.onNewIntent, which hands the tap to
        // FirebaseSdk.handleIntent.
        app.newIntent(new Intent().putExtras(message("m4")));
        assertEquals("m4", sentJson("onMessageOpenedApp").getString("messageId"));

        ShadowLog.clear();
        push(message("m5"));
        // The service is started with the same message, so both it and the receiver keep m5.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message("m5"))).create().startCommand(0, 1);
        assertTrue(MyFirebaseMessagingService.notifications.containsKey("m5"));
        app.newIntent(new Intent().putExtras(message("m5")));
        // A tap on a message kept by both sends no script, and both copies are dropped.
        assertEquals(List.of(), scripts());
        assertFalse(FirebaseMessagingReceiver.notifications.containsKey("m5"));
        assertFalse(MyFirebaseMessagingService.notifications.containsKey("m5"));
    }
}
