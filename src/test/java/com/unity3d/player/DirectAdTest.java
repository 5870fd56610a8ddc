/*
 * Runs an interstitial request with the direct-ad channel switched on in the config. A ready
 * direct ad is shown before the loaded MAX one, and its play, close and revenue reach the game's
 * callbacks. The MAX ad stays loaded for later. The click is recorded with the scene id the game
 * passed.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bugsnag.android.Bugsnag;
import com.direct.ad.channels.base.DirectAdChannelSdk;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdAdApter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsRecorder;

@RunWith(RobolectricTestRunner.class)
public class DirectAdTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void readyDirectAdIsShownBeforeTheMaxOne() throws Exception {
        // Edits the served config so "direct_inter" is true before launch.
        harness.switchOn("direct_inter");
        DirectAdChannelSdk.clickOnShow = true;
        harness.launchWithAds();
        harness.gameInit();
        // A MAX interstitial is ready before the call, so choosing the direct ad is not due to a
        // missing MAX one.
        assertTrue(JInterstitialAdAdApter.getInstance().isReady());

        SDKBridge.callNativeAd("inter", "level_end");
        Harness.settle();

        assertEquals("reward_closed_direct_ad_direct", Bugsnag.context);
        // The game's play callback receives "3.0".
        assertEquals("3.0", harness.calls("OnInterAdPlay").get(0));
        assertEquals("true", new JSONObject(harness.calls("OnInterAdClose").get(0)).getString("result"));
        // Its revenue reached the game through SDKKeybehaviorsDirectAd; the MAX ad is still there.
        assertEquals(0.003, new JSONObject(harness.calls("OnAdIncome").get(0)).getDouble("ad_revenue"), 1e-9);
        // The MAX ad was not used, so it is still ready.
        assertTrue(JInterstitialAdAdApter.getInstance().isReady());
        // The scene id passed to callNativeAd appears on the click event.
        assertEquals("level_end", AnalyticsRecorder.find("thinking", "event", "s_ad_click").get(0).properties.get("s_ad_sceneid"));
    }
}
