package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Mi game-center sign-in SDK: it only logs that the user agreed. */
public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "onUserAgreed");
    }
}
