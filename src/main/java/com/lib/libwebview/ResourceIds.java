/*
 * View ids that DemoPopup's constructor looks up; as non-final statics, any reassignment must
 * happen before a popup is created to take effect.
 */
package com.lib.libwebview;

public abstract class ResourceIds {
    public static int webViewId = R.id.wv;
    public static int dragBallId = R.id.rl_ball;
    public static int menuPanelId = R.id.rl_menu;
    public static int menuContainerId = R.id.rl_container;
    public static int webContainerId = R.id.rl_web;
    public static int countdownTextId = R.id.tv_countdown;
    public static int openBallId = R.id.rl_ball_open;
    public static int closeAreaId = R.id.rl_close_area;
}
