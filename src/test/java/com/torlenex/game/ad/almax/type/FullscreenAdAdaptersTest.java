/*
 * Drives the interstitial and reward adapters straight, without starting the app, and checks their
 * load rules. These are: one load at a time, a retry 2 s after a failure, no load while an ad is
 * ready, and a 30-minute lockout after three no-fills in a row. Both listeners write short tokens
 * into one shared results list, so each test reads the order of answers by index. Time moves by
 * stepping Robolectric's main looper clock. The lockout's stored timestamp is moved back by 30
 * minutes instead of waiting.
 */
package com.torlenex.game.ad.almax.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.applovin.mediation.MaxStandIn;
import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdAdApter;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdAdapter;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsRecorder;

/** The interstitial and reward adapters' load rules, driven directly. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenAdAdaptersTest {
    /**
     * Shared by both listeners and checked by position. A success adds "loaded". A failure adds
     * either a four-character code or "fail" (see failed).
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Listens to the interstitial adapter. Its calls land in results in the order the adapter
     * makes them.
     */
    private final JInterstitialAdLoadListener interstitialListener = new JInterstitialAdLoadListener() {
        @Override
        public void onInterstitialLoadSuccess(JAdConfig adConfig) {
            results.add("loaded");
        }

        @Override
        public void onInterstitialLoadFail(String adUnitId, String error) {
            failed(error);
        }
    };
    /**
     * The reward adapter's listener, writing into the same results list as the interstitial one.
     */
    private final JRewardAdLoadListener rewardListener = new JRewardAdLoadListener() {
        @Override
        public void onRewardLoadSuccess(JAdConfig adConfig) {
            results.add("loaded");
        }

        @Override
        public void onRewardLoadFail(String adUnitId, String error) {
            failed(error);
        }
    };

    /**
     * Adapter errors that start with "jsdk=" are turned into their four characters after the
     * prefix, e.g. "jsdk=1003" becomes "1003". Any other error becomes "fail", so ad-network
     * failures and the adapter's own refusals can be told apart.
     */
    private void failed(String error) {
        results.add(error.startsWith("jsdk=") ? error.substring(5, 9) : "fail");
    }

    /**
     * MaxStandIn.fill is static. A test that ends with it false would make later tests see
     * no-fills.
     */
    @After
    public void tearDown() {
        MaxStandIn.fill = true;
    }

    /**
     * Runs only the main-looper tasks due within the given seconds of fake time. Zero runs what is
     * already due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The load's answer, then the retries after 2 s and 4 s. */
    private static void idleThroughTwoRetries() {
        // The steps add up to 0, 2 and 6 s of fake time, which is enough for the first answer and
        // both retries.
        idleFor(0);
        idleFor(2);
        idleFor(4);
    }

    /**
     * Moves the adapter's stored decision time 30 minutes (1,800,000 ms) into the past, so the
     * next load sees the lockout as over. A key that is not stored yet starts from 0 and becomes
     * -1,800,000.
     */
    private static void passThirtyMinutes(Activity activity, String key) {
        SharedPreferences prefs = activity.getSharedPreferences("decisiontime", 0);
        prefs.edit().putLong(key, prefs.getLong(key, 0) - 30 * 60 * 1000).commit();
    }

    @Test
    public void loadRulesRetryAndNoFillLockout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAdConfig config = new JAdConfig();
        config.interstitial.adUnitId = "inter_unit";
        JInterstitialAdAdApter adapter = JInterstitialAdAdApter.getInstance();

        // A failed load retries after 2 s; the retry fills.
        MaxStandIn.fill = false;
        // The second load comes while the first is in flight. It is refused at once with "1003",
        // which is why that code comes before the first load's "fail" in the results.
        adapter.load(activity, config, interstitialListener, null);
        adapter.load(activity, config, interstitialListener, null);
        idleFor(0);
        assertEquals(List.of("1003", "fail"), results);
        MaxStandIn.fill = true;
        idleFor(2);
        assertEquals("loaded", results.get(2));
        // An ad is already loaded, so this load is answered at once with "1001".
        adapter.load(activity, config, interstitialListener, null);
        assertEquals("1001", results.get(3));

        // Showing uses the ad; three no-fills in a row then lock loads out for 30 minutes.
        adapter.show(activity, config, null, null);
        idleFor(0);
        results.clear();
        MaxStandIn.fill = false;
        adapter.load(activity, config, interstitialListener, null);
        idleThroughTwoRetries();
        assertEquals(List.of("fail", "fail", "fail"), results);
        // A further 60 s brings no fourth answer, so the retries stop after two.
        idleFor(60);
        assertEquals(3, results.size());
        // Inside the lockout the load is refused at once with "1002" and makes no request.
        adapter.load(activity, config, interstitialListener, null);
        assertTrue(results.get(3).equals("1002"));

        // After the 30 minutes, another three no-fills; the first load 30 minutes after those loads.
        passThirtyMinutes(activity, "dtime");
        adapter.load(activity, config, interstitialListener, null);
        idleThroughTwoRetries();
        // After the lockout ends, the count of no-fills starts again and three more are allowed.
        assertEquals(List.of("fail", "fail", "fail"), results.subList(4, 7));
        passThirtyMinutes(activity, "dtime");
        MaxStandIn.fill = true;
        adapter.load(activity, config, interstitialListener, null);
        idleFor(0);
        assertEquals("loaded", results.get(7));
    }

    /**
     * The same lockout on the reward adapter. After it, a show with null listeners still records
     * an ad-revenue event.
     */
    @Test
    public void firstLoadAfterTheNoFillPauseLoadsAndRevenueNeedsNoInitListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAdConfig config = new JAdConfig();
        config.reward.adUnitId = "reward_unit";
        JRewardAdAdapter adapter = JRewardAdAdapter.getInstance();

        MaxStandIn.fill = false;
        adapter.load(activity, config, rewardListener, null);
        idleThroughTwoRetries();
        assertEquals(List.of("fail", "fail", "fail"), results);
        passThirtyMinutes(activity, "dRewardtime");
        MaxStandIn.fill = true;
        adapter.load(activity, config, rewardListener, null);
        idleFor(0);
        assertEquals("loaded", results.get(3));

        adapter.show(activity, config, null, null);
        idleFor(0);
        // Takes the most recent matching record, because the recorder can hold records from
        // earlier shows.
        List<AnalyticsRecorder.Record> revenue = AnalyticsRecorder.find("thinking", "event", "ta_ad_revenue");
        assertEquals("reward_unit", revenue.get(revenue.size() - 1).properties.get("ad_unit_id"));
    }
}
