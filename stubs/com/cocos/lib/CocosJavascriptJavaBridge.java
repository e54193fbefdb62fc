/*
 * Stand-in for the Cocos engine's bridge into its JavaScript VM: the engine is not rebuilt here, so
 * the script that the engine would run is logged unchanged under the tag "CocosEngine".
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosEngine", script);
    }
}
