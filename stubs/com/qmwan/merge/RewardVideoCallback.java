package com.qmwan.merge;

/** Stand-in for the ad SDK: the callback the game hands to SdkManager; the ad network fires it. */
public interface RewardVideoCallback {
    void onAdShow(double v);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int code, String msg);

    void onReward(String arg0, String arg1, double v);

    void onAdClick();

    void onFail(int code, String msg);
}
