/*
 * Checks the game's calls that need no launched activity. Events are tracked with JSON properties,
 * and super properties are merged into later events until unset or cleared, separately for
 * Thinking and HS. Bug reports need a stack, and settings are written where their getters and
 * other code read them. Results are read back from the static AnalyticsRecorder, which is cleared
 * before each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blockcrush.datareport.core.HSTracker;
import com.bugsnag.android.Bugsnag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import analytics.AnalyticsRecorder;
import common.LocalPrefs;
import remote.AbTestManager;

/** The game's calls that need no started activity: events, super properties, settings. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * The recorder is static and holds records from other tests unless cleared.
     */
    @Before
    public void setUp() {
        AnalyticsRecorder.clear();
    }

    /**
     * Only the Thinking event records with this name.
     */
    private static List<AnalyticsRecorder.Record> thinking(String event) {
        return AnalyticsRecorder.find("thinking", "event", event);
    }

    @Test
    public void gameEventsAreTrackedWithTheirHooks() {
        SDKBridge.callNativeDataUpload("g_level_up", "{\"level\":4}");
        assertEquals(4, thinking("g_level_up").get(0).properties.get("level"));
        // An empty property string still tracks the event once.
        SDKBridge.callNativeDataUpload("g_empty", "");
        assertEquals(1, thinking("g_empty").size());

        // With the remote hook flag stored, "g_game_open" also tracks "s_game_start_hook".
        LocalPrefs.getInstance().putBoolean("game_start_hook_remote", true);
        SDKBridge.callNativeDataUpload("g_game_open", "{}");
        assertEquals(1, thinking("s_game_start_hook").size());

        // The flushing call tracks nothing when the properties are empty, unlike
        // callNativeDataUpload.
        SDKBridge.callNativeDataUploadFlush("g_flush", "");
        assertTrue(thinking("g_flush").isEmpty());
        SDKBridge.callNativeDataUploadFlush("g_flush", "{\"a\":1}");
        assertEquals(1, thinking("g_flush").size());

        SDKBridge.hsEventTrack("hs_level", "{\"level\":2}");
        assertEquals(2, AnalyticsRecorder.find("hs", "event", "hs_level").get(0).properties.get("level"));

        // The revenue parameters are kept as the raw string for later use.
        SDKBridge.trackGameEndRevenue("{\"level\":9}");
        assertEquals("{\"level\":9}", SDKManager.gameRevenueParams);

        SDKBridge.callBugNotifyMsg("s_bug_notify_msg", "{\"error_info\":\"boom\",\"stack\":\"Unity line0\"}");
        assertEquals("boom", Bugsnag.notified.get(Bugsnag.notified.size() - 1).getMessage());
        // Without a stack nothing is notified, so the latest report is still "boom".
        SDKBridge.callBugNotifyMsg("s_bug_notify_msg", "{\"error_info\":\"no stack\"}");
        assertEquals("boom", Bugsnag.notified.get(Bugsnag.notified.size() - 1).getMessage());
    }

    @Test
    public void superPropertiesMergeIntoLaterEventsUntilUnsetOrCleared() {
        // Both values are added to every later Thinking event.
        SDKBridge.callNativeSetSuperProperties("{\"vip\":1,\"skin\":\"red\"}");
        SDKBridge.callNativeDataUpload("g_a", "{}");
        assertEquals(1, thinking("g_a").get(0).properties.get("vip"));

        // Unsetting removes only "vip", and "skin" stays.
        SDKBridge.callNativeUnsetSuperProperty("vip");
        SDKBridge.callNativeDataUpload("g_b", "{}");
        assertFalse(thinking("g_b").get(0).properties.containsKey("vip"));
        assertEquals("red", thinking("g_b").get(0).properties.get("skin"));

        // Clearing leaves later events with no properties at all.
        SDKBridge.callNativeClearSuperProperties();
        SDKBridge.callNativeDataUpload("g_c", "{}");
        assertTrue(thinking("g_c").get(0).properties.isEmpty());

        // HS super properties are kept apart and apply to HS events.
        SDKBridge.callNativeSetHsSuperProperties("{\"mode\":\"daily\"}");
        SDKBridge.hsEventTrack("hs_x", "{}");
        assertEquals("daily", AnalyticsRecorder.find("hs", "event", "hs_x").get(0).properties.get("mode"));
        // A string that is not JSON adds no super properties, so g_d stays empty.
        SDKBridge.callNativeSetSuperProperties("not json");
        SDKBridge.callNativeDataUpload("g_d", "{}");
        assertTrue(thinking("g_d").get(0).properties.isEmpty());
    }

    @Test
    public void settingsAreStoredWhereTheyAreRead() {
        // By default music is off and sound effects are on.
        assertFalse(SDKBridge.getGameSoundMusicStatus());
        assertTrue(SDKBridge.getGameSoundEffectStatus());
        SDKBridge.setGameSoundMusicStatus(true);
        SDKBridge.setGameSoundEffectStatus(false);
        assertTrue(SDKBridge.getGameSoundMusicStatus());
        assertFalse(SDKBridge.getGameSoundEffectStatus());

        // The group is passed on to AbTestManager, and the other settings are stored in LocalPrefs
        // under these keys.
        SDKBridge.setConfigGroup("group_7");
        assertEquals("group_7", AbTestManager.getInstance().getConfigGroup());
        SDKBridge.setUserTier(3);
        assertEquals(3, LocalPrefs.getInstance().getInt("user_tier", 0));
        // Marks the user as not new by storing active_type as true.
        SDKBridge.setNotNewUser();
        assertTrue(LocalPrefs.getInstance().getBoolean("active_type", false));
        SDKBridge.setGameVersion("2.4.0");
        assertEquals("2.4.0", LocalPrefs.getInstance().getString("game_version", ""));
    }
}
