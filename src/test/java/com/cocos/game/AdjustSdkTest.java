/*
 * Tests the Adjust bridge under Robolectric by reading the logs it writes: CocosEngine messages
 * carry the scripts sent to the game, and AdjustStub messages record what the SDK received. Each
 * test first starts AppActivity, which sets NativeUtil.appAct for the bridge. The tests cover init
 * answers, event tracking and its failures, id answers, the escaping of script strings and the
 * field conversion helpers.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustSdkTest {
    /** What the game's scripts were handed, as the engine would run it. */
    private static List<String> scripts() {
        return ShadowLog.getLogsForTag("CocosEngine").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> sdkLogs() {
        return ShadowLog.getLogsForTag("AdjustStub").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so onCreate has stored the activity before any
        // bridge call.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void initAnswersTheSessionAndTheAttribution() {
        AdjustSdk.init("abc123");
        assertEquals("window.AdjustSdkCall('init', '0')", scripts().get(0));
        // A non-empty token answers '0' and then sends an attribution script.
        assertTrue(scripts().get(1).startsWith("window.AdjustSdkCall('attribution', '"));

        // Clears the log so the second init's scripts are read alone; an empty token answers '1'
        // and nothing else.
        ShadowLog.clear();
        AdjustSdk.init("");
        assertEquals(List.of("window.AdjustSdkCall('init', '1')"), scripts());
    }

    @Test
    public void trackEventHandsTheSdkEveryField() {
        AdjustSdk.init("abc123");
        ShadowLog.clear();
        AdjustSdk.trackEvent("{\"eventToken\":\"ev1\",\"revenue\":\"1.5\",\"currency\":\"USD\","
                + "\"callbackParameters\":[\"k1\",\"v1\",\"k2\",\"v2\"],\"partnerParameters\":[\"p\",\"q\"],"
                + "\"deduplicationId\":\"d1\",\"callbackId\":\"c1\"}");
        // Callback parameters arrive as a flat key, value list: [k1, v1, k2, v2] reaches the SDK
        // as {k1=v1, k2=v2}.
        assertEquals(List.of("trackEvent: token=ev1, revenue=1.5 USD, callbackParameters={k1=v1, k2=v2}, "
                + "partnerParameters={p=q}, deduplicationId=d1, callbackId=c1"), sdkLogs());
    }

    @Test
    public void trackEventDropsAnEventWithoutTokenAndLogsBadJson() {
        AdjustSdk.trackEvent("{\"revenue\":1.5,\"currency\":\"USD\"}");
        // With no eventToken, the event reaches neither the SDK nor the error log.
        assertEquals(List.of(), sdkLogs());

        AdjustSdk.trackEvent("{not json");
        // Unparseable JSON is logged once, with the bridge's trackEvent prefix.
        assertEquals(1, sdkLogs().size());
        assertTrue(sdkLogs().get(0).startsWith("AdjustBridgeInstance trackEvent: "));

        // An odd parameter list drops the whole event, as its comment says.
        ShadowLog.clear();
        // One entry can't be split into key, value pairs.
        AdjustSdk.trackEvent("{\"eventToken\":\"ev1\",\"callbackParameters\":[\"k1\"]}");
        assertTrue(sdkLogs().get(0).startsWith("AdjustBridgeInstance trackEvent: "));
    }

    @Test
    public void idsAnswerTheScript() {
        AdjustSdk.init("abc123");
        ShadowLog.clear();
        AdjustSdk.getAdid();
        AdjustSdk.getGoogleAdId();
        // Both ids are 36 characters of hex digits and dashes.
        assertTrue(scripts().get(0).matches("window\\.AdjustSdkCall\\('adid', '[0-9a-f-]{36}'\\)"));
        assertTrue(scripts().get(1).matches("window\\.AdjustSdkCall\\('googleAdId', '[0-9a-f-]{36}'\\)"));
    }

    @Test
    public void quotesAndLineBreaksReachTheScriptEscaped() throws Exception {
        // The method is private, so the test reaches it by reflection.
        Method send = AdjustSdk.class.getDeclaredMethod("sendMessageToCocos", String.class, String.class);
        send.setAccessible(true);
        send.invoke(null, "attribution", "it's a\\b\nc\r");
        // The input holds a quote, a backslash, a newline and a carriage return; each arrives
        // escaped, as \', \\, \n and \r, inside the single-quoted script string.
        assertEquals(List.of("window.AdjustSdkCall('attribution', 'it\\'s a\\\\b\\nc\\r')"), scripts());
    }

    @Test
    public void fieldConversions() throws Exception {
        assertEquals(Boolean.TRUE, AdjustSdk.fieldToBoolean("TRUE"));
        assertEquals(Boolean.FALSE, AdjustSdk.fieldToBoolean("false"));
        // Only true or false convert, in any case; "1" and null both give null.
        assertNull(AdjustSdk.fieldToBoolean("1"));
        assertNull(AdjustSdk.fieldToBoolean(null));
        assertEquals(1.5, AdjustSdk.fieldToDouble("1.5"), 0);
        assertNull(AdjustSdk.fieldToDouble("abc"));
        assertEquals(Integer.valueOf(3), AdjustSdk.fieldToInteger(3));
        // "3.0" does not convert to an integer, and 5000000000 needs a long.
        assertNull(AdjustSdk.fieldToInteger("3.0"));
        assertEquals(Long.valueOf(5000000000L), AdjustSdk.fieldToLong("5000000000"));
        assertNull(AdjustSdk.fieldToLong("x"));
        assertEquals("v", AdjustSdk.fieldToString("v"));
        assertNull(AdjustSdk.fieldToString(org.json.JSONObject.NULL));
        // Each element becomes a string, and a nested array becomes its JSON text.
        assertArrayEquals(new String[] {"a", "2", "[3]"}, AdjustSdk.jsonArrayToArray(new JSONArray("[\"a\",2,[3]]")));
        assertNull(AdjustSdk.jsonArrayToArray(null));
    }
}
