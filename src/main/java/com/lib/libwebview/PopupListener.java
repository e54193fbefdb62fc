/*
 * Outgoing channel for DemoPopup's clicks: a quit request or a named event.
 */
package com.lib.libwebview;

interface PopupListener {
    void onQuit();
    void onMessage(LCocosModel model);
}
