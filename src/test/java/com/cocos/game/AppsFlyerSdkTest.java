/*
 * Tests the AppsFlyer bridge under Robolectric through its logs: CocosEngine messages are the
 * scripts sent to the game, and AppsFlyerStub messages record what the SDK received. Each test
 * starts AppActivity with its own intent.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerSdkTest {
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static ActivityController<AppActivity> startApp(Intent intent) {
        // setup() runs create, start and resume, so NativeUtil.appAct is set for the bridge.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    @Test
    public void initAnswersWhetherTheLaunchWasSent() {
        startApp(new Intent());
        AppsFlyerSdk.init("devkey");
        // A dev key answers '0'; the empty key below answers '1'.
        assertEquals(List.of("window.AppsFlyerSdkCall('init', '0')"), logs("CocosEngine"));

        ShadowLog.clear();
        AppsFlyerSdk.init("");
        assertEquals(List.of("window.AppsFlyerSdkCall('init', '1')"), logs("CocosEngine"));
    }

    @Test
    public void appResumedByADeepLinkAnswersItsAttributionOnce() {
        ActivityController<AppActivity> app =
                startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?campaign=it's")));
        AppsFlyerSdk.init("devkey");
        ShadowLog.clear();

        app.pause().resume();
        // Resuming delivers the deep link's query as attribution, with the quote in its value
        // escaped as \'.
        assertEquals(List.of("window.AppsFlyerSdkCall('onAppOpenAttribution', '{campaign=it\\'s}')"), logs("CocosEngine"));

        ShadowLog.clear();
        app.pause().resume();
        // A second resume sends nothing, so the attribution is answered only once.
        assertEquals(List.of(), logs("CocosEngine"));
    }

    @Test
    public void logEventHandsTheSdkTheNameAndValues() {
        startApp(new Intent());
        AppsFlyerSdk.logEvent("purchase", "{\"price\":9.99,\"item\":\"sword\"}");
        AppsFlyerSdk.logEvent("purchase", "{price:");
        List<String> logs = logs("AppsFlyerStub");
        // Either order is accepted, since the order of the values map is not fixed.
        assertTrue(logs.get(0).equals("logEvent: purchase {price=9.99, item=sword}")
                || logs.get(0).equals("logEvent: purchase {item=sword, price=9.99}"));
        // Unparseable values still log the event, with an empty map.
        assertEquals("logEvent: purchase {}", logs.get(1));
    }

    @Test
    public void idsReachTheSdk() {
        startApp(new Intent());
        String uid = AppsFlyerSdk.getAppsFlyerUID();
        // The id is 36 characters long and is the same on each call.
        assertEquals(36, uid.length());
        assertEquals(uid, AppsFlyerSdk.getAppsFlyerUID());

        AppsFlyerSdk.setUserId("u1");
        assertEquals(List.of("setCustomerUserId: u1"), logs("AppsFlyerStub"));
    }
}
