/*
 * Follows one interstitial and one rewarded show, each with revenue 0.06, to the game's OnAdIncome
 * callbacks and to the revenue events. trackGameEndRevenue hands over the game's params before the
 * shows, and the s_game_ad_revenue record later carries them exactly once. The revenue is set
 * before launch, and tearDown puts the static value back to 0.002 for other tests.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.MaxStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsRecorder;

@RunWith(RobolectricTestRunner.class)
public class RevenueTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
        MaxStandIn.revenue = 0.002;
    }

    @Test
    public void adRevenueReachesTheGameAndTheRevenueEvents() throws Exception {
        MaxStandIn.revenue = 0.06;
        harness.launchWithAds();
        harness.gameInit();
        SDKBridge.trackGameEndRevenue("{\"level\":7}");

        SDKBridge.callNativeAd("inter", "level_end");
        Harness.settle();
        SDKBridge.callNativeAd("reward", "double_coins");
        Harness.settle();

        // OnAdIncome is called once per show, in order: index 0 is the interstitial and index 1
        // the reward.
        JSONObject inter = new JSONObject(harness.calls("OnAdIncome").get(0));
        assertEquals("interAd", inter.getString("ad_type"));
        assertEquals(0.06, inter.getDouble("ad_revenue"), 1e-9);
        assertEquals("rewardAd", new JSONObject(harness.calls("OnAdIncome").get(1)).getString("ad_type"));

        // SDKKeybehaviors: the game-end revenue carries the game's params once; the IPU count
        // and show counters move; JKeyBehaviorsHour168 reports past the US limit of 0.05.
        AnalyticsRecorder.Record gameEnd = AnalyticsRecorder.find("thinking", "event", "s_game_ad_revenue").get(0);
        assertEquals(7, gameEnd.properties.get("level"));
        assertEquals(1, AnalyticsRecorder.find("thinking", "event", "s_game_ad_revenue").size());
        // The two shows make s_ipu_num_all 2, while the inter counter counts only the
        // interstitial, so it is 1.
        assertEquals(2, common.LocalPrefs.getInstance().getInt("s_ipu_num_all", 0));
        assertEquals(1, common.LocalPrefs.getInstance().getInterCount());
        assertTrue(AppsFlyerLib.loggedEvents.contains("s_ad_revenue_to_af_fb"));
        assertFalse(AnalyticsRecorder.find("thinking", "event", "ta_ad_revenue").isEmpty());
    }
}
