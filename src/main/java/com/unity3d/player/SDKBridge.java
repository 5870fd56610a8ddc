/*
 * Static bridge that the game engine calls into for ads, analytics events, store reviews,
 * vibration, device info and local storage, and through which native ad and config events are
 * passed back to the game. Constructing it with the activity stores that activity in a static
 * field that most methods depend on. The constructor also starts A/B config and ad SDK setup,
 * either inline or on a background task, plus a retry 30 seconds later that an atomic flag turns
 * into a no-op if setup already ran, and then starts the Facebook SDK. GameInit must register the
 * IAndroidCallUnity receiver; callbacks raised before that are dropped. Analytics methods parse
 * JSON strings from the game, forward them to JDataManager trackers and mostly swallow parse
 * errors.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.blockcrush.datareport.core.HSTracker;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.blockcrush.social.appreview.AppReviewManager;
import com.blockcrush.social.appreview.InReviewType;
import com.blockcrush.social.appreview.ReviewCallback;
import com.bugsnag.android.Bugsnag;
import com.facebook.FacebookSdk;
import com.unity3d.player.utils.DeviceUtils;
import com.unity3d.player.utils.InstallInfo;
import com.unity3d.player.utils.SqlHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import almaxad.AlmaxAdManager;
import comment.CommentReporter;
import common.DeviceInfo;
import common.EventParamBuilder;
import common.LocalPrefs;
import common.StringUtils;
import common.TaskScheduler;
import consent.ConsentFormHelper;
import gamehook.GameStartHook;
import gamestart.GameStartHookConfig;
import locale.LanguageUtils;
import remote.AbTestManager;
import privacy.PrivacyConsent;
import switches.AsyncInitSwitch;
import switches.CallbackThreadSwitch;
import switches.LoadOtherThingsSwitch;
import threads.ThreadPools;
import userprops.LayerTypes;
import userprops.PropertyParser;
import waterfall.WaterfallManager;

public class SDKBridge {
    private static final String TAG = "SDKBridge";

    /**
     * Receiver for calls back into the game. It is null until GameInit runs, and every callback
     * method checks it at delivery time, so events raised earlier are silently dropped.
     */
    private static IAndroidCallUnity _callUnity;

    /**
     * Activity handed to the constructor. Methods that start activities, read resources or get
     * system services use it, so they need the constructor to have run first.
     */
    private static UnityPlayerActivity app;
    /**
     * Flipped by the first AdInit call so that SDKManager.init happens once, even though AdInit is
     * reached both from the constructor path and from the 30-second scheduled retry.
     */
    public static final AtomicBoolean isSdkInit = new AtomicBoolean(false);
    public static String sGameResVersion = "";
    /**
     * Selects the review flow used by callNativeComment type "1": "a" opens the store review, "b"
     * the in-app review, and "c" the in-app review until one has ended, then the store review.
     * Defaults to "b".
     */
    public static String oprtype = "b";
    /**
     * Set by AdInit and null before it; the methods here that call it without a null check depend
     * on AdInit having already run.
     */
    private static SDKManager sdkManager;
    public static Boolean isVisibilityBanner = Boolean.FALSE;

    /**
     * Stores the activity statically before anything else, because AdInit and initFB read it
     * through the static field.
     */
    public SDKBridge(UnityPlayerActivity app) {
        SDKBridge.app = app;
        // When the async switch is on, A/B init and ad init run on the task scheduler so the
        // constructor does not wait for them. Otherwise they run inline. Either way the A/B config
        // is initialized before AdInit.
        if (AsyncInitSwitch.getInstance().isEnabled()) {
            TaskScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AbTestManager.getInstance().init(app);
                    AdInit();
                }
            });
        } else {
            AbTestManager.getInstance().init(app);
            AdInit();
        }
        // Second AdInit attempt 30 seconds later. If the first attempt already ran, compareAndSet
        // fails and this does nothing; if the async task had not reached AdInit yet, this call
        // performs the init and the later one is skipped.
        TaskScheduler.getInstance().schedule(SDKBridge::AdInit, 30, TimeUnit.SECONDS);

        // Runs on the constructing thread whichever init path was taken above.
        initFB();
    }

    /**
     * compareAndSet(false, true) lets only the first caller store the SDKManager singleton and
     * initialize it; concurrent or later callers return at once. The lambda passed to init sets
     * UnityPlayerActivity.sAnrState to "game".
     */
    public static void AdInit() {
        if (isSdkInit.compareAndSet(false, true)) {
            sdkManager = SDKManager.getInstance();
            sdkManager.init(app, () -> UnityPlayerActivity.sAnrState = "game");
        }
    }

    /**
     * Parses aJsonStr and nests it under aKey as one user property. For example, aKey "bag" with
     * {"gold":5} sends {"bag":{"gold":5}}. Invalid JSON is ignored and nothing is sent.
     */
    public static void EventUserSetKeyObject(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(aJsonStr);
            JSONObject user_java_obj = new JSONObject();
            user_java_obj.put(aKey, paramsJson);
            JDataManager.thinking.user_set(user_java_obj);
        } catch (Exception aE) {
            aE.toString();
        }
    }

    /**
     * Sends every top-level key of the parsed object as a user property in a single call; invalid
     * JSON is ignored.
     */
    public static void EventUserSetObject(String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(aJsonStr);
            JDataManager.thinking.user_set(paramsJson);
        } catch (Exception aE) {
            aE.toString();
        }
    }

    /**
     * Registers the game's callback receiver. If the activity exists, it also records engine init
     * time as milliseconds elapsed since App.sAppStartTime.
     */
    public static void GameInit(IAndroidCallUnity callUnity) {
        if (app != null) {
            UnityPlayerActivity.onGameEngineInitializedTime = System.currentTimeMillis() - App.sAppStartTime;
        }
        _callUnity = callUnity;
    }

    public static void ReportInit() {
    }

    /**
     * Opens JfeedbackActivity with type "privacy"; ShowTermsOfServices below differs only in
     * passing "terms".
     */
    public static void ShowPrivatePolicy() {
        Intent intent = new Intent(app, JfeedbackActivity.class);
        intent.putExtra("type", "privacy");
        app.startActivity(intent);
    }

    public static void ShowTermsOfServices() {
        Intent intent = new Intent(app, JfeedbackActivity.class);
        intent.putExtra("type", "terms");
        app.startActivity(intent);
    }

    /**
     * Delegates to sdkManager without a null check, so it needs AdInit to have completed.
     */
    public static void LoadRewardAd() {
        sdkManager.loadReward();
    }

    public static void LoadInterAd() {
        sdkManager.loadInsert();
    }

    public static boolean canBannerShow() {
        final boolean canShow = SDKManager.isBannerShow;
        return canShow;
    }

    /**
     * A reward ad counts as showable only when both the reward flag and the global ad flag are
     * set. Banner and interstitial checks each read just their own flag.
     */
    public static boolean canRewardShow() {
        final boolean canShow = SDKManager.isRewardShow && SDKManager.isADShow;
        return canShow;
    }

    public static boolean canInsertShow() {
        final boolean canShow = SDKManager.isInsertShow;
        return canShow;
    }

    public static boolean canADShow() {
        final boolean canShow = SDKManager.isADShow;
        return canShow;
    }

    public static boolean IsNativeUnderR() {
        return SDKManager.isUnderR;
    }

    /**
     * Returns "" if the resource lookup throws.
     */
    public static String GetAppName() {
        String appName = "";
        try {
            appName = app.getString(io.bidmachine.R.string.app_name);
        } catch (Exception ignored) {
        }
        return appName;
    }

    public static void HideSplash() {
        if (app != null) app.HideSplash();
    }

    /**
     * While SDKManager.bannerShowed is false, this goes through showBannerByPPM. After that it
     * only makes the existing banner visible again.
     */
    public static void ShowBanner() {
        if (!SDKManager.bannerShowed) {//显示BANNER PPM
            sdkManager.showBannerByPPM();
        } else {
            sdkManager.VisibleBanner();
        }
    }

    public static void HideBanner() {
        InVisibleBanner();
    }

    /**
     * Null-safe, so HideBanner and onPause can call it before AdInit has run.
     */
    public static void InVisibleBanner() {
        if (sdkManager != null) sdkManager.InVisibleBanner();
    }

    public static void VisibleBanner() {
        sdkManager.VisibleBanner();
    }

    /**
     * Hides the banner and stops its auto refresh. resumeBanner restarts the refresh only;
     * visibility comes back through VisibleBanner or ShowBanner.
     */
    public static void forbideOnlineBanner() {
        if (sdkManager != null) {
            sdkManager.InVisibleBanner();
            sdkManager.stopBannerAutoFresh();
        }
    }

    public static void pauseBanner() {
        sdkManager.stopBannerAutoFresh();
    }

    public static void resumeBanner() {
        sdkManager.startAutoFresh();
    }

    public static void VisibilityBanner() {
    }

    /**
     * "inter" must match exactly, while any position containing "reward" shows a reward ad with an
     * empty second argument. For example, "reward_double" goes to showReward and "banner" does
     * nothing.
     */
    public static void callNativeAd(String adPos, String adType) {
        if (adPos.equals("inter")) {
            sdkManager.showInsert(adType);
        } else if (adPos.contains("reward")) {
            sdkManager.showReward(adType, "");
        }
    }

    /**
     * Tracks any event by name, then runs extra handling for a few keys.
     */
    public static void callNativeDataUpload(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            // An empty or null string becomes an empty object, so the event is still tracked with
            // no properties.
            if (TextUtils.isEmpty(aJsonStr)) {
                paramsJson = new JSONObject();
            } else {
                paramsJson = new JSONObject(aJsonStr);
            }
            JDataManager.thinking.eventTracking(aKey, paramsJson);
            // g_game_end and usr_data_game_end feed SDKKeybehaviors game data. The game start hook
            // fires on g_game_start or g_game_open only when the local or the remote hook config
            // is enabled.
            if (aKey.equals("g_game_end")) {
                SDKKeybehaviors.gameData.uploadGame_end_event();
            }
            if ((GameStartHookConfig.isEnabled() || GameStartHookConfig.Remote.isEnabled()) && (aKey.equals("g_game_start") || aKey.equals("g_game_open"))) {
                GameStartHook.getInstance().onGameStart(app);
            }
            // Game End
            if (aKey.equals("usr_data_game_end")) {
                SDKKeybehaviors.gameData.uploadGame_end_event_type(paramsJson);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same tracking as callNativeDataUpload, but the tracker is flushed right away. Unlike that
     * method, an empty string fails to parse here and the event is dropped.
     */
    public static void callNativeDataUploadFlush(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject(aJsonStr);
            JDataManager.thinking.eventTracking(aKey, paramsJson);
            JDataManager.thinking.flush();
        } catch (JSONException e) {

        }
    }

    /**
     * Plays a predefined system effect, for example VibrationEffect.EFFECT_CLICK. It returns early
     * below API 30 and does nothing if the device has no vibrator.
     */
    public static void callNativeVibrateByType(int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createPredefined(type));
        }
    }

    /**
     * Both setters parse the game string through PropertyParser; parse or set failures are
     * swallowed.
     */
    public static void callNativeSetHsSuperProperties(String value) {
        try {
            JDataManager.setHsSuperProperties(PropertyParser.getInstance().parse(value));
        } catch (Exception aE) {
        }
    }

    public static void callNativeSetSuperProperties(String value) {
        try {
            JDataManager.setSuperProperties(PropertyParser.getInstance().parse(value));
        } catch (Exception aE) {
        }
    }

    public static void callNativeUnsetSuperProperty(String value) {
        JDataManager.unsetSuperProperty(value);
    }

    public static void callNativeClearSuperProperties() {
        JDataManager.clearSuperProperties();
    }

    /**
     * Stores 1 for true and -1 for false. getDoNotSellStatus can then tell an explicit choice
     * apart from 0, which it returns when nothing has been set.
     */
    public static void callNativeSetDoNotSell(boolean value) {
        AppLovinPrivacySettings.setDoNotSell(value);
        LocalPrefs.getInstance().getPrefs().putInt("key_do_not_sell_int", value ? 1: -1);
    }

    public static int getDoNotSellStatus() {
        return LocalPrefs.getInstance().getPrefs().getInt("key_do_not_sell_int", 0);
    }

    /**
     * Shows the consent form on the UI thread and ignores any form error passed to the callback;
     * does nothing before the activity exists.
     */
    public static void callNativeShowUMP() {
        if (app != null) {
            app.runOnUiThread(() -> ConsentFormHelper.getInstance(app).showForm(app, formError -> {
            }));
        }
    }

    public static void callNativeVideoAdMuted(boolean value) {
        AlmaxAdManager.setVideoMuted(app, value);
    }

    /**
     * Sets aKey, holding the raw string, as a user property together with a snapshot of CPU, RAM,
     * startup time and layer types, all in one user_set call.
     */
    public static void callNativeUserUpload(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject();
            paramsJson.put(aKey, aJsonStr);
            paramsJson.put("cpuNum", DeviceInfo.getCpuCount());
            paramsJson.put("cpuTotalHz", DeviceUtils.getCpuTotalHz());
            paramsJson.put("ramTotalNum", DeviceUtils.getRamTotal());
            paramsJson.put("ramAvailNum", app.getRAMAvailValue());
            paramsJson.put("startupTime", UnityPlayerActivity.startTime);
            paramsJson.put("layertype0626", LayerTypes.layerType);
            paramsJson.put("layertype_business", LayerTypes.businessLayerType);

            JDataManager.thinking.user_set(paramsJson);

            // These four keys are flushed immediately instead of waiting for the tracker's own
            // batching.
            if ("first_userwaynum".equals(aKey) || "userwaynum".equals(aKey) || "active_ab".equals(aKey) || "history_ab".equals(aKey)) {
                JDataManager.thinking.flush();
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Wraps the input in brackets to build an array, then unique-appends it under aKey and
     * flushes. For example, "a",3 becomes ["a",3]; input that is already an array such as [1]
     * becomes [[1]].
     */
    public static void callNativeUserUploadAppend(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            String jsonArrayStr = "[" + aJsonStr + "]"; // 手动添加[] 用来生成json数组
            JSONArray jsonArray = new JSONArray(jsonArrayStr);

            paramsJson = new JSONObject();
            paramsJson.put(aKey, jsonArray);

            JDataManager.thinking.user_uniqAppend(paramsJson);
            JDataManager.thinking.flush();

        } catch (JSONException e) {

        }
    }

    /**
     * Sets a single integer user property; no flush.
     */
    public static void callNativeUserUploadInt(String aKey, int aValue) {
        JSONObject paramsJson = null;
        try {
            paramsJson = new JSONObject();
            paramsJson.put(aKey, aValue);
            JDataManager.thinking.user_set(paramsJson);
        } catch (JSONException e) {

        }
    }

    /**
     * Every game callback in this class uses this same pattern. When the callback thread switch is
     * on, delivery is posted to the callback executor and _callUnity is checked when the task
     * runs; otherwise the callback is made on the caller's thread.
     */
    public static void OnAdIncome(String value) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnAdIncome(value);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnAdIncome(value);
        }
    }

    public static void RewardAdPlay(String name) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnRewardAdPlay(name);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnRewardAdPlay(name);
        }
    }

    public static void RewardAdLoaded(String value) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnRewardAdLoaded(value);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnRewardAdLoaded(value);
        }
    }

    public static void RewardAdClose(String value) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnRewardAdClose(value);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnRewardAdClose(value);
        }
    }

    public static void InterAdPlay(String name) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnInterAdPlay(name);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnInterAdPlay(name);
        }
    }

    public static void InterAdLoaded(String value) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnInterAdLoaded(value);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnInterAdLoaded(value);
        }
    }

    public static void InterAdClose(String value) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnInterAdClose(value);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnInterAdClose(value);
        }
    }

    /**
     * Same dispatch as the ad callbacks, with no argument.
     */
    public static void onRemoteAbConfigChange() {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OnRemoteAbConfigChange();
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OnRemoteAbConfigChange();
        }
    }

    public static void NativeLog(String msg) {
    }

    /**
     * An empty key returns early. Only "pass_adventure" is acted on, and the JSON is still parsed
     * for other keys, so invalid JSON for any key is swallowed.
     */
    public static void callNativeMarketData(String aKey, String aJsonStr) {
        JSONObject paramsJson = null;
        try {
            if (StringUtils.isEmpty(aKey)) return;
            paramsJson = new JSONObject(aJsonStr);
            if (StringUtils.isEqual(aKey, "pass_adventure")) {
                //闯关任务事件
                SDKKeybehaviors.gameData.uploadAdventureEndEvent(paramsJson);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isNativeDebug() {
        return false;
    }

    public static void moveTaskToBack() {
        sdkManager.moveTaskToBack();
    }

    /**
     * Calls WaterfallManager.prepare, then builds {"s_wf_name", "s_delay_time"} for the game. The
     * name stays "" unless a config exists, the stored appsflyer_ad string is non-empty and an
     * item matches it; apply runs only on a match. Any exception returns "" instead of the object.
     */
    public static String callNativeWfconfig() {
        WaterfallManager.prepare();
        String wfName = "";
        String wfDelayTime = "";
        try {
            JSONObject wfConfig = SDKManager.wfconfig;
            // String the config items' wf_c values are searched in; when it is empty no waterfall
            // is chosen, though the delay time is still reported.
            String gidJsonStr = LocalPrefs.getInstance().getString("appsflyer_ad", "");
            if (wfConfig != null)
                wfDelayTime = wfConfig.optString("wf_delay_time");
            if (wfConfig != null && !TextUtils.isEmpty(gidJsonStr)) {
                JSONArray array = wfConfig.getJSONArray("items");
                if (array != null && array.length() > 0) {
                    String wf = getWFName(array, gidJsonStr);
                    if (!TextUtils.isEmpty(wf)) {
                        wfName = wf;
                        WaterfallManager.apply(wfName, gidJsonStr, wfConfig.toString());
                    }
                }
            }
            EventParamBuilder bussiness = new EventParamBuilder();
            bussiness.putString("s_wf_name", wfName);
            bussiness.putString("s_delay_time", wfDelayTime);
            return bussiness.build().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the wf_name of the first item whose wf_c occurs as a substring of gidInfo, skipping
     * items missing either key. For example, [{"wf_c":"abc","wf_name":"W1"}] with gidInfo
     * "x_abc_y" gives "W1"; with no match it gives "".
     */
    public static String getWFName(JSONArray array, String gidInfo) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                String wfName = object.getString("wf_c");
                if (gidInfo.contains(wfName)) {
                    return object.getString("wf_name");
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return "";
    }

    /**
     * Re-shows the banner only if onPause hid one that was ready, so a banner that was never shown
     * stays hidden.
     */
    public static void onResume() {
        if (sdkManager != null) {
            sdkManager.onResume();

            if (bannerReadyOnPause) {
                VisibleBanner();
            }
        }
    }

    /**
     * Records whether a banner was ready to show when the app paused; onResume reads it to decide
     * whether to show it again.
     */
    private static boolean bannerReadyOnPause = false;

    /**
     * Saves SDKManager.bannerReadyShow before hiding, because onResume needs to know whether the
     * banner was ready at the moment of pausing.
     */
    public static void onPause() {
        if (sdkManager != null) {
            sdkManager.onPause();

            bannerReadyOnPause = SDKManager.bannerReadyShow;
            if (bannerReadyOnPause) {
                InVisibleBanner();
            }
        }
    }

    /**
     * Converts using the display density. For example, 50 dp at density 2.0 gives 100 px; it
     * returns 0 when no activity has been set.
     */
    public static float convertDpToPixel(float dp) {
        Context context = app;
        if (context != null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getApplicationContext().getResources().getDisplayMetrics());
        }
        return 0.0f;
    }

    /**
     * Returns the accumulated banner revenue and resets it to zero, so each call reports only the
     * revenue since the previous call.
     */
    public static double getBannerRevenueSum() {
        return sdkManager.bannerRevenueSum.getAndSet(0);
    }

    public static String getNativeAbtestConfigGroup() {
        String group = AbTestManager.getInstance().getConfigGroup();
        return group;
    }

    public static void setConfigGroup(String value) {
        LocalPrefs.getInstance().putString("abtest_config_group_id", value);
    }

    public static void setUserTier(int value) {
        LocalPrefs.getInstance().putInt("user_tier", value);
    }

    public static void setNotNewUser() {
        LocalPrefs.getInstance().putBoolean("active_type", true);
    }

    public static void setNativeBannerLocation(boolean isBottom) {

        SDKManager.isBannerShowBottom = isBottom;
    }

    public static void setNativeBannerSpace(float spaceValue) {
        SDKManager.bannerSpace = spaceValue;
    }

    public static void setNativeBannerBottom() {
        SDKManager.isBannerShowBottom = true;
    }

    /**
     * Reads the stored flag, defaulting to true, and records the value it returned under
     * call_set_is_banner_fixed_height.
     */
    public static boolean isBannerFixedHeight() {
        boolean fixedHeight = LocalPrefs.getInstance().getBoolean("is_banner_fixed_height", true);
        LocalPrefs.getInstance().putBoolean("call_set_is_banner_fixed_height", fixedHeight);
        return fixedHeight;
    }

    public static String getNativeIpCountry() {
        return "";
    }

    public static long getNativeIpRequestTime() {
        return 0;
    }

    public static String getNativeLocalCountry() {
        return DeviceInfo.getLocaleCountry();
    }

    public static String getNativeMediaSource() {
        return App.mediaSource;
    }

    public static String getNativeAbTestTrafficResult() {
        String result = AbTestManager.getInstance().getTrafficResult();
        return result;
    }

    public static void setGameVersion(String version) {
        LocalPrefs.getInstance().putString("game_version", version);
    }

    public static String getAppVersion() {
        return "1.7.0";
    }

    public static String getLayerType(String type) {
        return LayerTypes.getLayerType(type);
    }

    /**
     * Returns 2 in night mode and 1 otherwise, including when reading the configuration throws.
     */
    public static int currentUserInterfaceStyle() {
        int resultStyle = 1;
        try {
            int mode = app.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isNightMode = (mode == Configuration.UI_MODE_NIGHT_YES);
            resultStyle = isNightMode ? 2 : 1;
        } catch (Exception aE) {
        }
        return resultStyle;
    }

    /**
     * Reports the scale as a user property truncated to an int, so 1.15 is sent as 1 and 2.0 as 2,
     * while the game receives the exact float. It falls back to 1.0 on error.
     */
    public static float getSystemFontScale() {
        float systemFontScale = 1.0f;
        try {
            systemFontScale = app.getResources().getConfiguration().fontScale;
            EventParamBuilder params = new EventParamBuilder();
            params.putInt("fontsize", (int) systemFontScale);
            JDataManager.thinking.user_set(params.build());

        } catch (Exception aE) {
            systemFontScale = 1.0f;
        }
        return systemFontScale;
    }

    /**
     * From API 26 it scans active playback configurations for music content; below that it uses
     * isMusicActive. Any exception yields false.
     */
    public static boolean isOtherAudioPlaying() {
        boolean result = false;
        try {
            AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            boolean isPlay = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<AudioPlaybackConfiguration> configs = audioManager.getActivePlaybackConfigurations();
                for (int i = 0; i < configs.size(); i++) {
                    AudioAttributes audio = configs.get(i).getAudioAttributes();
                    if (audio.getContentType() == AudioAttributes.CONTENT_TYPE_MUSIC) {
                        isPlay = true;
                        break;
                    }
                }
            } else {
                isPlay = audioManager.isMusicActive();
            }
            result = isPlay;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * SQL helpers swallow errors: set does nothing, get returns "" and init returns false.
     */
    public static void callNativeSetItemSql(String key, String value) {
        try {
            SqlHelper.setItem(key, value);
        } catch (Exception ex) {
        }
    }

    public static String callNativeGetItemSql(String key) {
        try {
            return SqlHelper.getItem(key);
        } catch (Exception ex) {
        }
        return "";
    }

    public static boolean callNativeInitSql(String key, String def_str) {
        try {
            return SqlHelper.init(app, key, def_str);
        } catch (Exception ex) {
        }
        return false;
    }

    public static void callExitGame() {
    }

    /**
     * Sends the event to AppsFlyer and Firebase at most once per install, using a pref value of
     * "1" as the sent marker; the marker is written only after sending. Keys containing "24" or
     * "168" are sent to Firebase with an "s_" prefix, and a mirror event is tracked under
     * s_app_listener_event.
     */
    static void uploadOnceDataManager(String aKey){

        String value=LocalPrefs.getInstance().getString(aKey, "0");
        if(value.equals("1")){
            return;
        }
        JDataManager.appsflyer.eventTracking(aKey, null);
        if(aKey.contains("24") || aKey.contains("168")){
            JDataManager.firebase.eventTracking("s_"+aKey, null);
        }else {
            JDataManager.firebase.eventTracking(aKey, null);
        }
        JSONObject ap = new JSONObject();
        try {
            ap.put("s_event_name", aKey);
            ap.put("s_event_platform", "appsflyer_firebase");
            JDataManager.thinking.eventTracking("s_app_listener_event", ap);
        } catch (JSONException e) {
            // 属性转换错误
        }
        LocalPrefs.getInstance().putString(aKey,"1");
    }

    /**
     * Same fan-out without the once-only marker, and the "s_" prefix applies only when the key
     * starts with "24" or "168" rather than merely containing it.
     */
    static void uploadDataManager(String aKey){

        JDataManager.appsflyer.eventTracking(aKey, null);
        if(aKey.startsWith("24") || aKey.startsWith("168")){
            JDataManager.firebase.eventTracking("s_"+aKey, null);
        }else {
            JDataManager.firebase.eventTracking(aKey, null);
        }
        JSONObject ap = new JSONObject();
        try {
            ap.put("s_event_name", aKey);
            ap.put("s_event_platform", "appsflyer_firebase");
            JDataManager.thinking.eventTracking("s_app_listener_event", ap);
        } catch (JSONException e) {
            // 属性转换错误
        }
    }

    /**
     * Skips Facebook init when the is_open_fbsdk pref is false, which defaults to true. Init
     * failures are reported as s_app_listener_catch with s_stage failure_fb instead of
     * propagating.
     */
    public static void initFB(){
        if(!LocalPrefs.getInstance().getPrefs().getBoolean("is_open_fbsdk", true)){
            return;
        }
        try {
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
        }catch (Exception e){
            //facebook 设置错误，影响sdk初始化
            JSONObject object = new JSONObject();
            try {
                object.put("s_stage", "failure_fb");
                object.put("s_catch_msg", e.toString());
                JDataManager.thinking.eventTracking("s_app_listener_catch", object);
            } catch (JSONException ex) {

            }
        }
    }

    public static boolean getReadyByAdType(String aAdType) {
        return AlmaxAdManager.isReady(aAdType);
    }

    public static boolean getGameSoundMusicStatus() {
        return LocalPrefs.getInstance().getBoolean("game_sound_music_status", false);
    }

    public static void setGameSoundMusicStatus(boolean aOpen) {
        LocalPrefs.getInstance().putBoolean("game_sound_music_status", aOpen);
    }

    public static boolean getGameSoundEffectStatus() {
        return LocalPrefs.getInstance().getBoolean("game_sound_effect_status", true);
    }

    public static void setGameSoundEffectStatus(boolean aOpen) {
        LocalPrefs.getInstance().putBoolean("game_sound_effect_status", aOpen);
    }

    /**
     * Returns 1 when consent is allowed, 2 when all is denied, and 0 otherwise; the allowed check
     * wins if both hold.
     */
    public static int getPrivacyPreferenceCode() {
        int code = 0;
        boolean isAllow = PrivacyConsent.getInstance().isAllowed();
        if (isAllow) code = 1;
        else if (PrivacyConsent.getInstance().isDeniedAll()) code = 2;

        return code;
    }

    public static int getOsVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The switch forces true. Otherwise it returns true only when both the optimize status and the
     * running status equal "normal".
     */
    public static boolean needLoadOtherThings() {
        if (LoadOtherThingsSwitch.getInstance().isEnabled()) {
            return true;
        }
        return StringUtils.isEqual(SDKManager.s_optimize_userwaynum, "normal")
                && StringUtils.isEqual(SDKManager.running_status, "normal");
    }

    /**
     * "2" opens feedback, "1" runs the review flow chosen by oprtype, and "3" opens about-us;
     * other values do nothing.
     */
    public static void callNativeComment(String type) {
        String feedbackType = "feedback";
        switch (type) {
            case "2":
                Intent intent2 = new Intent(app, JfeedbackActivity.class);
                intent2.putExtra("type", feedbackType);
                app.startActivity(intent2);
                break;
            case "1":
                // Debounces taps: a call within 500 ms of the last accepted one returns. The first
                // call always passes because clickTime starts at 0.
                if (System.currentTimeMillis() - clickTime > 500) {//点击太过频繁
                    clickTime = System.currentTimeMillis();
                } else {
                    return;
                }
                if (StringUtils.isEqual(oprtype, "a")) {
                    showReviewBySystem();
                }else if (StringUtils.isEqual(oprtype, "b")) {
                    AppReviewManager appReviewMgr = new AppReviewManager();
                    appReviewMgr.showReview(app, InReviewType.In_Review, false, new ReviewCallback() {
                        @Override
                        public void onStatus(String aCode, String aData) {

                        }
                    });
                }else if (StringUtils.isEqual(oprtype, "c")) {
                    // in-app review until one has finished, then the store review
                    if(LocalPrefs.getInstance().getPrefs().getInt("oprtype_in_count",0) == 0){
                        AppReviewManager appReviewMgr = new AppReviewManager();
                        appReviewMgr.showReview(app, InReviewType.In_Review, false, new ReviewCallback() {
                            @Override
                            public void onStatus(String aCode, String aData) {
                                if (StringUtils.isEqual(aCode, "InReviewEnd")) {
                                    // Counts completed in-app reviews only when the code is
                                    // "InReviewEnd"; once the count is non-zero, later taps go to
                                    // the store review.
                                    LocalPrefs.getInstance().getPrefs().putInt("oprtype_in_count", LocalPrefs.getInstance().getPrefs().getInt("oprtype_in_count", 0) + 1);
                                }
                            }
                        });
                    }else {
                        showReviewBySystem();
                    }
                }
                break;
            case "3":
                String aboutUs = "aboutUs";
                Intent intent = new Intent(app, JfeedbackActivity.class);
                intent.putExtra("type", aboutUs);
                app.startActivity(intent);
                break;
        }
    }

    private static long clickTime = 0L;

    /**
     * Opens the store review page through AppReviewManager and ignores its status callback.
     */
    private static void showReviewBySystem() {
        AppReviewManager appReviewMgr = new AppReviewManager();
        appReviewMgr.showReview(app, InReviewType.OpenStore_Review, false, new ReviewCallback() {
            @Override
            public void onStatus(String aCode, String aData) {

            }
        });
    }

    public static void setNativeBugsnagContext(String contextInfo) {
        //设置 crash 上报 context
        if (Bugsnag.isStarted()) {
            Bugsnag.setContext(contextInfo);
        }
    }

    public static String getDistinctId() {
        return JDataManager.thinking.distinctId();
    }

    public static void openGameById(String id) {
        if (CallbackThreadSwitch.getInstance().isEnabled()) {
            ThreadPools.getInstance().getCallbackExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (_callUnity != null) {
                        _callUnity.OpenGameById(id);
                    }
                }
            });
        } else {
            if (_callUnity != null) _callUnity.OpenGameById(id);
        }
    }

    /**
     * Parses the JSON and sends it through JDataManager.HSData; failures are printed, not
     * rethrown.
     */
    public static void hsEventTrack(String eventName, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JDataManager.HSData.hseventTracking(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped until HSTracker is initialized. The value is stored as a plain string under
     * event_name, not parsed as JSON.
     */
    public static void hsEventUserSet(String event_name, String json) {
        try {
            if (HSTracker.isInitSdk()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(event_name, json);
                HSTracker.getInstance().user_set(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only on API 26 and above when the vibrator reports amplitude control; false when no app
     * context exists or on error.
     */
    public static boolean isVibrationAdvanced() {
        boolean advanced = false;
        try {
            if (App.mAppContext == null) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                advanced = ((Vibrator) App.mAppContext.getSystemService(Context.VIBRATOR_SERVICE)).hasAmplitudeControl();
            }
        } catch (Exception e) {
        }
        return advanced;
    }

    /**
     * Vibrate ringer mode gives true and silent mode gives false. In normal mode, API 30 and below
     * read the vibrate-when-ringing setting, while newer versions ask shouldVibrate for the ringer
     * type.
     */
    public static boolean isVibrationEnabled() {
        try {
            if (App.mAppContext == null) return false;
            AudioManager audioManager = (AudioManager) App.mAppContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) return false;
            int ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) return true;
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    try {
                        return android.provider.Settings.System.getInt(App.mAppContext.getContentResolver(),
                                Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                } else {
                    try {
                        return audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
            }
            return false;
        } catch (Exception e){
            return false;
        }
    }

    public static void vibrateCancel() {
        ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    public static void vibrateRepeat(long[] pattern, int repeat) {
        ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, repeat);
    }

    /**
     * Expects {"timings":[...],"amplitudes":[...]}. createWaveform rejects arrays of unequal
     * length or amplitudes outside 0–255 (or -1 for default), and that exception is caught, so
     * nothing plays. Below API 26 it returns at once.
     */
    public static void vibrateRepeat(String json) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            JSONObject object = new JSONObject(json);
            JSONArray timingArray = object.getJSONArray("timings");
            int timingCount = timingArray.length();
            long[] timings = new long[timingCount];
            for (int i = 0; i < timingCount; i++) {
                timings[i] = timingArray.getLong(i);
            }
            JSONArray amplitudeArray = object.getJSONArray("amplitudes");
            int amplitudeCount = amplitudeArray.length();
            int[] amplitudes = new int[amplitudeCount];
            for (int i = 0; i < amplitudeCount; i++) {
                amplitudes[i] = amplitudeArray.getInt(i);
            }
            // A repeat index of -1 plays the waveform once.
            VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, -1);
            ((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(effect);
        } catch (Exception e) {
            e.toString();
        }
    }

    public static String getSimCountryIso () {
        if (app != null) {
            return DeviceUtils.getSimCountryIso(app);
        }
        return "";
    }

    public static String getNetworkCountryIso () {
        if (app != null) {
            return DeviceUtils.getNetworkCountryIso(app);
        }
        return "";
    }

    /**
     * Builds a device and session info object for the game. If any put throws a JSONException, it
     * reports s_app_listener_catch with code 3800 and returns "".
     */
    public static String callNativeInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("opt", SDKManager.s_optimize_userwaynum);
            json.put("memory_type", UnityPlayerActivity.sAnrMemoryType);
            json.put("anr_times", OptHelper.getInstance().getAnrTimes());
            json.put("running_status", SDKManager.running_status);

            // 获取当前时间
            Calendar calendar = Calendar.getInstance();
            // 基于本地时间的的毫秒数计算偏移量
            TimeZone defaultTimeZone = TimeZone.getDefault();
            // Whole hours of the current UTC offset, truncated toward zero by integer division:
            // +5:30 is 19800000 ms, which gives 5, and -3:30 gives -3.
            json.put("time_zone", defaultTimeZone.getOffset(calendar.getTimeInMillis())/1000/3600);

            json.put("network", DeviceInfo.getNetworkType(app));
            json.put("os", "android");
            // "n2" marks an unset value: the stored countryCode is tried first, then the stored
            // ip_country, and if that is also unset or empty, the device locale country is used.
            String value = LocalPrefs.getInstance().getString("countryCode", "n2");
            if (StringUtils.isEqual("n2", value)) {
                value = LocalPrefs.getInstance().getString("ip_country", "n2");
                if (StringUtils.isEqual("n2", value) || StringUtils.isEqual("", value)) {
                    value = DeviceInfo.getLocaleCountry();
                }
            }
            json.put("country", value);
            json.put("device_model", Build.MODEL);
            json.put("app_ver", "1.7.0");
            json.put("os_ver", Build.VERSION.RELEASE);
            json.put("system_language", DeviceInfo.getSystemLanguage(app));
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("carrier", DeviceUtils.getCarrier(app));

            json.put("distinct_id", JDataManager.thinking.distinctId());
            json.put("install_time", InstallInfo.getInstallTime());
            json.put("country_iso", SDKBridge.getSimCountryIso());
            json.put("local_language", LanguageUtils.getLocalLanguage());

            return json.toString();
        } catch (JSONException e) {
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", "failure");
            params.putString("s_catch_msg", e.toString());
            params.putString("s_catch_code", "3800");
            JDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }

        return "";
    }

    public static int getInstallDays() {
        return InstallInfo.getInstallDays();
    }

    public static int getActiveDays() {
        return InstallInfo.getActiveDays();
    }

    public static void callNativeUserCommentInfo(String commentInfo) {
        new CommentReporter().report(commentInfo);
    }

    public static void trackGameEndRevenue(String params) {
        SDKManager.gameRevenueParams = params;
    }

    /**
     * Acts only on the event name s_bug_notify_msg. Both error_info and stack are required; a
     * missing key or invalid JSON throws, the exception is caught and nothing is sent to Bugsnag.
     */
    public static void callBugNotifyMsg(String eventname, String value) {
        JSONObject paramsJson = null;
        try {
            if (StringUtils.isEqual("s_bug_notify_msg", eventname)) {
                // 提交Unity异常信息
                // 如{error_info:"This is an error_info string",stack:"Unity line0 \n Unity line1"}
                paramsJson = new JSONObject(value);
                String error_info = paramsJson.getString("error_info");
                String stackStr = paramsJson.getString("stack");
                Exception exception = new UnityException(error_info, stackStr);
                if (Bugsnag.isStarted()) {
                    Bugsnag.notify(exception);
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Carries a game-side error message and stack into Bugsnag as a Java exception.
     */
    static class UnityException extends Exception {
        private final String message;
        private final StackTraceElement[] stackTrace;

        /**
         * super() receives no message, so the overrides below are what expose the message and the
         * parsed trace.
         */
        public UnityException(String message, String stack) {
            super();
            this.message = message;
            this.stackTrace = parseTrace(stack);
        }

        private StackTraceElement[] parseTrace(String stack) {
            StackTraceElement[] trace = null;
            try {
                if (stack.contains("\n")) {
                    String[] st = stack.split("\\n");
                    trace = new StackTraceElement[st.length];
                    for (int i = 0; i < st.length; i++) {
                        trace[i] = new StackTraceElement(st[i], "", "", 0);
                    }
                } else {
                    trace = new StackTraceElement[]{new StackTraceElement(stack, "", "", 0)};
                }
            } catch (Exception e) {
                trace = new StackTraceElement[]{new StackTraceElement(stack, "", "", 0)};
            }
            return trace;
        }

        @Override
        public String getLocalizedMessage() {
            return message;
        }

        /**
         * Returns the stored error_info, since the superclass was built without a message.
         */
        @Override
        public String getMessage() {
            return message;
        }

        @NonNull
        @Override
        public StackTraceElement[] getStackTrace() {
            return stackTrace;
        }
    }

    /**
     * Sends the event to AppsFlyer only, then mirrors it to s_app_listener_event with platform
     * "appsflyer".
     */
    public static void uploadDataAFManager(String aKey) {

        try{
            JDataManager.appsflyer.eventTracking(aKey, null);
            JSONObject ap = new JSONObject();
            ap.put("s_event_name", aKey);
            ap.put("s_event_platform", "appsflyer");
            JDataManager.thinking.eventTracking("s_app_listener_event", ap);
        } catch (JSONException e) {}
    }

    /**
     * Returns the string "true" when App.mediaSource is one of three listed preload sources, and
     * "false" otherwise, including when it is empty.
     */
    public static String callNativeIsPreMedia() {
        return (!TextUtils.isEmpty(App.mediaSource) &&
                (App.mediaSource.equals("onedigitalturbine_int") || App.mediaSource.equals("aura_int") || App.mediaSource.equals("vivootapreload_int")) ? "true" : "false");
    }

    /**
     * Package access to the receiver registered by GameInit; null before that.
     */
    static IAndroidCallUnity getCallUnity() {
        return _callUnity;
    }
}
