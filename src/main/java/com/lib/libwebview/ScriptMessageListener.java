/*
 * Receives each outgoing event as one JSON string, from both the manager and the JS bridge.
 */
package com.lib.libwebview;

public interface ScriptMessageListener {
    void onScriptMessage(String msgJson);
}
