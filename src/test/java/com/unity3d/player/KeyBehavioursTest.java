/*
 * Checks the milestone events SDKKeybehaviors logs through AppsFlyerLib: startup counts,
 * install-day retention, summed online time, IPU counts and game-end loops. Each test reads the
 * static AppsFlyerLib.loggedEvents list, which setUp clears, and counts entries with
 * Collections.frequency, so repeats are caught as well as misses. Install age is faked by writing
 * install_time into LocalPrefs before the day-based calls.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import common.LocalPrefs;

/** Key behaviours over the days after install. */
@RunWith(RobolectricTestRunner.class)
public class KeyBehavioursTest {
    /**
     * One day in milliseconds: 24 * 3,600,000 = 86,400,000. The L on 3600_000L makes the product a
     * long.
     */
    private static final long DAY = 24 * 3600_000L;

    private final Harness harness = new Harness();

    @Before
    public void setUp() {
        AppsFlyerLib.loggedEvents.clear();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    /**
     * Back-dates the install_time the day counters read, so installedAgo(DAY) makes
     * TimeUtils.getInstallDay() return 1.
     */
    private static void installedAgo(long millis) {
        LocalPrefs.getInstance().putLong("install_time", System.currentTimeMillis() - millis);
    }

    @Test
    public void startupsDaysAndRetentionAreReportedOnce() {
        // Eight startups in a row must leave app_start8 among the logged events.
        for (int i = 0; i < 8; i++) SDKKeybehaviors.event.appStartups();
        assertTrue(AppsFlyerLib.loggedEvents.contains("app_start8"));

        installedAgo(DAY);
        assertEquals(1, TimeUtils.getInstallDay());
        // UserActive runs twice on day 1, but s_day1 and ret1d must each be logged only once.
        SDKKeybehaviors.event.UserActive();
        SDKKeybehaviors.event.UserActive();
        assertEquals(1, Collections.frequency(AppsFlyerLib.loggedEvents, "s_day1"));
        assertEquals(1, Collections.frequency(AppsFlyerLib.loggedEvents, "ret1d"));
    }

    @Test
    public void onlineTimeIsSummedAndReportedPerBlock() throws Exception {
        // Seeds 125 minutes of stored online time before launch, so the pause and stop below sum
        // it and report the blocks.
        LocalPrefs.getInstance().putLong("onlineTotalTime", 125 * 60_000L);
        harness.launch();
        harness.controller.pause().stop();
        // 125 minutes: three 40-minute blocks, two of 60, one of 90 and of 120.
        assertEquals(3, Collections.frequency(AppsFlyerLib.loggedEvents, "loop_online_168h_40"));
        assertEquals(2, Collections.frequency(AppsFlyerLib.loggedEvents, "loop_online_168h_60"));
        assertEquals(1, Collections.frequency(AppsFlyerLib.loggedEvents, "loop_online_168h_120"));
        // The total is the seeded 125 plus the short session just run, so only a lower bound is
        // checked.
        assertTrue(SDKKeybehaviors.gameTime.getOnlineTotalTimeMinute() >= 125);
    }

    @Test
    public void ipuAndGameLoopMilestones() {
        // Eight IPU ad counts within the first day reach the ipu_24h_8 milestone.
        for (int i = 0; i < 8; i++) SDKKeybehaviors.uploadAdForIPU();
        assertTrue(AppsFlyerLib.loggedEvents.contains("ipu_24h_8"));

        for (int i = 0; i < 30; i++) SDKBridge.callNativeDataUpload("g_game_end", "{}");
        // Each g_game_end sent through the bridge adds one to s_game_end_num in LocalPrefs.
        assertEquals(30, LocalPrefs.getInstance().getInt("s_game_end_num", 0));
        // Every multiple within the first three and seven days: 15 and 30.
        assertEquals(2, Collections.frequency(AppsFlyerLib.loggedEvents, "game_loop_15_day7"));
        // Among 1 to 30, only 30 is a multiple of 30, so game_loop_30_day3 is logged once.
        assertEquals(1, Collections.frequency(AppsFlyerLib.loggedEvents, "game_loop_30_day3"));
    }
}
