/*
 * Singleton that lets the game open a web page in a popup overlay, drive its visible parts and
 * receive events back as JSON strings. Each public method hands its work to
 * GlobalObject.runOnUiThread, and the private *OnUi helpers are only called from those lambdas, so
 * the popup and WebView are touched there. open parses the request, creates the popup once and
 * loads the URL, but nothing is shown until showBall or showWebAndBall runs. Page callbacks, popup
 * clicks and JavaScript messages all end in dispatchEvent or the JsBridge callback, which pass
 * JSON to the listener stored by the latest open. release tears the popup down, so the next open
 * builds a new one.
 */
package com.lib.libwebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cocos.lib.GlobalObject;
import com.google.gson.Gson;

public class CocosWebManager {
    private static volatile CocosWebManager instance = null;
    private CocosWebManager(){

    }
    /**
     * Reused across open calls; it is null before the first open and again after destroyPopup.
     */
    DemoPopup popup=null;
    /**
     * Receives every outgoing event; it is replaced on each open and left in place by release.
     */
    ScriptMessageListener callback=null;
    /**
     * Raw closePos from the latest request, passed on to DraggableView.showAtAnchor; it is 0 until
     * the first open.
     */
    int  closePosition=0;
    /**
     * 获取单例对象（线程安全的双重检查锁定实现）
     */
    public static CocosWebManager getInstance() {
        if (instance == null) { // 第一次检查：避免不必要的同步（性能优化）
            synchronized (CocosWebManager.class) {
                if (instance == null) { // 第二次检查：确保只有一个线程创建实例
                    instance = new CocosWebManager(); // 创建实例
                }
            }
        }
        return instance;
    }

    /**
     * Reached only through openPopup on the UI thread. Each call reconfigures the shared WebView,
     * installs fresh clients and a fresh JsBridge, then starts the load.
     */
    private void loadWebPage(String url){
        if(popup==null)return;
        WebView wv=popup.webView;
        WebSettings setting = wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setAllowContentAccess(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(wv, true);
        // Removes every "; wv" substring from the default user agent before setting it back.
        String ua = setting.getUserAgentString().replace("; wv", "");
        setting.setUserAgentString(ua);
        // The bridge captures the callback at this moment, which is why openPopup assigns callback
        // before calling here; onPageStarted keeps its pageUrl current.
        JsBridge bridge=new JsBridge(callback, url);

        wv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Routes the request-based overload into the string overload, so both URL forms
                // share the exit check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Either spelling of the exit URL is swallowed (returning true stops the load) and
                // reported as a gameQuit event.
                if ("http://callnative//name=exit".equals(url) || "callnative://name=exit".equals(url)) {
                    notifyGameQuit();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(wv, url);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Turns the standard and vendor-prefixed requestFullscreen functions on the root
                // element into no-ops.
                String js1 = "document.documentElement.requestFullscreen=()=>{};" +
                        "document.documentElement.mozRequestFullScreen=()=>{};" +
                        "document.documentElement.webkitRequestFullscreen=()=>{};" +
                        "document.documentElement.msRequestFullscreen=()=>{};";
                webView.evaluateJavascript(js1, null);
                // Calls whichever exit-fullscreen variant exists, then stubs the request functions
                // on any element still reported as fullscreen.
                String js2 = "(document.exitFullScreen||document.webkitExitFullscreen||document.mozCancelFullScreen||document.msExitFullscreen).call(document); let getFullscreenElement = () => { return ( document.fullscreenElement || document.webkitFullscreenElement || document.mozFullScreenElement || document.msFullScreenElement || null);}let a = getFullscreenElement(); if (a) { a.requestFullscreen = () => { }; a.mozRequestFullScreen = () => { }; a.webkitRequestFullscreen = () => { }; a.msRequestFullscreen = () => { } };";
                webView.evaluateJavascript(js2, null);
                // Reported as {"name":"onPageFinished"} after both scripts are queued.
                LCocosModel model=new LCocosModel("onPageFinished");
                dispatchEvent(model);
                super.onPageFinished(webView, url);
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Tells JsBridge which page is loading, so jsEvent drops messages once navigation
                // leaves the opened URL's origin.
                bridge.pageUrl = url;
                // Forwards every window message to the bridge as a string, JSON-encoding object
                // payloads first; for example, an object {a:1} arrives as the text {"a":1}.
                String js = "window.addEventListener('message', function (event) {" +
                        "let msg = event.data; " +
                        "if (typeof msg == 'object'){ " +
                        "msg = JSON.stringify(msg);" +
                        "}" +
                        "window.jsBridge.jsEvent(msg);" +
                        "}, !1);";
                webView.evaluateJavascript(js, null);
                LCocosModel model=new LCocosModel("onPageStarted");
                dispatchEvent(model);
                super.onPageStarted(webView, url, favicon);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage( ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        wv.loadUrl(url);

        // The injected message listener calls this object as window.jsBridge.
        wv.addJavascriptInterface(bridge, "jsBridge");
    }

    private void destroyPopup(){
        if(popup==null)return;
        // Set before dismiss because onBeforeDismiss returns this flag. Dismissing then fires
        // PopupDismissListener, which still reports gameQuit through the current callback.
        popup.released = true;
        popup.dismiss();
        WebView wv=popup.webView;
        // The WebView goes with the popup; a later open builds a new DemoPopup and WebView.
        wv.destroy();
        this.popup=null;
    }

    /**
     * Shared quit path for the exit URL, the menu quit click and popup dismissal.
     */
    final void notifyGameQuit() {
        LCocosModel model=new LCocosModel("gameQuit");
        dispatchEvent(model);
    }

    private void openPopup(String json, Activity activity,ScriptMessageListener cb){
        Gson gson=new Gson();
        LCocosWebReq req=gson.fromJson(json,LCocosWebReq.class);
        // A request such as {"url":"...","closePos":8} stores 8 (bottom right) for later ball
        // placement. A missing closePos leaves 0, which anchors the ball at (0,0).
        closePosition=req.closePos;

        // Listeners are attached only when the popup is created, so they stay in place across
        // later opens.
        if(popup==null){
            popup=new DemoPopup(activity);
            PopupDismissListener dismissListener = new PopupDismissListener(this);
            popup.setOnDismissListener(dismissListener);
            popup.setListener(new PopupEventListener(this));
        }
        // Must come before loadWebPage, which hands this callback to the new JsBridge.
        this.callback = cb;
        loadWebPage(req.url);
    }
    private void hideWebOnUi(){
        if(popup!=null){
            popup.hideWebView();
        }
    }

    private void showWebOnUi(){
        if(popup!=null){
            popup.showWebView();
        }
    }

    private void updateCountdownOnUi(String countdown){
        if(popup!=null){
            popup.updateCountdown(countdown);
        }
    }

    private void showBallOnUi(){
        if(popup!=null){
            popup.showBall(this.closePosition);
        }
    }

    private void showWebAndBallOnUi(){
        if(popup!=null){
            popup.showBallAndWeb(this.closePosition);
        }
    }
    public void showWebAndBall(Activity activity){
        GlobalObject.runOnUiThread(() -> {
            showWebAndBallOnUi();
        });
    }

    /**
     * The null check runs on the caller's thread and destroyPopup checks again on the UI thread,
     * so a second release posted before the first runs does nothing.
     */
    public void release(){
        if(popup!=null){
            GlobalObject.runOnUiThread(() -> {
                destroyPopup();
            });
        }
    }
    /**
     * Serializes the model with Gson; for example, new LCocosModel("gameQuit") is sent as
     * {"name":"gameQuit"}. Events are dropped while no callback is set.
     */
    final void dispatchEvent(LCocosModel model){
        if(callback!=null){
            Gson gson=new Gson();
            callback.onScriptMessage(gson.toJson(model));
        }
    }

    public void open(Activity activity,String json,ScriptMessageListener callback){
        GlobalObject.runOnUiThread(() -> {
            openPopup(json,activity,callback);
        });

    }

    public void hide(){
        GlobalObject.runOnUiThread(()->{
            hideWebOnUi();
        });

    }

    public void show(){
        GlobalObject.runOnUiThread(()->{
            showWebOnUi();
        });

    }

    public void updateCountdown(String countTimer){
        GlobalObject.runOnUiThread(()->{
            updateCountdownOnUi(countTimer);
        });

    }

    public void showBall(Activity activity){

        GlobalObject.runOnUiThread(()->{
            showBallOnUi();
        });
    }
}
