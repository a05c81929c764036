package com.qmwan.merge;

/** Stand-in for the ad SDK: the callback the game hands to SdkManager; the ad network fires it. */
public interface LoginCallback {
    void onSuccess(int code, String s);

    void onFail(int code, String s);
}
