/*
 * Checks startup from launch to the splash being hidden. The application context, activity count
 * and crash reporting are set up, and the game view shows under the splash. The ad SDK stays off
 * until consent is answered. After consent the test expects the ad init event and a user_set
 * carrying UnityPlayerActivity.s_uid_af. HideSplash then removes the splash view from the
 * hierarchy, shown by findViewById returning null.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bugsnag.android.Bugsnag;
import com.dalnolin.block.sudoku.puzzle.bm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsRecorder;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void startShowsGameUnderSplashAndInitsAdsAfterConsent() throws Exception {
        UnityPlayerActivity activity = harness.launch();

        assertNotNull(App.mAppContext);
        // actInt is 1 with the single launched activity.
        assertEquals(1, App.actInt);
        assertTrue(Bugsnag.isStarted());
        assertTrue(activity.mUnityPlayer.isShown());
        View splash = activity.findViewById(R.id.splash);
        assertTrue(splash.isShown());

        // Ads wait for consent: the dialog comes with the remote config (eea), and only then
        // does the ad SDK start.
        Harness.settle();
        // Settling first shows the SDK is not just slow to start: it stays off until
        // answerConsent.
        assertFalse(SDKManager.getInstance().getAdSdkInit());
        harness.answerConsent(true);
        Harness.waitUntil(() -> SDKManager.getInstance().getAdSdkInit());
        assertFalse(AnalyticsRecorder.find("thinking", "event", "s_moudle_ad_max_init").isEmpty());
        assertTrue(AnalyticsRecorder.find("thinking", "user_set", null).stream()
                .anyMatch(r -> UnityPlayerActivity.s_uid_af.equals(r.properties.get("s_uid_af"))));

        SDKBridge.HideSplash();
        Harness.settle();
        assertNull(activity.findViewById(R.id.splash));
    }
}
