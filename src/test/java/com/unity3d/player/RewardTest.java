/*
 * Runs the rewarded ad through two rounds on one launch. After consent the ad SDK starts and a
 * reward ad loads without the test asking; a show then closes "true". With rewardUser false, a
 * reloaded ad plays but closes "false". Callbacks are read by index from harness.calls, so the
 * second round reads index 1.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.applovin.mediation.MaxStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
        // rewardUser is static, so it is set back to true for later tests.
        MaxStandIn.rewardUser = true;
    }

    @Test
    public void rewardLoadsPlaysAndClosesSayingWhetherItWasEarned() throws Exception {
        harness.launch();
        harness.gameInit();
        harness.answerConsent(true);
        Harness.waitUntil(() -> SDKManager.getInstance().getAdSdkInit());
        Harness.settle();
        // Init replays the game's preload: the reward ad loads and the game hears of it.
        assertEquals("2.0", harness.calls("OnRewardAdLoaded").get(0));

        SDKBridge.callNativeAd("reward", "double_coins");
        Harness.settle();
        assertEquals("2.0", harness.calls("OnRewardAdPlay").get(0));
        assertEquals("true", new JSONObject(harness.calls("OnRewardAdClose").get(0)).getString("result"));

        // The next one is watched without earning the reward.
        MaxStandIn.rewardUser = false;
        SDKBridge.LoadRewardAd();
        Harness.settle();
        // The loaded count of 2 is the replayed preload plus this explicit load.
        assertEquals(2, harness.calls("OnRewardAdLoaded").size());
        SDKBridge.callNativeAd("reward", "double_coins");
        Harness.settle();
        JSONObject closed = new JSONObject(harness.calls("OnRewardAdClose").get(1));
        assertEquals("false", closed.getString("result"));
        // A close without the reward still carries a scene id.
        assertFalse(closed.getString("s_ad_sceneid").isEmpty());
    }
}
