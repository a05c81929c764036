/*
 * Checks the app's start under Robolectric. Building the activity must fill both static fields and
 * make the first four SDK calls in order. It must also show the splash exactly 2000 ms after
 * creation. SDK calls are read back from the one log line per call that the stubs write.
 */
package org.cocos2dx.javascript;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Keeps the log order, so the list mirrors the order of the calls.
     */
    private static List<String> sdkCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("SdkManager") || item.tag.equals("MiCommplatform")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void startInitialisesTheSdksAsksTheSwitchAndShowsTheSplashTwoSecondsLater() {
        // Taken before the build, so the splash delay is measured from creation and not from the
        // end of setup.
        long created = SystemClock.uptimeMillis();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity, AppActivity._activity);
        assertSame(activity, AppActivity.mExpressContainer.getContext());
        assertEquals(Arrays.asList("init YOUR_APP_ID xiaomi false", "initUM YOUR_UMENG_KEY xiaomi",
                "onUserAgreed", "getGameSwitch false"), sdkCalls().subList(0, 4));
        // showing the activity runs a few frames, which moves the clock on
        ShadowLooper.idleMainLooper(created + 1999 - SystemClock.uptimeMillis(), MILLISECONDS);
        assertFalse(sdkCalls().contains("showSplash splash"));
        // One more millisecond reaches 2000 ms, when the splash call must appear.
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(sdkCalls().contains("showSplash splash"));
    }
}
