package com.qmwan.merge;

/** Stand-in for the ad SDK: the callback the game hands to SdkManager; the ad network fires it. */
public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdReward();

    void onFail(String s);
}
