package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class AbWaterfallTest {
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void abGroupTrafficWaterfallAndLayerTypesComeFromConfigAndAttribution() throws Exception {
        harness.launch();
        harness.gameInit();
        Harness.waitUntil(() -> SDKManager.wfconfig != null);
        Harness.settle();

        assertEquals("", SDKBridge.getNativeAbtestConfigGroup());
        SDKBridge.setConfigGroup("g2");
        assertEquals("g2", SDKBridge.getNativeAbtestConfigGroup());
        int traffic = Integer.parseInt(SDKBridge.getNativeAbTestTrafficResult());
        assertEquals(traffic >= 0 && traffic < 100, true);

        // No attribution yet: only the delay. With one whose gid matches "go": wf_google.
        JSONObject none = new JSONObject(SDKBridge.callNativeWfconfig());
        assertEquals("", none.getString("s_wf_name"));
        assertEquals("3", none.getString("s_delay_time"));
        LocalPrefs.getInstance().putString("appsflyer_ad", "x_google_1");
        assertEquals("wf_google", new JSONObject(SDKBridge.callNativeWfconfig()).getString("s_wf_name"));
        assertFalse(LocalPrefs.getInstance().getWfConfigJson().isEmpty());

        assertEquals("layer_a", SDKBridge.getLayerType("0626"));
        assertEquals("business_b", SDKBridge.getLayerType("_business"));

        SDKBridge.onRemoteAbConfigChange();
        assertEquals(1, harness.calls("OnRemoteAbConfigChange").size());
    }
}
