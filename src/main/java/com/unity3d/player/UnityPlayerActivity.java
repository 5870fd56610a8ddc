package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.bugsnag.android.Bugsnag;
import com.dalnolin.block.sudoku.puzzle.bm.R;

import common.LocalPrefs;
import privacy.PrivacyConsent;

/**
 * The launcher activity: shows the game view with a splash over it until the game calls
 * HideSplash, and starts the SDK bridge.
 */
public class UnityPlayerActivity extends Activity {
    /** The AppsFlyer uid; "n" until the activity has asked AppsFlyer for it. */
    public static String s_uid_af = "n";
    /** Where the app is, for ANR reports: "start" until the SDKs are ready, then "game". */
    public static String sAnrState = "start";
    public static String sAnrMemoryType = "normal";
    /** Milliseconds from the Application's start to this activity's creation. */
    public static long startTime;
    /** Milliseconds from the Application's start to the game's GameInit call. */
    public static long onGameEngineInitializedTime;

    protected UnityPlayer mUnityPlayer;
    private View splash;

    /** Records the last ad-closed state for ANR reports. */
    public static void sendAdNoClose(String state) {
        sAnrState = state;
        if (Bugsnag.isStarted()) {
            Bugsnag.addMetadata("anr", "state", state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis() - App.sAppStartTime;
        s_uid_af = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        ActivityManager.MemoryInfo memoryInfo = memoryInfo();
        sAnrMemoryType = memoryInfo.lowMemory ? "low" : "normal";
        countNewAnrs();

        if (PrivacyConsent.getInstance().isConsentGiven()) {
            NativeLibraryLoadManager.preloadNative(this);
        }
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        splash = getLayoutInflater().inflate(R.layout.unity_splash, null);
        addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SDKKeybehaviors.appOnCreateReadEventCache();
        SDKUserPropertySet.setUserInstallAndActiveTimes();
        new SDKBridge(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKKeybehaviors.gameTime.gameStartActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKKeybehaviors.gameTime.gameStopActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKBridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKBridge.onPause();
    }

    /** Removes the splash; safe from any thread and more than once. */
    public void HideSplash() {
        runOnUiThread(() -> {
            if (splash != null) {
                ((ViewGroup) splash.getParent()).removeView(splash);
                splash = null;
            }
        });
    }

    /** Available RAM in MB. */
    public long getRAMAvailValue() {
        return memoryInfo().availMem / (1024 * 1024);
    }

    public void bugSnagSetContext(String context) {
        if (Bugsnag.isStarted()) {
            Bugsnag.setContext(context);
        }
    }

    /** Adds to OptHelper's count the ANRs Android recorded after the newest one counted before. */
    private void countNewAnrs() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return;
        long counted = LocalPrefs.getInstance().getLong("anr_counted_time", 0);
        long newest = counted;
        int anrs = 0;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationExitInfo exit : manager.getHistoricalProcessExitReasons(null, 0, 0)) {
            if (exit.getReason() == ApplicationExitInfo.REASON_ANR && exit.getTimestamp() > counted) {
                anrs++;
                newest = Math.max(newest, exit.getTimestamp());
            }
        }
        if (anrs == 0) return;
        OptHelper.getInstance().saveAnrTimes(OptHelper.getInstance().getAnrTimes() + anrs);
        LocalPrefs.getInstance().putLong("anr_counted_time", newest);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
