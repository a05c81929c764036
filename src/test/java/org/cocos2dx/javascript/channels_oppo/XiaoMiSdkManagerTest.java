/*
 * Drives the SDK bridge as the game's scripts would, then plays the ad network by firing the
 * callbacks that the SdkManager stub kept. Each test checks three outputs: the SDK call log, the
 * scripts sent through the bridge's log, and the static flags. Every test starts from a freshly
 * started app with the flags cleared and the log emptied, so it sees only its own calls.
 */
package org.cocos2dx.javascript.channels_oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qmwan.merge.SdkManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 11: the game's scripts call XiaoMiSdkManager in the started app; the tests play the ad network. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiSdkManagerTest {
    /**
     * The toast text that a failed or errored reward video must show, compared exactly.
     */
    private static final String NO_AD = "暂无广告，请稍后再试！";

    @Before
    public void startApp() {
        // These flags are static and outlive each test, so they are reset before the activity
        // starts; otherwise one test's switch answer would leak into the next.
        XiaoMiSdkManager.zcpswitchStatus = false;
        XiaoMiSdkManager.cppbswitchStatus = false;
        XiaoMiSdkManager.IsShowSplash = false;
        // Starting the activity also registers callbacks the tests fire, such as
        // gameSwitchCallback. The log is cleared afterwards so the start's own calls are not
        // counted.
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> sdkCalls() {
        return logs("SdkManager");
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Wraps the entries in a biz field and feeds them to the switch callback as the network's
     * answer; the org.json parser accepts the unquoted keys and single quotes.
     */
    private static void answerSwitch(String biz) throws Exception {
        SdkManager.gameSwitchCallback.onSuccess(new JSONObject("{biz:" + biz + "}"));
    }

    // 2. Game switch

    @Test
    public void gameSwitchLogsInAndSetsTheFlags() throws Exception {
        // open1 off leads to the login, while zcp and cppb on set their flags.
        answerSwitch("[{switchCode:'open1',switchStatus:false},{switchCode:'zcp',switchStatus:true},"
                + "{switchCode:'cppb',switchStatus:true}]");

        assertEquals(Collections.singletonList("channelLogin"), sdkCalls());
        assertTrue(XiaoMiSdkManager.zcpswitchStatus);
        assertTrue(XiaoMiSdkManager.cppbswitchStatus);
    }

    @Test
    public void gameSwitchOffEntriesChangeNothing() throws Exception {
        // Every value reversed: open1 on skips the login, and zcp and cppb off leave the flags
        // false.
        answerSwitch("[{switchCode:'open1',switchStatus:true},{switchCode:'zcp',switchStatus:false},"
                + "{switchCode:'cppb',switchStatus:false}]");

        assertEquals(Collections.emptyList(), sdkCalls());
        assertFalse(XiaoMiSdkManager.zcpswitchStatus);
        assertFalse(XiaoMiSdkManager.cppbswitchStatus);
    }

    @Test
    public void gameSwitchEntryWithoutStatusEndsTheReading() throws Exception {
        // The first entry lacks switchStatus, so reading stops with an error before cppb is
        // reached; cppb stays false even though its entry says true.
        answerSwitch("[{switchCode:'zcp'},{switchCode:'cppb',switchStatus:true}]");

        assertFalse(XiaoMiSdkManager.cppbswitchStatus);
        // Index 2 means exactly two lines under this tag must come before the failure line.
        assertTrue(logs("开关").get(2).startsWith("开关获取失败:"));
    }

    @Test
    public void gameSwitchFailureIsLogged() {
        SdkManager.gameSwitchCallback.onFail("timeout");

        // A failure writes only this one line under the tag.
        assertEquals(Collections.singletonList("开关获取失败 onFail:timeout"), logs("开关"));
    }

    // 3. Channel login

    @Test
    public void channelLoginPrintsItsOutcome() {
        // Login outcomes are printed rather than logged, so System.out is swapped for a buffer;
        // the finally restores it even if a call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            XiaoMiSdkManager.channelLogin();
            // Both outcomes are fired on the same kept callback, one after the other, to check
            // each message.
            SdkManager.loginCallback.onSuccess(0, "ok");
            SdkManager.loginCallback.onFail(-1, "cancelled");
        } finally {
            System.setOut(out);
        }

        assertEquals(Collections.singletonList("channelLogin"), sdkCalls());
        assertTrue(printed.toString().contains("登录 login success code:0 s:ok"));
        assertTrue(printed.toString().contains("登录 login fail code:-1 s:cancelled"));
    }

    // 4. Splash

    @Test
    public void showSplashShowsThatSplash() {
        // The position name is passed through as given.
        XiaoMiSdkManager.showSplash("resume");

        assertEquals(Collections.singletonList("showSplash resume"), sdkCalls());
    }

    // 5. Reward video

    @Test
    public void rewardVideoFinishesOnlyWhenCompletedBeforeClose() {
        // Two runs. The first completes before closing and must send only the finish script; the
        // second closes early and must send only the close script, so each script appears once.
        XiaoMiSdkManager.showRewardVideo();
        SdkManager.rewardVideoCallback.onVideoComplete();
        SdkManager.rewardVideoCallback.onAdClose();
        XiaoMiSdkManager.showRewardVideo();
        SdkManager.rewardVideoCallback.onAdClose();

        assertEquals(Arrays.asList("showRewardVideo video", "showRewardVideo video"), sdkCalls());
        assertEquals(Arrays.asList("FMJava.listener_Video_finish();", "FMJava.listener_Video_Close();"), scripts());
    }

    @Test
    public void rewardVideoFailureToastsAndTellsTheScripts() {
        XiaoMiSdkManager.showRewardVideo();
        // A load failure both toasts and sends the error script.
        SdkManager.rewardVideoCallback.onFail(40001, "no fill");

        assertEquals(NO_AD, ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("FMJava.listener_Video_Error();"), scripts());
    }

    @Test
    public void rewardVideoErrorOnlyToasts() {
        XiaoMiSdkManager.showRewardVideo();
        // A playback error only toasts; the empty script list shows the game is not told.
        SdkManager.rewardVideoCallback.onVideoError(5, "decode");

        assertEquals(NO_AD, ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), scripts());
    }

    @Test
    public void adClicksSetIsShowSplash() {
        XiaoMiSdkManager.showRewardVideo();
        SdkManager.rewardVideoCallback.onAdClick();
        assertTrue(XiaoMiSdkManager.IsShowSplash);

        // Reset between the two ads, so the next assertion proves the interstitial click set the
        // flag by itself.
        XiaoMiSdkManager.IsShowSplash = false;
        XiaoMiSdkManager.showInterstitial("game_js");
        SdkManager.interstitialCallback.onAdClicked();
        assertTrue(XiaoMiSdkManager.IsShowSplash);
    }

    // 6. Interstitial

    @Test
    public void interstitialShowsWhileCppbIsOnOrForGameJs() {
        // With cppb off, only position game_js gets through, so the first pause is dropped; once
        // cppb is on, pause is shown too.
        XiaoMiSdkManager.showInterstitial("pause");
        XiaoMiSdkManager.showInterstitial("game_js");
        XiaoMiSdkManager.cppbswitchStatus = true;
        XiaoMiSdkManager.showInterstitial("pause");

        assertEquals(Arrays.asList("showInterstitial game_js", "showInterstitial pause"), sdkCalls());
    }

    // 7. Banner

    @Test
    public void bannerGoesIntoTheContainerAndAway() {
        // The stub adds one view to the activity's container, so the child count tracks whether
        // the banner is present.
        XiaoMiSdkManager.showBanner();
        assertEquals(1, AppActivity.mExpressContainer.getChildCount());

        XiaoMiSdkManager.hideBanner();
        assertEquals(0, AppActivity.mExpressContainer.getChildCount());
        assertEquals(Arrays.asList("showBanner banner", "hideBanner"), sdkCalls());
    }

    // 8. Button message ad

    @Test
    public void buttonMessageAdRefreshesOnTheTimerAndOnClick() throws Exception {
        // One SDK call at once, plus a timer whose first tick makes a second call.
        XiaoMiSdkManager.showMessageButton();
        // the timer's first run comes at once on its own thread and posts to the UI thread
        for (int i = 0; i < 500 && sdkCalls().size() < 2; i++) {
            // Polls for at most 500 rounds of 10 ms, about 5 s, and runs the main looper each
            // round so the timer's posted call can run; it stops early once two calls are logged.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("showMessageButton msg_an 0", "showMessageButton msg_an 0"), sdkCalls());

        // A click triggers a third show at once, and hiding adds the hideMessageAd call after it.
        SdkManager.messageCallback.onAdClicked();
        XiaoMiSdkManager.hideMessageAd();
        assertEquals(Arrays.asList("showMessageButton msg_an 0", "showMessageButton msg_an 0",
                "showMessageButton msg_an 0", "hideMessageAd"), sdkCalls());
    }

    // 9. Bottom message ad

    @Test
    public void showMessageShowsTheBottomAd() {
        XiaoMiSdkManager.showMessage();

        assertEquals(Collections.singletonList("showMessageAdWithDPOnBottom msg_tm"), sdkCalls());
    }

    // 10. Extra params

    @Test
    public void extraParamsAreTheBottomAdsOnes() {
        // The network's value is put straight into the stub's map; the bridge must return the
        // msg_tm entry unchanged.
        SdkManager.extraParams.put("msg_tm", "{\"style\":2}");

        assertEquals("{\"style\":2}", XiaoMiSdkManager.getExtraParams());
    }

    // 11. Click rate

    @Test
    public void clickRateLogsTheIntervalOnlyForASingleValue() throws Exception {
        // A value of 30 with no # must produce the interval line, which carries 30 and the whole
        // JSON.
        XiaoMiSdkManager.getClickRate();
        SdkManager.clickRateCallback.onSuccess(new JSONObject("{paramValue:'30'}"));
        assertEquals(Collections.singletonList("getClickRate"), sdkCalls());
        assertTrue(logs("开关").contains("插屏间隔1长度30以及{\"paramValue\":\"30\"}"));

        // Clearing the log isolates the second answer, which is fired on the same kept callback
        // without a new request.
        ShadowLog.clear();
        // A value containing #, here 30#5, must log no interval line; instead the JSON is logged
        // under requestHttp as activeSwitch.
        SdkManager.clickRateCallback.onSuccess(new JSONObject("{paramValue:'30#5'}"));
        assertFalse(String.join("\n", logs("开关")).contains("插屏间隔"));
        assertEquals(Collections.singletonList("activeSwitch:{\"paramValue\":\"30#5\"}"), logs("requestHttp"));
    }
}
