package com.qmwan.merge;

/** Stand-in for the ad SDK: the callback the game hands to SdkManager; the ad network fires it. */
public interface InterstitialCallback {
    void onAdShow(double v);

    void onAdClicked();

    void onAdClosed();

    void onFail(String s);
}
