/*
 * Turns any dismissal of the popup into a gameQuit event, sent through the manager's current
 * callback.
 */
package com.lib.libwebview;

import razerdp.basepopup.BasePopupWindow;

class PopupDismissListener extends BasePopupWindow.OnDismissListener {
    final CocosWebManager manager;
    PopupDismissListener(CocosWebManager manager)
    {
        this.manager=manager;
    }
    @Override
    public void onDismiss() {
        manager.notifyGameQuit();
    }
}
