package com.qmwan.merge.util;

import android.util.Log;

/** Stand-in for the ad SDK's logger: writes to android.util.Log. */
public class LogInfo {
    public static void error(String msg) {
        Log.e("LogInfo", msg);
    }
}
