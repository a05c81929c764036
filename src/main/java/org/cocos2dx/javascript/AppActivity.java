/*
 * Starts the game: on creation it publishes the activity and a bottom banner container through
 * static fields, then starts the SDKs.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.channels_oppo.XiaoMiSdkManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/** The app's start: keeps itself and the banner container for XiaoMiSdkManager and starts the SDKs. */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity _activity;
    public static FrameLayout mExpressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        mExpressContainer = new FrameLayout(this);
        // Full width, only as tall as its content and pinned to the bottom, laid over the game
        // view.
        addContentView(mExpressContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Runs after both fields are set.
        XiaoMiSdkManager.initSdk();
    }
}
