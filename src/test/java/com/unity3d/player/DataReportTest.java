package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.torlenex.game.datareport.core.api.JDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsRecorder;

/** The data report joined from JDataManager to each platform. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest {
    /**
     * Both stores are static and keep records from earlier tests unless cleared.
     */
    @Before
    public void setUp() {
        AnalyticsRecorder.clear();
        AppsFlyerLib.loggedEvents.clear();
    }

    @Test
    public void eventsReachTheirPlatform() {
        Map<String, Object> props = new HashMap<>();
        props.put("level", 3);

        // One call reaches Thinking, Firebase and AppsFlyer, and the level 3 property is kept on
        // each.
        JDataManager.eventTracking("g_win", props);
        assertEquals(3, AnalyticsRecorder.find("thinking", "event", "g_win").get(0).properties.get("level"));
        assertEquals(3, AnalyticsRecorder.find("firebase", "event", "g_win").get(0).properties.get("level"));
        assertTrue(AppsFlyerLib.loggedEvents.contains("g_win"));

        Bundle bundle = new Bundle();
        bundle.putDouble("value", 0.5);
        // A Bundle goes to Firebase only, with its double kept as 0.5.
        JDataManager.firebase.eventTracking("ad_impression", bundle);
        assertEquals(0.5, AnalyticsRecorder.find("firebase", "event", "ad_impression").get(0).properties.get("value"));
        // An AppsFlyer-only event with null properties does not reach Thinking.
        JDataManager.appsflyer.eventTracking("af_only", null);
        assertTrue(AnalyticsRecorder.find("thinking", "event", "af_only").isEmpty());

        // The distinct id is made once and kept.
        assertEquals(JDataManager.thinking.distinctId(),
                RuntimeEnvironment.getApplication().getSharedPreferences("thinking_data", 0).getString("distinct_id", ""));
    }

    @Test
    public void conversionFailureReachesThinkingOnlyThreeTimes() {
        // A null media source makes each start report a conversion failure.
        AppsFlyerLib.conversionMediaSource = null;
        try {
            // Five starts, but only three failures are expected to be reported.
            for (int i = 0; i < 5; i++) AppsFlyerLib.getInstance().start(RuntimeEnvironment.getApplication());
        } finally {
            // The default is put back even if a start throws, so other tests see an organic
            // conversion.
            AppsFlyerLib.conversionMediaSource = "organic";
        }
        assertEquals(3, AnalyticsRecorder.find("thinking", "event", "s_moudle_data_af_conversion_fail_test").size());
        // The failures leave the app's media source at "organic".
        assertEquals("organic", App.mediaSource);
    }
}
