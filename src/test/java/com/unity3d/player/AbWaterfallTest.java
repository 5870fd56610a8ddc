package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class AbWaterfallTest {
    /**
     * Owns the local config server and the launched activity. tearDown stops the server.
     */
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void abGroupTrafficWaterfallAndLayerTypesComeFromConfigAndAttribution() throws Exception {
        // The Application has started AppsFlyer already; its next answer carries this attribution.
        AppsFlyerLib.conversionMediaSource = "googleadwords_int";
        // This start delivers a conversion with the media source set just before it.
        AppsFlyerLib.getInstance().start(RuntimeEnvironment.getApplication());
        harness.launch();
        harness.gameInit();
        // The waterfall config is filled in asynchronously after game init, so the test waits for
        // it.
        Harness.waitUntil(() -> SDKManager.wfconfig != null);
        Harness.settle();

        // The group is empty until the game sets one.
        assertEquals("", SDKBridge.getNativeAbtestConfigGroup());
        SDKBridge.setConfigGroup("g2");
        assertEquals("g2", SDKBridge.getNativeAbtestConfigGroup());
        // The traffic result comes back as a string and must parse as a number from 0 to 99.
        int traffic = Integer.parseInt(SDKBridge.getNativeAbTestTrafficResult());
        assertEquals(traffic >= 0 && traffic < 100, true);

        // The stored attribution holds "go" (googleadwords_int): wf_google, with the config's delay.
        JSONObject wf = new JSONObject(SDKBridge.callNativeWfconfig());
        assertEquals("wf_google", wf.getString("s_wf_name"));
        assertEquals("3", wf.getString("s_delay_time"));
        assertFalse(LocalPrefs.getInstance().getWfConfigJson().isEmpty());

        // Both layer types come from the served config, keyed by these suffixes.
        assertEquals("layer_a", SDKBridge.getLayerType("0626"));
        assertEquals("business_b", SDKBridge.getLayerType("_business"));

        // A change of remote A/B config reaches the game's callback once.
        SDKBridge.onRemoteAbConfigChange();
        assertEquals(1, harness.calls("OnRemoteAbConfigChange").size());
    }
}
