package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the Cocos engine's script bridge: there is no script engine, so scripts are logged. */
public class Cocos2dxJavascriptJavaBridge {
    /**
     * Returns nothing here, while the engine's native evalString returns an int.
     */
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
