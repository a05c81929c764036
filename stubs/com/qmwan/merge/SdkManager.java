package com.qmwan.merge;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt here): each call logs one line under the tag
 * "SdkManager", its name and its plain arguments, and keeps the callback it was handed, so that
 * whoever plays the ad network fires its events. No ad is fetched.
 */
public class SdkManager {
    public static LoginCallback loginCallback;
    public static RewardVideoCallback rewardVideoCallback;
    public static InterstitialCallback interstitialCallback;
    public static MessageCallback messageCallback;
    public static ChannelConfigCallBack gameSwitchCallback;
    public static ChannelConfigCallBack clickRateCallback;
    /** The extra params that the network holds for each position. */
    public static Map<String, String> extraParams = new HashMap<>();
    private static View banner;

    private static void log(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(line.length() == 0 ? "" : " ").append(part);
        }
        Log.i("SdkManager", line.toString());
    }

    public static void init(Activity activity, String appId, String channel, boolean debug) {
        log("init", appId, channel, debug);
    }

    public static void initUM(Activity activity, String umengKey, String channel) {
        log("initUM", umengKey, channel);
    }

    public static void channelLogin(Activity activity, LoginCallback callback) {
        log("channelLogin");
        loginCallback = callback;
    }

    public static void showSplash(String positionName) {
        log("showSplash", positionName);
    }

    public static void showRewardVideo(String positionName, RewardVideoCallback callback) {
        log("showRewardVideo", positionName);
        rewardVideoCallback = callback;
    }

    public static void showInterstitial(String positionName, InterstitialCallback callback) {
        log("showInterstitial", positionName);
        interstitialCallback = callback;
    }

    /** Puts a plain coloured strip where the banner would be. */
    public static void showBanner(String positionName, ViewGroup container) {
        log("showBanner", positionName);
        banner = new View(container.getContext());
        banner.setBackgroundColor(Color.rgb(255, 152, 0));
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }

    public static void hideBanner() {
        log("hideBanner");
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    public static void showMessageButton(String positionName, MessageCallback callback, int style) {
        log("showMessageButton", positionName, style);
        messageCallback = callback;
    }

    public static void hideMessageAd() {
        log("hideMessageAd");
    }

    public static void showMessageAdWithDPOnBottom(String positionName, MessageCallback callback) {
        log("showMessageAdWithDPOnBottom", positionName);
        messageCallback = callback;
    }

    public static String getExtraParams(String positionName) {
        log("getExtraParams", positionName);
        return extraParams.get(positionName);
    }

    public static void getGameSwitch(ChannelConfigCallBack callback, boolean refresh) {
        log("getGameSwitch", refresh);
        gameSwitchCallback = callback;
    }

    public static void getClickRate(ChannelConfigCallBack callback) {
        log("getClickRate");
        clickRateCallback = callback;
    }
}
