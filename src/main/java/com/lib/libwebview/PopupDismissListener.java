package com.lib.libwebview;

import razerdp.basepopup.BasePopupWindow;

class PopupDismissListener extends BasePopupWindow.i_2 {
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
