/*
 * Drives the web manager under Robolectric from a fresh activity and checks what it shows and what
 * it reports. Every message the manager passes to the open() callback lands, in order, in the
 * messages list, and each test compares that list with an exact sequence. The tests cover the
 * popup loading the configured URL with JavaScript on and forwarding page and bridge events. They
 * also cover hide/show and the countdown switching visibility, the floating ball's corner
 * placement, menu toggle and drag limits, and teardown only through release().
 */
package com.lib.libwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CocosWebManagerTest {
    private final List<String> messages = new ArrayList<>();
    private final CocosWebManager manager = CocosWebManager.getInstance();
    private Activity activity;

    /**
     * Runs the tasks queued on the main looper, so posted UI work has happened before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void openFromAnActivity() {
        // Cleared first so that a popup left on the manager by an earlier test is not reused.
        manager.popup = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.open(activity, "{\"url\":\"https://example.org/game\",\"closePos\":8}", messages::add);
    }

    @Test
    public void webShowsThePageAndReportsItsEvents() {
        manager.showWebAndBall(activity);
        idle();
        assertTrue(manager.popup.isShowing());

        WebView webView = manager.popup.webView;
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://example.org/game", web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(webView, "https://example.org/game", null);
        client.onPageFinished(webView, "https://example.org/game");
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("jsBridge");
        bridge.jsEvent("{\"name\":\"fromPage\"}");
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "callnative://name=exit"));
        // Once the page has moved to another host, bridge events stop being forwarded: the
        // expected list ends with this onPageStarted and has no fromElsewhere.
        client.onPageStarted(webView, "https://elsewhere.example/", null);
        bridge.jsEvent("{\"name\":\"fromElsewhere\"}");
        assertEquals(List.of("{\"name\":\"onPageStarted\"}", "{\"name\":\"onPageFinished\"}",
                "{\"name\":\"fromPage\"}", "{\"name\":\"gameQuit\"}", "{\"name\":\"onPageStarted\"}"), messages);
    }

    @Test
    public void hideShowAndCountdown() {
        manager.showWebAndBall(activity);
        DemoPopup popup = manager.popup;
        // Hiding uses INVISIBLE, not GONE, for both the WebView and its container.
        manager.hide();
        assertEquals(View.INVISIBLE, popup.webView.getVisibility());
        assertEquals(View.INVISIBLE, popup.webContainer.getVisibility());
        manager.show();
        assertEquals(View.VISIBLE, popup.webView.getVisibility());

        manager.updateCountdown("{\"isOpen\":true,\"countTimer\":\"12\"}");
        assertEquals(View.VISIBLE, popup.openBall.getVisibility());
        assertEquals("12", popup.countdownText.getText().toString());
        // An empty countTimer hides the open ball but leaves the last text, 12, in place.
        manager.updateCountdown("{\"isOpen\":false,\"countTimer\":\"\"}");
        assertEquals(View.INVISIBLE, popup.openBall.getVisibility());
        assertEquals("12", popup.countdownText.getText().toString());
    }

    @Test
    public void ballSitsAtItsCornerOpensTheMenuAndStaysInsideWhenDragged() {
        manager.showBall(activity);
        idle();
        DemoPopup popup = manager.popup;
        DraggableView ball = popup.dragBall;
        View parent = (View) ball.getParent();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Guards the checks below, which mean nothing unless the ball is laid out and smaller than
        // its parent.
        assertTrue(ball.getWidth() > 0 && parent.getWidth() > ball.getWidth() && parent.getHeight() > ball.getHeight());
        // The ball starts flush in the bottom-right corner: x = parent width − ball width and y =
        // parent height − ball height.
        assertEquals(parent.getWidth() - ball.getWidth(), ball.getX(), 0);
        assertEquals(parent.getHeight() - ball.getHeight(), ball.getY(), 0);

        ball.performClick();
        assertEquals(View.VISIBLE, popup.menuPanel.getVisibility());
        assertTrue(popup.menuPanel.getX() + popup.menuPanel.getWidth() <= parent.getWidth());
        ball.performClick();
        assertEquals(View.INVISIBLE, popup.menuPanel.getVisibility());

        long now = SystemClock.uptimeMillis();
        // The finger goes down 5 px inside the ball. A drag to (−500, −500) then clamps the ball
        // to (0, 0), and a drag to (5000, 5000) clamps it to the bottom-right corner.
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ball.getX() + 5, ball.getY() + 5, 0));
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -500, -500, 0));
        assertEquals(0, ball.getX(), 0);
        assertEquals(0, ball.getY(), 0);
        ball.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 5000, 0));
        assertEquals(parent.getWidth() - ball.getWidth(), ball.getX(), 0);
        assertEquals(parent.getHeight() - ball.getHeight(), ball.getY(), 0);

        popup.menuContainer.performClick();
        popup.openBall.performClick();
        popup.closeArea.performClick();
        assertEquals(List.of("{\"name\":\"gameQuit\"}", "{\"name\":\"openHby\"}", "{\"name\":\"closeHby\"}"), messages);
    }

    @Test
    public void onlyReleaseDismissesThePopupAndItQuits() throws InterruptedException {
        manager.showWebAndBall(activity);
        DemoPopup popup = manager.popup;
        // Dismissing the popup directly is ignored; it still shows after the looper runs.
        popup.dismiss();
        idle();
        assertTrue(popup.isShowing());

        // Two release() calls from a non-main thread; the single gameQuit expected below means the
        // second call adds nothing.
        Thread game = new Thread(() -> {
            manager.release();
            manager.release();
        });
        game.start();
        game.join();
        // Advances simulated time by one second, so tasks that release() posted to the main thread
        // run, including ones delayed by up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
        assertTrue(shadowOf(popup.webView).wasDestroyCalled());
        assertEquals(List.of("{\"name\":\"gameQuit\"}"), messages);
    }
}
