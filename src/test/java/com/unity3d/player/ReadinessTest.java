/*
 * Checks the yes/no queries the game makes through SDKBridge after a launch with ads: which ad
 * types may show and are ready, the reward switch, whether other things need loading, and the mute
 * setting passed to AppLovin. The static switches it changes, isRewardShow and running_status, are
 * set back in tearDown.
 */
package com.unity3d.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReadinessTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
        SDKManager.isRewardShow = true;
        SDKManager.running_status = "normal";
    }

    @Test
    public void readinessAndFlagsFollowTheAdsAndTheGamesSwitches() throws Exception {
        harness.launchWithAds();
        assertTrue(SDKBridge.canADShow() && SDKBridge.canBannerShow() && SDKBridge.canInsertShow());
        assertTrue(SDKBridge.getReadyByAdType("inter"));
        assertTrue(SDKBridge.getReadyByAdType("reward"));
        // Inter and reward read ready, but banner reads false.
        assertFalse(SDKBridge.getReadyByAdType("banner"));
        assertTrue(SDKBridge.canRewardShow());
        SDKManager.isRewardShow = false;
        assertFalse(SDKBridge.canRewardShow());

        assertFalse(SDKBridge.IsNativeUnderR());
        assertTrue(SDKBridge.needLoadOtherThings());
        // needLoadOtherThings is true under the normal status and false under "ab". It turns true
        // again under "ab" once load_other_things is stored as true.
        SDKManager.running_status = "ab";
        assertFalse(SDKBridge.needLoadOtherThings());
        LocalPrefs.getInstance().putBoolean("load_other_things", true);
        assertTrue(SDKBridge.needLoadOtherThings());

        // Muting through the bridge is read back from the AppLovin SDK settings.
        SDKBridge.callNativeVideoAdMuted(true);
        assertTrue(AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getSettings().isMuted());
    }
}
