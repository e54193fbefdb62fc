/*
 * Stand-in for the Cocos engine's CocosHelper: the engine is not rebuilt here. It has no separate
 * game thread, so a runnable for it runs at once.
 */
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
