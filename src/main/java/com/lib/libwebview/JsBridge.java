package com.lib.libwebview;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 用于H5调用Android方法
 */
class JsBridge {
    ScriptMessageListener callback;
    public JsBridge(ScriptMessageListener c){
        callback=c;
    }

    @JavascriptInterface
    public void jsEvent(String json) {
        Log.d("jsBridge","JS调用了Android的hello方法"+json);
        callback.onScriptMessage(json);
    }
}
