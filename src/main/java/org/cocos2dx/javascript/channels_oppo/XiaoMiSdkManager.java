/*
 * Connects the Cocos game to the qmwan merge ad SDK and the Xiaomi game center. initSdk sets up
 * the SDKs, fetches the remote switches and shows a splash ad two seconds later. The show and hide
 * methods move onto the UI thread before calling SdkManager, and reward-video results go back to
 * JavaScript on the GL thread through FMJava listener calls. Static fields carry state between
 * callbacks: VideoComplete for the reward flow, cppbswitchStatus for interstitials, and period and
 * Isperiod for the single refresh timer of the button message ad. Every method reads
 * AppActivity._activity, so it has to be set first.
 */
package org.cocos2dx.javascript.channels_oppo;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.qmwan.merge.ChannelConfigCallBack;
import com.qmwan.merge.InterstitialCallback;
import com.qmwan.merge.LoginCallback;
import com.qmwan.merge.MessageCallback;
import com.qmwan.merge.RewardVideoCallback;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.util.LogInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiSdkManager {

    /**
     * The no-argument Handler binds to the calling thread's Looper, so initSdk has to be called
     * from a thread that has one, such as the main thread. The switch request starts at once,
     * while the splash waits 2000 ms.
     */
    public static void initSdk() {
        SdkManager.init(AppActivity._activity, AppConfig.appid, AppConfig.channel, false);
        SdkManager.initUM(AppActivity._activity, AppConfig.umengKey, AppConfig.channel);
        MiCommplatform.getInstance().onUserAgreed(AppActivity._activity);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showSplash("splash");
            }
        }, 2000);
        getGameSwitch();
    }

    /**
     * Both outcomes are only printed and nothing reaches the game; getGameSwitch calls this when
     * the open1 switch is false.
     */
    public static void channelLogin() {
        LogInfo.error("channelLogin");
        SdkManager.channelLogin(AppActivity._activity, new LoginCallback() {
            @Override
            public void onSuccess(int code, String s) {
                System.out.println("登录 login success code:" + code + " s:" + s);
            }

            @Override
            public void onFail(int code, String s) {
                System.out.println("登录 login fail code:" + code + " s:" + s);
            }
        });
    }

    public static void showSplash(final String positionName) {
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.showSplash(positionName);
                LogInfo.error("开屏广告");
            }
        });
    }


    /**
     * Links two reward callbacks: onVideoComplete sets it and onAdClose reads it to choose which
     * JavaScript listener to call.
     */
    public static boolean VideoComplete = false;

    public static void showRewardVideo() {
        // Reset before each show so that a completion left over from an earlier video cannot grant
        // this one.
        VideoComplete = false;
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.showRewardVideo("video", new RewardVideoCallback() {
                    @Override
                    public void onAdShow(double v) {
                        LogInfo.error("视频广告 reward onAdShow:" + v);
                    }

                    @Override
                    public void onAdClose() {
                        LogInfo.error("视频广告 reward onAdClose");
                        // A close after a full view calls FMJava.listener_Video_finish, and an
                        // early close calls listener_Video_Close; both scripts are evaluated on
                        // the GL thread.
                        if (VideoComplete) {
                            AppActivity._activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_finish();");
                                }
                            });
                        } else {
                            AppActivity._activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_Close();");
                                }
                            });
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        LogInfo.error("视频广告 reward onVideoComplete");
                        // Only records completion; the game learns of the reward when the ad is
                        // closed, not here.
                        VideoComplete = true;
                    }

                    // Only a toast is shown here; unlike onFail, no JavaScript listener is called,
                    // so the game gets no signal from this path.
                    @Override
                    public void onVideoError(int code, String msg) {
                        LogInfo.error("视频广告 reward onVideoError:" + msg);
                        Toast.makeText(AppActivity._activity,
                                "暂无广告，请稍后再试！", Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onReward(String arg0, String arg1, double v) {
                        LogInfo.error("视频广告 reward onReward:" + v);
                    }

                    @Override
                    public void onAdClick() {
                        LogInfo.error("视频广告 reward onAdClick");
                        // Ad clicks set IsShowSplash, and this class never resets it.
                        IsShowSplash = true;

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogInfo.error("视频广告 main activity onFail code:" + code + ",msg:" + msg);
                        Toast.makeText(AppActivity._activity,
                                "暂无广告，请稍后再试！", Toast.LENGTH_LONG)
                                .show();
                        // The game hears of a failed load through FMJava.listener_Video_Error,
                        // evaluated on the GL thread.
                        AppActivity._activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("FMJava.listener_Video_Error();");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * cppbswitchStatus starts false and only getGameSwitch sets it true, so until the switch reply
     * arrives, only the game_js position can show.
     */
    public static void showInterstitial(final String positionName) {
        // "game_js" interstitials are shown regardless of the cppb switch
        if (!cppbswitchStatus && !"game_js".equals(positionName)) return;
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.showInterstitial(positionName, new InterstitialCallback() {
                    @Override
                    public void onAdShow(double v) {
                        LogInfo.error("插屏广告 interstitial onAdShow:" + v);
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("插屏广告 interstitial onAdClicked");
                        IsShowSplash = true;
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("插屏广告 interstitial onADClosed");
                    }

                    @Override
                    public void onFail(String s) {
                        LogInfo.error("插屏广告 onFail:" + s);
                    }
                });
            }
        });
    }

    public static void showBanner() {
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                // The banner is placed inside AppActivity.mExpressContainer.
                SdkManager.showBanner("banner", AppActivity.mExpressContainer);
            }
        });
    }

    public static void hideBanner() {
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.hideBanner();
            }
        });
    }

    /**
     * Refresh interval in seconds. The timer reads it once, when it is created, so changing it
     * later does not change a running timer.
     */
    public static long period = 30;
    /**
     * Makes sure MessageButtonTimer creates only one timer; this class never clears it.
     */
    public static boolean Isperiod = false;

    // 按钮信息流
    public static void showMessageButton() {
        LogInfo.error("按钮信息流 showMessageButton");
        // This only matters before the first timer exists, because MessageButtonTimer returns
        // early once Isperiod is true.
        period = 30;
        // On the first call the new timer fires at once and calls showMessageButton again, so the
        // ad is requested from both this call and the timer run.
        MessageButtonTimer();
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {

                SdkManager.showMessageButton("msg_an", new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        LogInfo.error("按钮信息流 onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("按钮信息流 onAdClicked");
                        // A click asks for a fresh button ad at once; the timer keeps its own
                        // schedule because Isperiod is already true.
                        showMessageButton();
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("按钮信息流 onAdClosed");
                    }

                    @Override
                    public void onAdReward() {
                    }

                    @Override
                    public void onFail(String s) {
                        LogInfo.error("按钮信息流 onFail:" + s);
                    }
                }, 0);
            }
        });
    }

    /**
     * The refresh timer is not stopped, so its next run shows the button ad again.
     */
    public static void hideMessageAd() {
        LogInfo.error("按钮信息流 hideMessageAd");
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.hideMessageAd();
            }
        });
    }

    /**
     * Shows the msg_tm message ad docked at the bottom; its callbacks only log.
     */
    public static void showMessage() {
        AppActivity._activity.runOnUiThread(new Runnable() {
            public void run() {
                SdkManager.showMessageAdWithDPOnBottom("msg_tm", new MessageCallback() {
                    @Override
                    public void onAdShow() {
                        LogInfo.error("showMessage onAdShow");
                    }

                    @Override
                    public void onAdClicked() {
                        LogInfo.error("showMessage onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        LogInfo.error("showMessage onAdClosed");
                    }

                    @Override
                    public void onAdReward() {
                    }

                    @Override
                    public void onFail(String s) {
                        LogInfo.error("showMessage onFail:" + s);
                    }
                });
            }
        });
    }


    /**
     * The SDK is queried twice, once for the log and once for the returned value.
     */
    public static String getExtraParams() {
        LogInfo.error("getExtraParams:" + SdkManager.getExtraParams("msg_tm"));
        return SdkManager.getExtraParams("msg_tm");
    }

    /**
     * Set true by ad clicks in showRewardVideo and showInterstitial; this class never reads it.
     */
    public static boolean IsShowSplash = false;
    /**
     * Starts false and is set true when the zcp switch is on; it is never set back to false.
     */
    public static boolean zcpswitchStatus = false;
    /**
     * Read by showInterstitial; it is only ever set to true, so a later reply cannot turn
     * interstitials off.
     */
    public static boolean cppbswitchStatus = false;

    //获取游戏通用开关
    public static void getGameSwitch() {
        Log.e("开关", "getGameSwitch");
        // Walks the biz array, in which each item has a switchCode and a switchStatus. getString
        // and getBoolean throw JSONException on a missing or wrong-typed key, which ends the whole
        // loop, so items after a malformed one are skipped.
        SdkManager.getGameSwitch(new ChannelConfigCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("开关", "onSuccess:" + jsonObject);
                try {
                    JSONArray sw = jsonObject.getJSONArray("biz");
                    Log.e("开关", "sw:" + sw);
                    for (int i = 0; i < sw.length(); i++) {
                        JSONObject switchItem = (JSONObject) sw.get(i);
                        if (switchItem.getString("switchCode").equals("open1")) {
                            // The login runs when open1 is false, not when it is true; each open1
                            // item with a false status triggers its own login.
                            if (!switchItem.getBoolean("switchStatus")) {
                                Log.e("开关", "open1:" + switchItem.getBoolean("switchStatus"));
                                channelLogin();
                            }
                        }
                        if (switchItem.getString("switchCode").equals("zcp")) {
                            if (switchItem.getBoolean("switchStatus")) {
                                Log.e("开关", "zcp:" + switchItem.getBoolean("switchStatus"));
                                zcpswitchStatus = true;

                            }
                        }
                        if (switchItem.getString("switchCode").equals("cppb")) {
                            if (switchItem.getBoolean("switchStatus")) {
                                Log.i("requestHttp", "activeSwitch: djl");
                                Log.e("开关", "cppb:" + switchItem.getBoolean("switchStatus"));
                                cppbswitchStatus = true;

                            }

                        }
                    }
                } catch (JSONException e) {
                    Log.e("开关", "开关获取失败:" + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
                Log.e("开关", "开关获取失败 onFail:" + s);
            }
        }, false);
    }

    //获取游戏通用参数
    public static void getClickRate() {
        Log.e("开关", "getClickRate");
        SdkManager.getClickRate(new ChannelConfigCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e("开关", "onSuccess：");
                try {
                    String paramValue = jsonObject.getString("paramValue");
                    // split never returns an empty array for this input: "" or a value without '#'
                    // gives one element, so paramValues[0] is safe.
                    String[] paramValues = paramValue.split("#");
                    Log.e("开关", "onSuccess：" + paramValues);
                    // For example, "3#5" gives two parts and skips this log, while "3" gives one
                    // part and logs it.
                    if (paramValues.length <= 1) {
                        Log.e("开关", "插屏间隔" + paramValues.length + "长度" + paramValues[0] + "以及" + jsonObject);
                    }
                    Log.e("requestHttp", "activeSwitch:" + jsonObject);
                } catch (JSONException e) {
                    Log.e("开关", "开关时间获取失败");
                    e.printStackTrace();
                }
                Log.e("开关", "" + jsonObject);
            }

            @Override
            public void onFail(String s) {
                Log.e("开关", "开关时间获取失败");
            }
        });
    }


    /**
     * The TimerTask runs on the Timer's background thread, but showMessageButton posts the SDK
     * call to the UI thread, so the ad is still shown there. With period 30 the task repeats every
     * 30000 ms, and this class never cancels the timer.
     */
    public static void MessageButtonTimer() {
        if (Isperiod) return;
        Isperiod = true;
        Timer timer = new Timer();
        // refreshes the button message ad immediately and then every period seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    LogInfo.error("信息流广告刷新:");
                    showMessageButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, 0, period * 1000);
    }

}
