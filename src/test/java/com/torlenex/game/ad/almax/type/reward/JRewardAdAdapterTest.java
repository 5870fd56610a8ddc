package com.torlenex.game.ad.almax.type.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.applovin.mediation.MaxStandIn;
import com.torlenex.game.ad.almax.api.JAdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsRecorder;

@RunWith(RobolectricTestRunner.class)
public class JRewardAdAdapterTest {
    private final List<String> results = new ArrayList<>();
    private final JRewardAdLoadListener listener = new JRewardAdLoadListener() {
        @Override
        public void onRewardLoadSuccess(JAdConfig adConfig) {
            results.add("loaded");
        }

        @Override
        public void onRewardLoadFile(String adUnitId, String error) {
            results.add(error.startsWith("jsdk=") ? error.substring(5, 9) : "fail");
        }
    };

    @After
    public void tearDown() {
        MaxStandIn.fill = true;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstLoadAfterTheNoFillPauseLoadsAndRevenueNeedsNoInitListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAdConfig config = new JAdConfig();
        config.reward.adUnitId = "reward_unit";
        JRewardAdAdapter adapter = JRewardAdAdapter.getInstance();

        MaxStandIn.fill = false;
        adapter.load(activity, config, listener, null);
        idleFor(0);
        idleFor(2);
        idleFor(4);
        assertEquals(List.of("fail", "fail", "fail"), results);
        // The 30 minutes pass.
        SharedPreferences prefs = activity.getSharedPreferences("decisiontime", 0);
        prefs.edit().putLong("dRewardtime", prefs.getLong("dRewardtime", 0) - 30 * 60 * 1000).commit();
        MaxStandIn.fill = true;
        adapter.load(activity, config, listener, null);
        idleFor(0);
        assertEquals("loaded", results.get(3));

        adapter.show(activity, config, null, null);
        idleFor(0);
        assertEquals(1, AnalyticsRecorder.find("thinking", "event", "ta_ad_revenue").size());
    }
}
