/*
 * Launches against the default config server and checks that the remote answer is applied. That
 * covers ad unit ids, the operation type, stored flags, the layer type and a live A/B event. For
 * the EEA, ads stay blocked until the consent dialog is answered, and a refusal keeps the ad SDK
 * uninitialised.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.AnalyticsRecorder;
import common.LocalPrefs;
import privacy.PrivacyConsent;
import userprops.LayerTypes;

@RunWith(RobolectricTestRunner.class)
public class ConsentConfigTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void remoteConfigIsAppliedAndEeaAsksConsentBeforeAds() throws Exception {
        harness.launch();
        // The country code is applied from the config answer, so once it is "US" the other remote
        // values are in place.
        Harness.waitUntil(() -> "US".equals(SDKManager.countryCode));
        Harness.settle();

        // The first request names the app by its bundle id in the bid parameter.
        assertTrue(harness.server.requests.get(0).contains("bid=com.dalnolin.block.sudoku.puzzle.bm"));
        assertEquals("remote_inter_unit", SDKManager.maxInterstitialId);
        assertEquals("remote_reward_unit", SDKManager.maxRewardId);
        assertEquals("remote_banner_unit", SDKManager.maxBannerId);
        assertEquals("c", SDKBridge.oprtype);
        // The config's insert flag is stored as 1.
        assertEquals(1, LocalPrefs.getInstance().getInt("insert_flag", 0));
        assertEquals("layer_a", LayerTypes.layerType);
        assertTrue(LocalPrefs.getInstance().getBoolean("is_open_shortcuts", false));
        // The live A/B event is sent exactly once per launch.
        assertEquals(1, AnalyticsRecorder.find("thinking", "event", "s_bx_ab_live").size());

        // eea: ads wait for the answer; a refusal keeps them off.
        assertTrue(SDKManager.isBlockerByGDPR.get());
        // Presses the negative button on the consent dialog.
        harness.answerConsent(false);
        assertTrue(PrivacyConsent.getInstance().isDeniedAll());
        assertFalse(SDKManager.getInstance().getAdSdkInit());
        // UMP stays marked open after the refusal, while the ad SDK is not initialised.
        assertTrue(SDKManager.isOpenUmp.get());
    }
}
