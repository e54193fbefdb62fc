/*
 * Stand-in for the Cocos engine's GlobalObject: runs a runnable on Android's main thread, at once
 * when already there, else posted to the main looper.
 */
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class GlobalObject {
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
