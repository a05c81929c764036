package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos engine's activity: there is no GL thread, so GL work runs at once. */
public class Cocos2dxActivity extends Activity {
    /**
     * Runs the runnable within this call; the engine's version queues it on its GL surface's
     * thread instead.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
