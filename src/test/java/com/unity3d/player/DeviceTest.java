/*
 * Checks what SDKBridge answers the game about the device. This covers vibration through
 * Robolectric's vibrator shadow, and device and app info including ANR counts from Android's exit
 * records. It also covers the language lookup below API 24 and the string store keyed by name.
 * Most tests launch UnityPlayerActivity through the harness first. The language test calls
 * DeviceInfo with the application context only.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import analytics.AnalyticsRecorder;
import common.DeviceInfo;

/** Vibration, device and app info, and the game's SQL store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Stopped after each test so its config server does not outlive the test.
     */
    private final Harness harness = new Harness();

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void vibrationFollowsTheGamesPatterns() throws Exception {
        UnityPlayerActivity activity = harness.launch();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        // A predefined effect is passed through as its effect id.
        SDKBridge.callNativeVibrateByType(VibrationEffect.EFFECT_CLICK);
        assertEquals(VibrationEffect.EFFECT_CLICK, vibrator.getEffectId());
        // The first array is off/on timings in ms, and repeat -1 means the pattern plays once.
        SDKBridge.vibrateRepeat(new long[]{0, 100, 50, 100}, -1);
        assertEquals(-1, vibrator.getRepeat());
        assertTrue(vibrator.isVibrating());
        SDKBridge.vibrateCancel();
        assertTrue(vibrator.isCancelled());
        // The JSON form carries timings and amplitudes in matching arrays.
        SDKBridge.vibrateRepeat("{\"timings\":[0,100,50,100],\"amplitudes\":[0,255,0,128]}");
        assertTrue(vibrator.isVibrating());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // In vibrate ringer mode vibration counts as enabled. In silent mode it does not.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(SDKBridge.isVibrationEnabled());
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertFalse(SDKBridge.isVibrationEnabled());
        // Advanced vibration needs amplitude control.
        vibrator.setHasAmplitudeControl(true);
        assertTrue(SDKBridge.isVibrationAdvanced());
    }

    /**
     * The night qualifier makes currentUserInterfaceStyle answer 2.
     */
    @Test
    @Config(qualifiers = "night")
    public void deviceAndAppInfoAnswerTheGame() throws Exception {
        // Android's record of this app's exits: one ANR and one crash, before the launch.
        ShadowActivityManager exits = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        // Two exit records are added before launch: one ANR and one crash. Only the ANR counts
        // toward anr_times.
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(System.currentTimeMillis()).build());
        exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_CRASH).setTimestamp(System.currentTimeMillis()).build());
        UnityPlayerActivity activity = harness.launch();
        JSONObject info = new JSONObject(SDKBridge.callNativeInfo());
        assertEquals(1, info.getInt("anr_times"));
        assertEquals("android", info.getString("os"));
        assertEquals(SDKBridge.getDistinctId(), info.getString("distinct_id"));
        assertEquals("US", SDKBridge.getNativeLocalCountry());
        // 35 is the API level Robolectric runs this test at.
        assertEquals(35, SDKBridge.getOsVersionInt());
        assertEquals(2, SDKBridge.currentUserInterfaceStyle());
        float density = activity.getResources().getDisplayMetrics().density;
        // Pixels are dp times the display density. For example, at density 2.0, 50 dp gives 100
        // px.
        assertEquals(50 * density, SDKBridge.convertDpToPixel(50), 0.01);
        assertEquals("Block Sudoku Puzzle", SDKBridge.GetAppName());
        // On the day of install, install days are 0 and active days are 1.
        assertEquals(0, SDKBridge.getInstallDays());
        assertEquals(1, SDKBridge.getActiveDays());
        assertFalse(SDKBridge.isOtherAudioPlaying());

        // Changing the font scale also records a user_set with fontsize 1.
        RuntimeEnvironment.setFontScale(1.3f);
        assertEquals(1.3f, SDKBridge.getSystemFontScale(), 0.001);
        assertEquals(1, AnalyticsRecorder.find("thinking", "user_set", null).stream()
                .filter(r -> r.properties.containsKey("fontsize")).findFirst().get().properties.get("fontsize"));

        assertEquals("organic", SDKBridge.getNativeMediaSource());
        assertEquals("false", SDKBridge.callNativeIsPreMedia());
        // "aura_int" counts as a pre-media source, while "organic" does not.
        App.mediaSource = "aura_int";
        assertEquals("true", SDKBridge.callNativeIsPreMedia());
        App.mediaSource = AppsFlyerLib.conversionMediaSource;

        // A second launch counts no ANR twice.
        harness.launch();
        // The same exit record is not counted again on the second launch.
        assertEquals(1, new JSONObject(SDKBridge.callNativeInfo()).getInt("anr_times"));
    }

    /**
     * Forces SDK_INT to 23 by reflection, so the language comes from the configuration's locale.
     * The real value is put back in finally, even if the assertion fails.
     */
    @Test
    public void belowApi24TheLanguageComesFromTheConfigurationsLocale() {
        Context context = RuntimeEnvironment.getApplication();
        context.getResources().getConfiguration().locale = Locale.FRENCH;
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertEquals("fr", DeviceInfo.getSystemLanguage(context));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Init stores the default only when the key is empty. A second init keeps the stored value,
     * and a missing key reads as "".
     */
    @Test
    public void sqlStoreKeepsTheGamesValues() throws Exception {
        harness.launch();
        assertTrue(SDKBridge.callNativeInitSql("save", "{}"));
        assertEquals("{}", SDKBridge.callNativeGetItemSql("save"));
        SDKBridge.callNativeSetItemSql("save", "{\"level\":3}");
        assertTrue(SDKBridge.callNativeInitSql("save", "{}"));
        assertEquals("{\"level\":3}", SDKBridge.callNativeGetItemSql("save"));
        assertEquals("", SDKBridge.callNativeGetItemSql("missing"));
    }
}
