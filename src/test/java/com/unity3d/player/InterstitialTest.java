/*
 * Drives the interstitial flow through SDKBridge the way the game would: load, show for a scene,
 * then read the Unity callbacks the harness captured. Three rounds run in turn on one launch and
 * share the OnInterAdClose list, so each round reads the next index. A filled ad plays and closes
 * "true". An unfilled one closes "false". With ads off, the close is "false" and no second play is
 * reported.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.MaxStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Harness harness = new Harness();

    /**
     * Both flags are static and the test sets them to false, so they go back to true here;
     * otherwise later tests in the same JVM would start with no fill and ads off.
     */
    @After
    public void tearDown() {
        harness.stop();
        MaxStandIn.fill = true;
        SDKManager.isADShow = true;
    }

    @Test
    public void shownInterstitialPlaysAndClosesTrueElseClosesFalse() throws Exception {
        harness.launchWithAds();
        harness.gameInit();

        SDKBridge.LoadInterAd();
        Harness.settle();
        SDKBridge.callNativeAd("inter", "level_end");
        Harness.settle();
        assertEquals("2.0", harness.calls("OnInterAdPlay").get(0));
        JSONObject closed = new JSONObject(harness.calls("OnInterAdClose").get(0));
        assertEquals("true", closed.getString("result"));
        assertEquals("level_end", closed.getString("s_ad_sceneid"));

        // Nothing loaded: the game still gets a close, with "false".
        MaxStandIn.fill = false;
        SDKBridge.LoadInterAd();
        Harness.settle();
        SDKBridge.callNativeAd("inter", "level_end");
        Harness.settle();
        assertEquals("false", new JSONObject(harness.calls("OnInterAdClose").get(1)).getString("result"));

        // Ads switched off by the game: closed "false" at once, with the scene.
        SDKManager.isADShow = false;
        // No settle follows this call, because the close is read straight after it.
        SDKBridge.callNativeAd("inter", "home");
        JSONObject off = new JSONObject(harness.calls("OnInterAdClose").get(2));
        assertEquals("false", off.getString("result"));
        assertEquals("home", off.getString("custom"));
        // The play count stays at 1, so neither the unfilled round nor the switched-off round
        // produced an OnInterAdPlay.
        assertTrue(harness.calls("OnInterAdPlay").size() == 1);
    }
}
