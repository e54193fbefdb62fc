/*
 * Adapts popup clicks to the manager: the menu quit becomes gameQuit, and named click events are
 * dispatched unchanged as JSON.
 */
package com.lib.libwebview;

class PopupEventListener implements PopupListener {

    final CocosWebManager manager;

    PopupEventListener(CocosWebManager manager)
    {
        this.manager=manager;
    }
    @Override
    public void onQuit() {
        manager.notifyGameQuit();
    }

    @Override
    public void onMessage(LCocosModel model) {
        manager.dispatchEvent(model);
    }
}
