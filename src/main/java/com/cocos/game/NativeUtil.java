package com.cocos.game;

import android.app.Activity;

/**
 * Holds only static state. appAct stays null until an AppActivity is created.
 */
public class NativeUtil {
    /** The running AppActivity, which the bridges use as their context. */
    public static Activity appAct;
}
