package com.lib.libwebview;

import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 用于H5调用Android方法
 */
class JsBridge {
    ScriptMessageListener callback;
    private final String url;
    /** The page now loading in the web view; only one from the opened URL's origin may call in. */
    volatile String pageUrl;
    public JsBridge(ScriptMessageListener c, String url){
        callback=c;
        this.url=url;
    }

    /**
     * Only the scheme and authority, including any port, are kept; the path and query are dropped.
     */
    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    @JavascriptInterface
    public void jsEvent(String json) {
        // Drops messages unless the current page shares the opened URL's origin, compared ignoring
        // case.
        if (pageUrl == null || !originOf(pageUrl).equalsIgnoreCase(originOf(url))) return;
        Log.d("jsBridge","JS调用了Android的hello方法"+json);
        callback.onScriptMessage(json);
    }
}
