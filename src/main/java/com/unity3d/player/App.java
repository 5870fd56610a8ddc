/*
 * Sets up process-wide state in Application.onCreate, before any activity is created. It stores
 * the start time and the application context. It then prepares LocalPrefs and records this launch
 * in TimeUtils. After that it starts Bugsnag and JDataManager and registers lifecycle callbacks
 * that count started activities. The AppsFlyer conversion callback fills mediaSource and saves the
 * raw attribution data. The other attribution callbacks ignore their data.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bugsnag.android.Bugsnag;
import com.torlenex.game.datareport.core.api.JDataAFInterface;
import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.utils.TimeUtils;

import java.util.Map;

import common.JsonUtils;
import common.LocalPrefs;

/**
 * The Application: records the start time, keeps the app context, counts started activities and
 * sets up prefs, install times, the data report and the crash report before any activity runs.
 */
public class App extends Application {
    /**
     * Wall-clock milliseconds at process start. UnityPlayerActivity subtracts it from its own
     * creation time.
     */
    public static long sAppStartTime;
    /**
     * The application context, so holding it does not keep an activity alive.
     */
    public static Context mAppContext;
    /** The install's media source from the attribution data; "" until it is known. */
    public static String mediaSource = "";
    /** Activities between onStart and onStop. */
    public static int actInt = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppStartTime = System.currentTimeMillis();
        mAppContext = getApplicationContext();
        // Must come before TimeUtils.recordLaunch and JDataManager.init, because both use the
        // LocalPrefs store.
        LocalPrefs.init(this);
        TimeUtils.recordLaunch();
        Bugsnag.start(this);
        JDataManager.init(this, new JDataInitConfig(), new JDataAFInterface() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Without a media_source key, mediaSource keeps its earlier value.
                Object source = conversionData.get("media_source");
                if (source != null) mediaSource = source.toString();
                // Each successful callback overwrites the saved JSON with the latest conversion
                // data.
                LocalPrefs.getInstance().putString("appsflyer_ad", JsonUtils.toJson(conversionData).toString());
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        });
        // The counter goes up in onActivityStarted and down in onActivityStopped. A value above
        // zero means at least one activity is visible.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                actInt++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                actInt--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
