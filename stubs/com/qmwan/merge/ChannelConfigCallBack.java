package com.qmwan.merge;

import org.json.JSONObject;

/** Stand-in for the ad SDK: the callback the game hands to SdkManager; the ad network fires it. */
public interface ChannelConfigCallBack {
    void onSuccess(JSONObject jsonObject);

    void onFail(String s);
}
