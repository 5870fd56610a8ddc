/*
 * Starts the game's ad, consent and analytics services and gives the Unity game one object for
 * showing and preloading ads. init either starts ads at once, when no consent prompt is needed, or
 * requests remote config with a 15-second fallback timer. Either path ends in onAsyncInitSDK,
 * which runs AdInit; the isInit flag lets the config reply and the timer start it only once
 * between them. AdInit waits for consent, builds an AdConfig and starts the direct-ad and Almax
 * managers, and the Almax init-result callback sets ADSDK_Init and replays banner and preload
 * requests. Most state is static and shared: the enable flags, unit ids, platformType and
 * countryCode are written by config parsing and read by the show, load and banner methods.
 */
package com.unity3d.player;

import android.os.Build;
import android.view.View;

import com.adq.sdk.base.BaseAdQualityFirstInit;
import com.adq.sdk.hsabtest.v2base.HsAbTestManager;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.blockcrush.ad.almax.base.AlmaxAdListener;
import com.blockcrush.ad.almax.base.SeiAdConst;
import com.blockcrush.ad.almax.type.banner.PBannerTrackHelper;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.torlenex.game.datareport.core.api.JDataSDKEvent;
import com.bugsnag.android.Bugsnag;
import com.direct.ad.channels.base.DirectAdInfo;
import com.direct.ad.channels.base.DirectAdLoadListener;
import com.direct.ad.channels.base.DirectAdType;
import com.google.common.util.concurrent.AtomicDouble;
import common.DeviceInfo;
import com.unity3d.player.utils.OsVersion;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import abflag.AbFlagChecker;
import abtest.AbTestReporter;
import adconfig.AdConfig;
import adhub.AdManagerHub;
import adhub.ConsentDialogHelper;
import adinit.AdInitFinisher;
import adlogic.AdLogicListener;
import adreport.AdEventReporter;
import adstate.AdStateManager;
import almaxad.AlmaxAdManager;
import almaxad.AlmaxAdManager.BannerController;
import banner.BannerAdListener;
import common.EventParamBuilder;
import common.JsonUtils;
import common.LocalPrefs;
import common.ResetHelper;
import common.StringUtils;
import common.TaskScheduler;
import configstore.LowestConfigStore;
import configstore.WfConfigStore;
import defend.DefendConfig;
import devicegrade.DeviceGradeHelper;
import directad.DirectAdManager;
import directcheck.DirectAdChannelCheck;
import directlistener.DirectAdListener;
import interstitial.InterstitialCallback;
import interstitial.InterstitialListener;
import privacy.PrivacyConsent;
import quality.QualityFirstReporter;
import remoteconfig.ConfigApplier;
import remoteconfig.ConfigRequester;
import remoteconfig.PpmManager;
import revenue.AdRevenueLogger;
import revenue.AdRevenueUploader;
import reward.RewardCallback;
import reward.RewardLoadListener;
import ump.UmpManager;
import ump.UmpResultListener;

/**
 * Singleton bridge between the Unity activity and the ad, consent and reporting helpers; instance
 * state holds the init flags and show counters, while static fields carry config shared with other
 * classes.
 */
public class SDKManager {

    private static final String TAG = "SDKManager";

    public static UnityPlayerActivity appActivity; //主activity
    /**
     * Set to true only in the Almax adSDKInitResult callback; until then every show, load and
     * banner method returns early or reports "no_init".
     */
    private boolean ADSDK_Init = false;  //广告SDK是否初始化
    /**
     * Starts as "max"; set to "admob" when the A/B logic picks the admob branch. It selects where
     * setCountryCode reads from and appears in Bugsnag metadata and the interstitial crash-context
     * string.
     */
    public static String platformType = "max";
    /**
     * Filled from the config's "country_code" key, or by setCountryCode once the ad SDK has
     * started.
     */
    public static String countryCode = "";

    /**
     * When false, AdInit calls ResetHelper.reset instead of starting ads, and showInsert and
     * showReward report the "_opt" event name instead of "s_ad_show_action" when the ad_report
     * pref is on.
     */
    public static boolean isADShow = true;  //广告是否要打开(unity调用)
    public static boolean isBannerShow = true; //是否显示banner(unity调用)
    public static boolean isInsertShow = true; //是否显示插屏(unity调用)
    public static boolean isRewardShow = true; //是否显示激励视频(unity调用)

    /**
     * Set on every showBanner call, before the init check, so a banner request made before the ad
     * SDK is ready is replayed by doTaskFromUnity.
     */
    AtomicBoolean isCallShowBannerFromUnity = new AtomicBoolean(false); //是否unity调用过 显示Banner
    /**
     * Set by loadInsert before its enable and init checks, so it records that a preload was asked
     * for even when the call returned early.
     */
    AtomicBoolean isCallLoadInterFromUnity = new AtomicBoolean(false); //是否unity调用过 预加载
    AtomicBoolean isCallLoadRVFromUnity = new AtomicBoolean(false); //是否unity调用过 预加载激励视频
    /**
     * Shared by the config success handler and the 15-second fallback timer; each uses
     * compareAndSet(false, true), so onAsyncInitSDK runs at most once through those two paths.
     */
    AtomicBoolean isInit = new AtomicBoolean(false); //是否防止被调用了两次

    /**
     * True only between InVisibleBanner and the next VisibleBanner; VisibleBanner does nothing
     * unless this is set.
     */
    public boolean isVisibleBanner = false; //是否隐藏了banner
    /**
     * Restored from the "inter_times" pref in init, default 0.
     */
    public int interShowTimes = 0; // 插屏的显示次数
    public int rewardShowTimes = 0; // 激励视频的显示次数

    /**
     * While "normal", AdInit falls back to the stored lowest config and initRequest restores the
     * saved adwaynum. The value is also sent in user_set and used as Bugsnag's user name unless
     * running_status says otherwise.
     */
    public static String s_optimize_userwaynum = "normal";//用户优化标签
    /**
     * Any value other than "normal" makes setRunningStatus report it and replaces
     * s_optimize_userwaynum in the Bugsnag user and "opt" metadata.
     */
    public static String running_status = "normal";//running_status 为ab



    /**
     * Set to true inside the consent-dialog callback, whichever dialog path ran.
     */
    public static AtomicBoolean isOpenUmp = new AtomicBoolean(false); // 是否打开授权弹窗
    /**
     * Set when AdInit finds no consent; the consent callback calls AdInit again only when this is
     * set.
     */
    public static AtomicBoolean isBlockerByGDPR = new AtomicBoolean(false); //是否授权弹窗拦住了
    /**
     * When all three unit ids are non-empty, AdInit uses them as given and records the ad source
     * "s1"; they come from the onMaxLogic callbacks.
     */
    public static String maxBannerId = ""; //banner广告位ID
    public static String maxInterstitialId = ""; //插屏广告位ID
    public static String maxRewardId = ""; //激励视频广告位ID
    public static String s_device_properties = "";  //设备属性
    public static boolean bannerShowed = false; //banner是否显示过
    public static boolean isBannerShowBottom = true; //banner是否在底部
    public static float bannerSpace = 0; //banner距底部距离
    /**
     * Passed unchanged to upload_game_end_revenue for interstitial and reward revenue.
     */
    public static String gameRevenueParams = ""; //游戏收益上报参数

    public static String userScheme = "9999"; //用于ABTest的用户方案
    /**
     * Overwritten only when the config reply has an "isUnderR" key.
     */
    public static boolean isUnderR = false; //是不是大R用户
    public static boolean isOpenHSAnalyticsSDK = false; //是否开启HS打点SDK
    public static boolean bannerReadyShow = false; //banner正在显示时为true

    /**
     * Holds the last non-null "wfconfig" object from the config reply.
     */
    public static JSONObject wfconfig; //wf相关配置

    /**
     * Replaces the stored config only with a non-null object, so a null argument keeps the earlier
     * value.
     */
    public static void getInitWfConfigModel(JSONObject wfconfig) {
        try {
            if (wfconfig != null) {
                SDKManager.wfconfig = wfconfig;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first initialised, on the
     * first getInstance call, so creation is lazy and thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private final static SDKManager INSTANCE = new SDKManager();

        static SDKManager getSingleton() {
            return INSTANCE;
        }
    }

    //单例目的为了 方便unity 调用
    public static SDKManager getInstance() {
        return SDKManager.SingletonHolder.getSingleton();
    }

    /**
     * Private so the only instance is the one in SingletonHolder.
     */
    private SDKManager() {

    }


    public boolean getAdSdkInit() {
        return ADSDK_Init;
    }

    /**
     * appActivity is stored first because every later step, including posted and scheduled tasks,
     * reads the static field; the listener's toGame runs synchronously before any SDK work.
     */
    public void init(UnityPlayerActivity appActivity, SDKManager.SDKListener eventHandler) {
        SDKManager.appActivity = appActivity;
        eventHandler.toGame();

        // Reads saved show counters (default 0 when absent) into the instance fields and writes
        // them back through the dedicated setters.
        interShowTimes = LocalPrefs.getInstance().getInt("inter_times", 0);
        rewardShowTimes = LocalPrefs.getInstance().getInt("reward_times", 0);
        //保存到本地
        LocalPrefs.getInstance().setInterShowTimes(interShowTimes);
        LocalPrefs.getInstance().setRewardShowTimes(rewardShowTimes);

        //不用授权
        if (!UmpManager.getInstance().isUmpRequired()) {
            // No consent prompt needed, so ads start at once with no config request and no
            // fallback timer; isInit is not touched on this path.
            onAsyncInitSDK();
        } else {
            // The timer is scheduled before the request so ads still start if the request fails
            // (onFailure never starts them) or takes longer than 15 seconds.
            defaultInitSDKTimerTask();
            initRequest();
            AbTestReporter.reportStart(appActivity, System.currentTimeMillis());
        }

        // Startup and activity events plus the running-status report run as a posted task, after
        // init has returned.
        TaskScheduler.getInstance().post(() -> {
            SDKKeybehaviors.event.appStartups();
            SDKKeybehaviors.event.UserActive();
            setRunningStatus();
        });


    }



    /**
     * Feeds the stored lowest config into the A/B setup. If its onMaxLogic callback fires, it
     * writes the unit ids both to the static fields and to the given adConfig. Any exception,
     * including a stored text that does not parse as JSON, is reported with catch code 2040, and
     * adConfig keeps its earlier unit ids.
     */
    private void initAdConfigByLowest(AdConfig adConfig) {
        String json = LowestConfigStore.load();
        try {
            AdManagerHub.getInstance().initAbTest(
                    SDKManager.appActivity,
                    new JSONObject(json),
                    new AdLogicListener() {
                        @Override
                        public void onMaxLogic(String insert, String reward, String banner, String app_open) {
                            SDKManager.platformType = "max";
                            SDKManager.maxInterstitialId = insert;
                            SDKManager.maxRewardId = reward;
                            SDKManager.maxBannerId = banner;

                            adConfig.banner.unitId = banner;
                            adConfig.inter.config.unitId = insert;
                            adConfig.reward.config.unitId = reward;
                        }

                        @Override
                        public void onAdmobLogic() {
                            SDKManager.platformType = "admob";
                        }
                    }
            );
        } catch (Exception e) {
            JDataManager.thinking.eventTracking("s_app_listener_catch",
                    new EventParamBuilder()
                            .put("s_stage", "init_adConfig_by_lowest")
                            .put("s_catch_msg", e.getMessage())
                            .put("s_catch_code", "2040")
                            .build());
        }
    }

    public void setRunningStatus() {

        // Only non-default statuses are reported; "normal" sends nothing.
        if (!StringUtils.isEqual("normal", running_status)) {
            JDataManager.thinking.eventTracking("s_check_config",
                    new EventParamBuilder()
                            .put("s_stage", running_status)
                            .build());
        }
    }

    /**
     * Reports s_bx_ab_live once per adwaynum when ad_info has ab_live "1". Example: adwaynum 12
     * builds the pref key "s_bx_ab_live_12"; the first call reports waynum 12 and sets the key,
     * later calls see true and skip. adwaynum defaults to 9999 when absent. Exceptions, such as a
     * non-numeric adwaynum, are swallowed with nothing reported.
     */
    private void reportBxAbLive(JSONObject adInfoJson) {
        try {
            int adwayNum = 9999;
            if (adInfoJson.has("adwaynum")) {
                adwayNum = adInfoJson.getInt("adwaynum");
            }

            if (adInfoJson.has("ab_live") && StringUtils.isEqual("1", adInfoJson.getString("ab_live"))) {
                String key = "s_bx_ab_live_" + adwayNum;
                boolean statsFlag = LocalPrefs.getInstance().getPrefs().getBoolean(key, false);
                if (!statsFlag) {
                    EventParamBuilder eventParamBuilder = new EventParamBuilder();
                    eventParamBuilder.putInt("waynum", adwayNum);
                    JDataManager.thinking.eventTracking("s_bx_ab_live", eventParamBuilder.build());
                    LocalPrefs.getInstance().getPrefs().putBoolean(key, true);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * android 8以下上报
     * @param adType 广告类型
     * @param revenue 广告收益
     */
    private void uploadAdToAF(String adType, double revenue) {
        // Build.VERSION_CODES.O is API 26, so this runs only on Android 7.x and lower; the same
        // map goes to AppsFlyer and, as JSON, to the thinking tracker with currency fixed to USD.
        if (OsVersion.getSdkInt() < Build.VERSION_CODES.O) {
            Map<String, Object> params = new HashMap<>();
            params.put("af_revenue", revenue);
            params.put("adType", adType);
            params.put("af_currency", "USD");
            JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af", params);
            JDataManager.thinking.eventTracking("s_ad_revenue_to_af", JsonUtils.toJson(params));
        }
    }

    /**
     * A null or empty object resets the stored A/B test data instead of setting it; the report
     * call runs in both cases, including with null.
     */
    private static void initHsAbtestResponseData(JSONObject defendInfo) {
        if (defendInfo != null && defendInfo.length() > 0) {
            HsAbTestManager.getInstance().setAllAbTestJsonObj(defendInfo);
        } else {
            HsAbTestManager.getInstance().resetAbTestJsonObj();
        }
        AbTestReporter.reportAbTest(defendInfo);
    }

    public void AdInit() {
        // Without consent no ad work starts, not even the privacy report below; the blocker flag
        // lets the consent callback call AdInit again later.
        if (!PrivacyConsent.getInstance().isConsentGiven()) {
            isBlockerByGDPR.set(true);
            return;
        }

        // Runs 15 seconds later and only for CCPA users: the stored do-not-sell int maps 0 to
        // "default", positive to "yes", negative to "no" (for example -1 gives "no").
        TaskScheduler.getInstance().schedule(() -> {
            if (PrivacyConsent.getInstance().isCcpaScope()) {
                int intDoNoSell = LocalPrefs.getInstance().getPrefs().getInt("key_do_not_sell_int", 0);
                String sellSet = "default";
                if (intDoNoSell == 0) {
                    sellSet = "default";
                } else {
                    if (intDoNoSell > 0) {
                        sellSet = "yes";
                    } else {
                        sellSet = "no";
                    }
                }
                JDataManager.thinking.eventTracking("s_privacy_action",
                        new EventParamBuilder().put("sell_set", sellSet).build());
            }

        }, 15, TimeUnit.SECONDS);

        //广告是否开启
        if (isADShow) {
            // SDK setup is skipped once the init result has arrived; PubMatic and APS setup below
            // still run on every call where ads are enabled.
            if (ADSDK_Init == false) {

                AdConfig adConfig = new AdConfig();
                adConfig.inter.config.mode = "selective";
                adConfig.platform = platformType;
                // Banner size is 15 dp converted to pixels for the current device.
                adConfig.banner.size = DeviceInfo.dpToPx(15.0F);

                // Unit ids from remote config take priority; the local fallbacks below are used
                // only when at least one id is missing.
                if (StringUtils.isNotEmpty(maxBannerId)
                        && StringUtils.isNotEmpty(maxInterstitialId)
                        && StringUtils.isNotEmpty(maxRewardId)) {
                    adConfig.banner.unitId = maxBannerId;
                    adConfig.inter.config.unitId = maxInterstitialId;
                    adConfig.reward.config.unitId = maxRewardId;

                    LocalPrefs.getInstance().setAdSource("s1");

                } else if (StringUtils.isEqual("max", adConfig.platform)) {
                    LocalPrefs.getInstance().setAdSource("local");

                    if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {
                        // 兜底更新后的策略拉取
                        initAdConfigByLowest(adConfig);
                    } else {
                        adConfig.banner.unitId = "YOUR_MAX_BANNER_ID";
                        adConfig.inter.config.unitId = "YOUR_MAX_INTER_ID";
                        adConfig.reward.config.unitId = "YOUR_MAX_REWARD_ID";
                        AdRevenueUploader.upload("YOUR_MAX_BANNER_ID,YOUR_MAX_INTER_ID,YOUR_MAX_REWARD_ID");
                    }
                }

                // The direct-ad manager is set up only when at least one of its interstitial or
                // reward channels is available; its revenue callback forwards to
                // SDKKeybehaviorsDirectAd.
                if (DirectAdChannelCheck.isInterstitialAvailable() || DirectAdChannelCheck.isRewardAvailable()) {
                    DirectAdManager.init(
                            appActivity,
                            adConfig,
                            new DirectAdListener() {
                                @Override
                                public void directAdReadyNotify(DirectAdInfo adInfo) {

                                }

                                @Override
                                public void directAdRevenue(DirectAdInfo adInfo) {
                                    SDKKeybehaviorsDirectAd.uploadKeyData(adInfo);
                                }

                                @Override
                                public void directAdSDKInitResult(String s, Boolean aBoolean, String s1) {

                                }
                            }
                    );
                }

                AlmaxAdManager.init(appActivity, adConfig, new AlmaxAdListener() {
                    @Override
                    public void adReadyNotify(AdConfig adConfig) {
                        // All three case labels fall through to the end, so ready notifications
                        // have no effect here.
                        switch (adConfig.adType) {
                            case bannerAd:
                            case interAd:
                            case rewardAd:
                        }
                    }

                    @Override
                    public void adSDKInitResult(Boolean aBoolean, String countryCode) {
                        // ADSDK_Init must be true before doTaskFromUnity runs, because showBanner,
                        // loadInsert and loadReward return early while it is false.
                        ADSDK_Init = true;
                        doTaskFromUnity();
                        setCountryCode();
                        // Metadata and the country code are saved 5 seconds later; any exception
                        // inside the task is swallowed, which also skips AdInitFinisher.finish.
                        TaskScheduler.getInstance().schedule(() -> {
                            try {
                                if (Bugsnag.isStarted()) {
                                    Bugsnag.addMetadata("account", "countryCode", countryCode);
                                    Bugsnag.addMetadata("account", "platformType", platformType);
                                    if (running_status.equals("normal")) {
                                        Bugsnag.addMetadata("account", "opt", s_optimize_userwaynum);
                                    } else {
                                        Bugsnag.addMetadata("account", "opt", running_status);
                                    }
                                }
                                // countryCode here is the callback parameter, which hides the
                                // static field; an empty value is stored as "n2".
                                if ("".equals(countryCode)) {
                                    LocalPrefs.getInstance().putString("countryCode", "n2");
                                } else {
                                    LocalPrefs.getInstance().putString("countryCode", countryCode);
                                }

                                AdInitFinisher.getInstance().finish();
                            } catch (Exception e) {
                            }
                        }, 5, TimeUnit.SECONDS);

                        QualityFirstReporter.getInstance().reportInit(BaseAdQualityFirstInit.sAdId);
                    }

                    @Override
                    public void adRevenue(AdConfig adConfig) {
                        // Every revenue event is logged first; a revenue of zero or less is then
                        // reported with code 1060, but processing continues.
                        AdRevenueLogger.log(adConfig, SDKManager.platformType);


                        if (adConfig.revenue <= 0) {
                            JDataManager.thinking.eventTracking("s_app_listener_catch",
                                    new EventParamBuilder()
                                            .put("s_stage", "ad_revenue")
                                            .put("s_catch_msg", "ad revenue is <= 0")
                                            .put("network_name", adConfig.networkName)
                                            .putObject("ad_type", adConfig.adType)
                                            .putDouble("ad_revenue", adConfig.revenue)
                                            .put("ad_review_id", adConfig.reviewId)
                                            .put("ad_create_id", adConfig.createId)
                                            .put("s_catch_code", "1060")
                                            .build());
                        }

                        // For interstitial and reward ads the game gets OnAdIncome on the callback
                        // thread, before the posted uploads below.
                        if (adConfig.adType != AdConfig.AdType.bannerAd) {
                            //会计SDK的回调
                            EventParamBuilder eventParamBuilder = new EventParamBuilder();
                            eventParamBuilder.putDouble("ad_revenue", adConfig.revenue);
                            eventParamBuilder.put("ad_type", adConfig.adType.toString());
                            SDKBridge.OnAdIncome(eventParamBuilder.build().toString());
                        }

                        // The fan-out to reporting helpers runs as a posted task, so the SDK
                        // callback returns without waiting for it.
                        TaskScheduler.getInstance().post(() -> {
                            if (adConfig.adType != AdConfig.AdType.bannerAd) {
                                SDKKeybehaviors.uploadAdForIPU();
                            }

                            // Evenue系列
                            SDKKeybehaviors.evenue.upload_revenue(adConfig);
                            // Sends anything only on devices below Android 8, as checked inside
                            // uploadAdToAF.
                            uploadAdToAF(adConfig.adType.toString(), adConfig.revenue);
                            SDKKeybehaviors.evenue.uploadAdToAFUnity(adConfig);
                            SDKKeybehaviors.evenue.TAICHI001(adConfig);
                            SDKKeybehaviors.evenue.TAICHI(adConfig, "010");
                            SDKKeybehaviors.evenue.TAICHI(adConfig, "030");
                            SDKKeybehaviors.evenue.TAICHI(adConfig, "050");
                            SDKKeybehaviors.evenue.uploadCustom72Revenue(adConfig);

                            SDKKeybehaviors.evenue.upload_s_ad_revenue_to_af_fb(adConfig);

                            // 激励与插屏专属
                            if (adConfig.adType != AdConfig.AdType.bannerAd) {
                                SDKKeybehaviors.evenue.uploadsCustom1Revenue(adConfig);
                                SDKKeybehaviors.evenue.upload_game_end_revenue(adConfig, gameRevenueParams);
                                SDKKeybehaviors.evenue.uploadAdToAF2(adConfig.adType.toString(), adConfig.revenue);
                            } else {
                                // Banner branch: only positive revenue is added to
                                // bannerRevenueSum, and the tracked revenue is clamped to 0.
                                // Example: -0.001 leaves the sum unchanged and records 0; 0.002
                                // adds 0.002 and records 0.002.
                                double revenue = adConfig.revenue;
                                if (revenue > 0) {
                                    bannerRevenueSum.addAndGet(revenue);
                                }
                                try {
                                    JSONObject taskObj = new JSONObject();
                                    if (adConfig.revenue <= 0) {
                                        taskObj.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
                                    } else {
                                        taskObj.put(
                                                SeiAdConst.INSTANCE.getKEY_REVENUE(),
                                                adConfig.revenue
                                        );
                                    }

                                    PBannerTrackHelper bannerTrackHelper = PBannerTrackHelper.Companion.getInstance();
                                    // The tracker is told which event name to upload before the
                                    // revenue object is queued.
                                    bannerTrackHelper.setUploadEvents("s_ab_banner_revenue_1370");
                                    bannerTrackHelper.addTrackObjToList(taskObj);
                                } catch (Exception ignore) {
                                }

                                SDKKeybehaviors.evenue.bannerTAICHI001(adConfig);
                            }

                            // The hub is notified last, after every upload above has been called.
                            AdManagerHub.getInstance().notifyAdRevenue(appActivity, adConfig);
                        });
                    }
                });
            }

            // initPubMatic has an empty body.
            initPubMatic();  //PubMatic初始化
            initAPSSDK();//APS初始化

        } else {
            // With ads switched off, shared ad state is reset instead of starting any SDK.
            ResetHelper.reset();
        }


    }


    public void onResume() {

    }

    public void onPause() {

    }

    public void initPubMatic() {
    }

    public void initAPSSDK() {

        // Registers with APS using a fixed app id, then allows MRAID 1.0 to 3.0 under the CUSTOM
        // policy.
        AdRegistration.getInstance("YOUR_APS_APP_ID", appActivity);
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }


    public void setCountryCode() {
        // For max the country code comes from the Almax manager; otherwise the value saved in
        // prefs is used, empty when none was saved.
        if (platformType.equals("max")) {
            countryCode = AlmaxAdManager.getCountryCode(appActivity);
        } else {
            // 兼容admob逻辑
            countryCode = LocalPrefs.getInstance().getString("countryCode", "");
        }
    }

    //初始化接口
    public void initRequest() {

        // Only "normal" users get their saved adwaynum (default 9999) restored before the request.
        if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
            int adwayNum = LocalPrefs.getInstance().getInt("adwaynum", 9999);
            LocalPrefs.getInstance().setAdwayNum(adwayNum);
        }

        // On success the reply is parsed and ads are started; on failure only a catch event is
        // sent and the fallback timer is left to start ads.
        new ConfigRequester().request(new UmpResultListener() {
            @Override
            public void onSuccess(String loaderModel) {
                // Labeled block: a JSONException in the first section breaks out and skips the
                // later optional keys, but control still reaches the isInit check below, so ads
                // still start after a malformed reply, including one with no "data" object.
                parse:
                {
                    JSONObject jsonObject = null;
                    try {
                        JSONObject dataObj = new JSONObject(loaderModel);
                        jsonObject = dataObj.getJSONObject("data");

                        try {
                            // Throwable is caught so a failure saving the first-launch flag or wf
                            // config does not stop the rest of parsing.
                            LocalPrefs.getInstance().setFirstLaunch(jsonObject.optBoolean("is_first"));
                            WfConfigStore.save(LocalPrefs.getInstance().getWfConfigJson());
                        } catch (Throwable ignore) {
                        }

                        // ad_info is read only while ads are enabled; its "abtest" key triggers
                        // the A/B setup whose callbacks write platformType and the unit ids AdInit
                        // uses.
                        if (jsonObject.has("ad_info")) {
                            if (isADShow) {
                                JSONObject adInfoJson = jsonObject.getJSONObject("ad_info");

                                reportBxAbLive(adInfoJson);

                                if (adInfoJson.has("abtest")) {
                                    AdManagerHub.getInstance().initAbTest(
                                            SDKManager.appActivity,
                                            adInfoJson,
                                            new AdLogicListener() {
                                                @Override
                                                public void onMaxLogic(String insert, String reward, String banner, String app_open) {
                                                    SDKManager.platformType = "max";
                                                    SDKManager.maxInterstitialId = insert;
                                                    SDKManager.maxRewardId = reward;
                                                    SDKManager.maxBannerId = banner;

                                                }

                                                @Override
                                                public void onAdmobLogic() {
                                                    SDKManager.platformType = "admob";
                                                }
                                            }
                                    );
                                }
                            }
                        }

                        ConfigApplier.apply(jsonObject);

                        // eea true shows the consent dialog with a callback that can restart ads;
                        // eea false or absent shows the plain dialog with no callback.
                        if (jsonObject.has("eea")) {
                            boolean isEea = jsonObject.getBoolean("eea");
                            if (isEea) {
                                if (PpmManager.getInstance().isEnabled()) {
                                    // When PPM is enabled its view runs first and the consent
                                    // dialog is posted to the UI thread when it finishes; nothing
                                    // is shown if appActivity is null.
                                    PpmManager.getInstance().showView(() -> {
                                        if (appActivity != null) {
                                            appActivity.runOnUiThread(() ->
                                                    ConsentDialogHelper.getInstance()
                                                            .showConsentThen(appActivity, () -> {
                                                                // After the dialog, AdInit runs again only when
                                                                // consent is now given and an earlier AdInit was
                                                                // blocked, so ads are not set up twice.
                                                                isOpenUmp.set(true);
                                                                if (PrivacyConsent.getInstance().isConsentGiven()) {
                                                                    if (isBlockerByGDPR.get()) {
                                                                        AdInit();
                                                                    }
                                                                }
                                                            }));
                                        }
                                    });
                                } else {
                                    // Without PPM the dialog is requested on the current thread,
                                    // with the same retry rule as above.
                                    ConsentDialogHelper.getInstance()
                                            .showConsentThen(appActivity, () -> {
                                                isOpenUmp.set(true);
                                                if (PrivacyConsent.getInstance().isConsentGiven()) {
                                                    if (isBlockerByGDPR.get()) {
                                                        AdInit();
                                                    }
                                                }
                                            });
                                }

                            } else {
                                // EEA为false时，使用默认的弹窗协议逻辑显示UMP弹窗
                                ConsentDialogHelper.getInstance().showConsent(appActivity);
                            }
                        } else {
                            // 不存在EEA，使用默认的弹窗协议逻辑显示UMP弹窗
                            ConsentDialogHelper.getInstance().showConsent(appActivity);
                        }

                        if (jsonObject.has("isUnderR")) {
                            isUnderR = jsonObject.getBoolean("isUnderR");
                        }

                        if (jsonObject.has("oprtype")) {
                            // optString falls back to "b" only when the key maps to a JSON null.
                            SDKBridge.oprtype = jsonObject.optString("oprtype", "b");
                        }

                        if (jsonObject.has("country_code")) {
                            // The code is also saved to prefs, where setCountryCode reads it on
                            // the admob path.
                            countryCode = jsonObject.getString("country_code");
                            // 兼容admob逻辑
                            LocalPrefs.getInstance().putString("countryCode",countryCode);
                        }

                        if (jsonObject.has("is_open_shortcuts")) {
                            // Stored as true only for the exact string "1"; any other value stores
                            // false.
                            String isOpenShortcuts = jsonObject.getString("is_open_shortcuts");
                            // 0 不打开 1打开
                            LocalPrefs.getInstance().getPrefs().putBoolean(
                                    "is_open_shortcuts",
                                    StringUtils.isEqual("1", isOpenShortcuts)
                            );
                        }

                        if (jsonObject.has("defend_info")) {
                            // optJSONObject returns null when the value is not an object, which
                            // makes initHsAbtestResponseData reset the A/B data.
                            JSONObject defendInfoObj = jsonObject.optJSONObject("defend_info");
                            initHsAbtestResponseData(defendInfoObj);
                        }

                        if (jsonObject.has("defend")) {
                            DefendConfig.parse(jsonObject.getJSONObject("defend"));
                        }
                        if (jsonObject.has("wfconfig")) {
                            getInitWfConfigModel(jsonObject.getJSONObject("wfconfig"));
                        }

                    } catch (JSONException e) {
                        break parse;
                    }

                    // Each optional key has its own try so one bad value does not skip the others;
                    // jsonObject is non-null here because every path that left it null broke out
                    // of the block.
                    try {
                        if (jsonObject.has("close_ad_intercept")) {
                            String isCloseAd = jsonObject.getString("close_ad_intercept");
                            LocalPrefs.getInstance().getPrefs().putBoolean(
                                    "close_ad_intercept",
                                    StringUtils.isEqual("1", isCloseAd)
                            );
                        }
                    } catch (Exception ignored) {
                    }

                    try {
                        if (jsonObject.has("ad_report")) {
                            String adReported = jsonObject.getString("ad_report");
                            // This pref decides which event name showInsert and showReward use for
                            // "no_init" reports; they default to true when it was never stored.
                            LocalPrefs.getInstance().getPrefs().putBoolean(
                                    "ad_report",
                                    StringUtils.isEqual("1", adReported)
                            );
                        }

                    } catch (Exception ignored) {
                    }

                    try {
                        if (jsonObject.has("is_open_fbsdk")) {
                            String isOpenFBSDK = jsonObject.getString("is_open_fbsdk");
                            // 0 不打开 1打开
                            LocalPrefs.getInstance().getPrefs().putBoolean(
                                    "is_open_fbsdk",
                                    StringUtils.isEqual("1", isOpenFBSDK)
                            );
                        }

                        // The "performacne" key is stored under the same name; a JSONException
                        // here is swallowed.
                        if (jsonObject.has("performacne")) {
                            LocalPrefs.getInstance().putString(
                                    "performacne",
                                    jsonObject.optString("performacne", "")
                            );
                        }

                    } catch (JSONException e) {

                    }
                }
                // The winner of this compare-and-set against the fallback timer starts the SDKs;
                // the loser does nothing.
                if (SDKManager.this.isInit.compareAndSet(false, true)) {
                    onAsyncInitSDK();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The one known message gets catch code 1010; every other failure gets 1009.
                if (StringUtils.isEqual("Response is not successful or body is null", e.getMessage())) {
                    JDataManager.thinking.eventTracking("s_app_listener_catch",
                            new EventParamBuilder()
                                    .put("s_stage", "failure")
                                    .put("s_catch_msg", e.getMessage())
                                    .put("s_catch_code", "1010")
                                    .build());
                } else {
                    JDataManager.thinking.eventTracking("s_app_listener_catch",
                            new EventParamBuilder()
                                    .put("s_stage", "failure")
                                    .put("s_catch_msg", e.getMessage())
                                    .put("s_catch_code", "1009")
                                    .build());
                }
            }
        });
    }


    /**
     * 默认的初始化逻辑任务，十五秒执行
     */
    public void defaultInitSDKTimerTask() {
        // Fallback start 15 seconds after init; it does nothing if the config reply already won
        // the isInit flag.
        TaskScheduler.getInstance().schedule(() -> {
            try {
                if (this.isInit.compareAndSet(false, true)) {
                    onAsyncInitSDK();
                }
            } catch (Exception ignore) {
            }
        }, 15, TimeUnit.SECONDS);
    }

    /**
     * 具体的初始化逻辑
     * 在InitRequest回调后此方法执行初始化之后的逻辑
     */
    public void onAsyncInitSDK() {

        TaskScheduler.getInstance().post(() -> {
            // DefendConfig.isEnabled gates all three steps; when false, no ads, user properties or
            // Bugsnag user are set up.
            if (DefendConfig.isEnabled) {
                AdInit();
                setUserSet();
                bugsnagSetUser();
            }
        });
    }

    /**
     * 设置玩家标签
     */
    public void setUserSet() {

        // CPU details are nested as one JSON object inside the user properties.
        JSONObject cpuTagJson = new EventParamBuilder()
                .put("cpuModel", DeviceInfo.getCpuModel())
                .putInt("cpuNum", DeviceInfo.getCpuCount())
                .put("cpuAbi", Arrays.toString(Build.SUPPORTED_ABIS))
                .put("hardware", Build.HARDWARE)
                .build();

        // s_uid_af is added only when it is not "n", device properties only when non-empty, and
        // the device grade only when above 0.
        JSONObject object = new EventParamBuilder()
                .put("s_optimize_userwaynum", s_optimize_userwaynum)
                .putIf(!UnityPlayerActivity.s_uid_af.equals("n"), "s_uid_af", UnityPlayerActivity.s_uid_af)
                .putIf(StringUtils.isNotEmpty(s_device_properties),"s_device_properties",s_device_properties)
                .putObject("s_cpu_params_list", cpuTagJson)
                .putIfInt(DeviceGradeHelper.getInstance().getGrade() > 0, "s_device_grade", DeviceGradeHelper.getInstance().getGrade())
                .build();


        int adwayNum  = LocalPrefs.getInstance().getAdwayNum();
        // 9999 is the default adwaynum, so the key is sent only when a real value was saved.
        if(adwayNum!=9999){
            try {
                object.put("s_ad_adwaynum", adwayNum);
            } catch (JSONException ignored) {
            }
        }
        JDataManager.thinking.user_set(object);

    }

    /**
     * Restarts banner refresh only after the ad SDK is up and banners are enabled; appActivity is
     * checked because the method can be called before init.
     */
    public void startAutoFresh() {
        if (isADShow == false || ADSDK_Init == false) {
            return;
        }
        if (SDKManager.appActivity != null && isBannerShow) {
            BannerController.startAutoRefresh(SDKManager.appActivity);
        }
    }

    public void stopBannerAutoFresh() {
        if (isADShow == false || ADSDK_Init == false) {
            return;
        }
        if (SDKManager.appActivity != null && isBannerShow) {
            BannerController.stopAutoRefresh(SDKManager.appActivity);
        }
    }


    public void moveTaskToBack() {

        // Passing true moves the whole task to the background, not only this activity.
        appActivity.moveTaskToBack(true);
    }


    public void showInsert(String sceneid) {
        // Disabled or not-ready path: a "no_init" event is still sent. With the ad_report pref on,
        // "s_ad_show_action" is used only when ads and interstitials are both enabled (so the
        // cause is missing init) and "_opt" otherwise; with the pref off the plain name is always
        // used.
        if (isADShow == false || ADSDK_Init == false || isInsertShow == false) { // 场景事件还是要上报
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_ad_ready", "no_init");//是否无任何初始化
            eventParamBuilder.put("s_ad_type", JDataSDKEvent.S_AD_Value_AdType_Insert);//广告类型
            eventParamBuilder.put("s_ad_sceneid", sceneid);//场景id
            if (LocalPrefs.getInstance().getPrefs().getBoolean("ad_report", true)) {
                if (isADShow && isInsertShow) {
                    JDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
                } else {
                    JDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParamBuilder.build());
                }
            } else {
                JDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
            }

            // 给游戏代码回调
            SDKBridge.InterAdClose(
                    new EventParamBuilder()
                            .put("custom", sceneid) //scene id
                            .put("result", "false")
                            .put("timetamp", String.valueOf(System.currentTimeMillis()))
                            .build()
                            .toString()
            );
            return;
        }

        // Marks a full-screen ad as showing before either show path starts.
        AdStateManager.getInstance().setShowAdForInterstitialOrReward(true, "showInsertAd");

        // A ready direct-channel interstitial is shown first and the method returns; if the
        // channel is off or nothing is ready, the hub's interstitial is used.
        if (DirectAdChannelCheck.isInterstitialAvailable()) {
            DirectAdInfo adConfig = DirectAdManager.getReadyAd(DirectAdType.interstitialAd);
            if (adConfig != null) {
                DirectAdManager.showInterstitial(
                        appActivity,
                        sceneid,
                        adConfig,
                        new DirectAdManager.InterstitialShowListener() {
                            @Override
                            public void onInterstitialAdClosed(DirectAdInfo adInfo) {
                                if (SDKManager.appActivity != null) {
                                    String context = adInfo != null
                                            ? "reward_closed_direct_ad_" + adInfo.channelName
                                            : "reward_closed_direct_ad";
                                    SDKManager.appActivity.bugSnagSetContext(context);
                                }
                                // A normal close tells the game result "true" with the scene id,
                                // then posts a success video-state event and reports the close.
                                SDKBridge.InterAdClose(
                                        new EventParamBuilder()
                                                .put("custom", "")
                                                .put("result", "true")
                                                .put("s_ad_sceneid", sceneid)
                                                .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                                .build()
                                                .toString()
                                );
                                TaskScheduler.getInstance().post(() -> {
                                    JDataManager.thinking.eventTracking("ads_video_state",
                                            new EventParamBuilder()
                                                    .put("name", "ads_video_state")
                                                    .put("state", "success")
                                                    .put("time", String.valueOf(System.currentTimeMillis()))
                                                    .build());
                                });
                                UnityPlayerActivity.sendAdNoClose("insert_closed");
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportClosed(config, sceneid);
                                }
                            }

                            @Override
                            public void onInterstitialAdClicked(DirectAdInfo adInfo) {
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportClick(config, sceneid);
                                }
                            }

                            @Override
                            public void onInterstitialAdShowError(DirectAdInfo adInfo, String error) {
                                // A show error tells the game result "false", and the video-state
                                // event is posted with state "fail".
                                SDKBridge.InterAdClose(
                                        new EventParamBuilder()
                                                .put("custom", "")
                                                .put("result", "false")
                                                .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                                .put("s_ad_sceneid", sceneid)
                                                .build()
                                                .toString()
                                );
                                TaskScheduler.getInstance().post(() -> {
                                    JDataManager.thinking.eventTracking("ads_video_state",
                                            new EventParamBuilder()
                                                    .put("name", "ads_video_state")
                                                    .put("state", "fail")
                                                    .put("time", String.valueOf(System.currentTimeMillis()))
                                                    .build());
                                });
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportShowError(config, error, sceneid);
                                }
                            }

                            @Override
                            public void onInterstitialAdShowSuccess(DirectAdInfo adInfo) {
                                String context = "inter_show_success_direct_ad";
                                if (adInfo != null) {
                                    context = "inter_show_success_direct_ad_" + adInfo.channelName;
                                }
                                if (appActivity != null) {
                                    appActivity.bugSnagSetContext(context);
                                }
                                // The value sent is the ready ad's revenue times 1000, taken from
                                // the DirectAdInfo fetched before showing, not from the callback
                                // argument; for example 0.002 becomes "2.0".
                                SDKBridge.InterAdPlay(String.valueOf(adConfig.revenue * 1000.0));//记录广告价值
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportShowSuccess(config, sceneid);
                                }
                            }
                        }
                );
                return;
            }
        }

        AdManagerHub.getInstance().showInterstitial(
                appActivity,
                sceneid,
                new InterstitialCallback() {
                    @Override
                    public void onInterstitialAdShowSuccess(AdConfig adConfig) {
                        //播放成功 第三方参数先记录下来
                        String sceneId = platformType + "_insert_" + adConfig.networkName;
                        if (appActivity != null) {
                            appActivity.bugSnagSetContext(sceneId);
                        }
                        // Same revenue-times-1000 value as the direct path, taken from the hub's
                        // AdConfig.
                        SDKBridge.InterAdPlay(String.valueOf(adConfig.revenue * 1000));//记录广告价值
                        // 广告播放回调
                        AdEventReporter.reportShowSuccess(adConfig, sceneid);
                    }

                    @Override
                    public void onInterstitialAdShowError(AdConfig adConfig, String error) {
                        SDKBridge.InterAdClose(
                                new EventParamBuilder()
                                        .put("custom", "")
                                        .put("result", "false")
                                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                        .put("s_ad_sceneid", sceneid) // 场景id
                                        .build()
                                        .toString()
                        );

                        TaskScheduler.getInstance().post(() -> {
                            JDataManager.thinking.eventTracking("ads_video_state",
                                    new EventParamBuilder()
                                            .put("name", "ads_video_state")
                                            .put("state", "fail")
                                            .put("time", String.valueOf(System.currentTimeMillis()))
                                            .build());
                        });
                        AdEventReporter.reportShowError(adConfig, error, sceneid); // 广告播放失败
                    }

                    @Override
                    public void onInterstitialAdClosed(AdConfig adConfig) {
                        if (appActivity != null) {
                            appActivity.bugSnagSetContext("insert_closed");
                        }

                        //关闭结果回调给游戏代码 需要场景id
                        SDKBridge.InterAdClose(
                                new EventParamBuilder()
                                        .put("custom", "")
                                        .put("result", "true")
                                        .put("s_ad_sceneid", sceneid)
                                        .put("timetamp", String.valueOf(System.currentTimeMillis()))
                                        .build()
                                        .toString()
                        );
                        //广告播放关闭时调用
                        TaskScheduler.getInstance().post(() -> {
                            JDataManager.thinking.eventTracking("ads_video_state",
                                    new EventParamBuilder()
                                            .put("name", "ads_video_state")
                                            .put("state", "success")
                                            .put("time", String.valueOf(System.currentTimeMillis()))
                                            .build());
                        });
                        UnityPlayerActivity.sendAdNoClose("insert_closed");
                        AdEventReporter.reportClosed(adConfig, sceneid);// 广告关闭回调
                    }

                    @Override
                    public void onInterstitialAdClicked(AdConfig adConfig) {
                        AdEventReporter.reportClick(adConfig, sceneid); // 广告点击回调
                    }
                }
        );//广告场景回调
    }

    public void showReward(String sceneid, String customReward) {
        // Same disabled-path reporting as showInsert, for rewarded ads.
        if (isADShow == false || isRewardShow == false || ADSDK_Init == false) {
            //上报事件当前机能无效
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_ad_ready", "no_init");//是否无任何初始化
            eventParamBuilder.put("s_ad_type", JDataSDKEvent.S_AD_Value_AdType_Rewarded);//广告类型
            eventParamBuilder.put("s_ad_sceneid", sceneid);//场景id
            if (LocalPrefs.getInstance().getPrefs().getBoolean("ad_report", true)) {
                if (isADShow && isRewardShow) {
                    JDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
                } else {
                    JDataManager.thinking.eventTracking("s_ad_show_action_opt", eventParamBuilder.build());
                }
            } else {
                JDataManager.thinking.eventTracking("s_ad_show_action", eventParamBuilder.build());
            }

            // result starts as "false"; when ads or rewarded ads are switched off, putIf then sets
            // it to "true", so only the not-yet-initialised case reports "false". Example:
            // isRewardShow false gives "true".
            SDKBridge.RewardAdClose(
                    new EventParamBuilder()
                            .put("custom", customReward) // 自定义参数
                            .put("result", "false")
                            .putIf(!(isADShow && isRewardShow), "result", "true")
                            .putLong("timetamp", System.currentTimeMillis())
                            .put("s_ad_sceneid", sceneid)
                            .build()
                            .toString()
            );
            return;
        }

        // Marks a full-screen ad as showing, as showInsert does.
        AdStateManager.getInstance().setShowAdForInterstitialOrReward(true, "showReward");

        // Direct-channel rewarded ads take priority when one is ready; otherwise the hub's
        // rewarded ad is shown.
        if (DirectAdChannelCheck.isRewardAvailable()) {
            DirectAdInfo adConfig = DirectAdManager.getReadyAd(DirectAdType.rewardAd);
            if (adConfig != null) {
                DirectAdManager.showReward(
                        appActivity,
                        sceneid,
                        adConfig,
                        new DirectAdManager.RewardShowListener() {
                            @Override
                            public void onRewardAdClosed(DirectAdInfo adInfo, Boolean bl) {
                                if (SDKManager.appActivity != null) {
                                    String context = adInfo != null
                                            ? "reward_closed_direct_ad_" + adInfo.channelName
                                            : "reward_closed_direct_ad";
                                    SDKManager.appActivity.bugSnagSetContext(context);
                                }
                                // The close callback's Boolean is passed to the game as the reward
                                // result, with the custom reward string echoed back.
                                SDKBridge.RewardAdClose(
                                        new EventParamBuilder()
                                                .put("result", bl.toString())
                                                .put("custom", customReward)
                                                .putLong("timetamp", System.currentTimeMillis())
                                                .put("s_ad_sceneid", sceneid)
                                                .build()
                                                .toString()
                                );
                                UnityPlayerActivity.sendAdNoClose("reward_closed");
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportClosed(config, sceneid);
                                }
                            }

                            @Override
                            public void onRewardAdClicked(DirectAdInfo adInfo) {
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportClick(config, sceneid);
                                }
                            }

                            @Override
                            public void onRewardAdShowError(DirectAdInfo adInfo, String error) {
                                SDKBridge.RewardAdClose(
                                        new EventParamBuilder()
                                                .put("custom", customReward)
                                                .put("result", "false")
                                                .putLong("timetamp", System.currentTimeMillis())
                                                .put("s_ad_sceneid", sceneid)
                                                .build()
                                                .toString()
                                );
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportShowError(config, error, sceneid);
                                }
                            }

                            @Override
                            public void onRewardAdShowSuccess(DirectAdInfo adInfo) {
                                String context = "reward_show_success_direct_ad";
                                if (adInfo != null) {
                                    context = "reward_show_success_direct_ad_" + adInfo.channelName;
                                }
                                if (appActivity != null) {
                                    appActivity.bugSnagSetContext(context);
                                }
                                // Uses the ready ad's revenue times 1000, as on the interstitial
                                // path.
                                SDKBridge.RewardAdPlay(String.valueOf(adConfig.revenue * 1000.0));
                                AdConfig config = DirectAdManager.toAdConfig(adInfo);
                                if (config != null) {
                                    AdEventReporter.reportShowSuccess(config, sceneid);
                                }
                            }

                            @Override
                            public void onUserRewarded(DirectAdInfo adInfo) {

                            }
                        }
                );
                return;
            }
        }

        AdManagerHub.getInstance().showReward(
                appActivity,
                sceneid,
                customReward,
                new RewardCallback() {
                    @Override
                    public void onRewardAdClosed(AdConfig adConfig, Boolean bl) {
                        if (appActivity != null) {
                            appActivity.bugSnagSetContext("reward_closed");
                        }

                        SDKBridge.RewardAdClose(
                                new EventParamBuilder()
                                        .put("result", bl.toString())
                                        .put("custom", customReward)
                                        .putLong("timetamp", System.currentTimeMillis())
                                        .put("s_ad_sceneid", sceneid)
                                        .build()
                                        .toString()
                        );
                        UnityPlayerActivity.sendAdNoClose("reward_closed");
                        AdEventReporter.reportClosed(adConfig, sceneid);
                    }

                    @Override
                    public void onRewardAdShowSuccess(AdConfig adConfig) {
                        // The crash context uses the ad's own platform field here, unlike the
                        // interstitial path, which uses the static platformType.
                        String sceneId = adConfig.platform + "_reward_" + adConfig.networkName;
                        if (appActivity != null) {
                            appActivity.bugSnagSetContext(sceneId);
                        }

                        SDKBridge.RewardAdPlay(String.valueOf(adConfig.revenue * 1000));
                        AdEventReporter.reportShowSuccess(adConfig, sceneid);
                    }

                    @Override
                    public void onRewardAdShowError(AdConfig adConfig, String error) {
                        SDKBridge.RewardAdClose(
                                new EventParamBuilder()
                                        .put("custom", customReward)
                                        .put("result", "false")
                                        .putLong("timetamp", System.currentTimeMillis())
                                        .put("s_ad_sceneid", sceneid)
                                        .build()
                                        .toString()
                        );
                        AdEventReporter.reportShowError(adConfig, error, sceneid);
                    }

                    @Override
                    public void onRewardAdClicked(AdConfig adConfig) {
                        AdEventReporter.reportClick(adConfig, sceneid);
                    }
                }
        );
    }

    public void loadInsert() {
        //触发了预加载
        isCallLoadInterFromUnity.compareAndSet(false, true);
        if (isADShow == false || ADSDK_Init == false || isInsertShow == false) {
            return;
        }
        //游戏请求预加载广告


        AdManagerHub.getInstance().loadInterstitial(appActivity, new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess(AdConfig adConfig) {
                AdEventReporter.reportLoaded(adConfig);
            }

            @Override
            public void onInterstitialLoadFail(String platform, String error) {
                AdEventReporter.reportLoadFail(platform, error);
            }
        });//预加载插屏

        loadDirectIntersAd();
    }


    /**
     * Loads a direct-channel interstitial only when that channel is available; a load whose info
     * cannot be turned into an AdConfig is not reported.
     */
    private static void loadDirectIntersAd() {
        if (DirectAdChannelCheck.isInterstitialAvailable()) {
            DirectAdManager.loadInterstitial(false, "", new DirectAdLoadListener() {
                @Override
                public void onAdLoaded(DirectAdInfo adInfo) {
                    AdConfig adConfig = DirectAdManager.toAdConfig(adInfo);
                    if (adConfig != null) {
                        AdEventReporter.reportLoaded(adConfig);
                    }
                }

                @Override
                public void onError(DirectAdInfo adInfo, String s, int i, String s1) {
                    // Load failures report the first and last string arguments from the channel
                    // callback.
                    AdEventReporter.reportLoadFail(s, s1);
                }
            });
        }
    }

    public void loadReward() {
        //触发了预加载
        isCallLoadRVFromUnity.compareAndSet(false, true);
        if (isADShow == false || isRewardShow == false || ADSDK_Init == false) {
            return;
        }
        //游戏请求预加载广告


        AdManagerHub.getInstance().loadReward(appActivity, new RewardLoadListener() {
            @Override
            public void onRewardLoadSuccess(AdConfig adConfig) {
                // The game gets the loaded ad's revenue times 1000 as its value, the same scale
                // used at show time.
                SDKBridge.RewardAdLoaded(String.valueOf(adConfig.revenue * 1000));//记录广告价值
                AdEventReporter.reportLoaded(adConfig);
            }

            @Override
            public void onRewardLoadFail(String error, String code) {
                AdEventReporter.reportLoadFail(error, code);
            }
        });//预加载激励视频

        loadDirectRewardAd();
    }


    /**
     * Same pattern as loadDirectIntersAd for rewarded ads, and it also tells the game the value of
     * the loaded ad.
     */
    private static void loadDirectRewardAd() {
        if (DirectAdChannelCheck.isRewardAvailable()) {
            DirectAdManager.loadReward(false, "", new DirectAdLoadListener() {
                @Override
                public void onAdLoaded(DirectAdInfo adInfo) {
                    AdConfig adConfig = DirectAdManager.toAdConfig(adInfo);
                    if (adConfig != null) {
                        SDKBridge.RewardAdLoaded(String.valueOf(adConfig.revenue * 1000));//记录广告价值
                        AdEventReporter.reportLoaded(adConfig);
                    }
                }

                @Override
                public void onError(DirectAdInfo adInfo, String s, int i, String s1) {
                    AdEventReporter.reportLoadFail(s, s1);
                }
            });
        }
    }


    //让unity new出来可以调用
    public interface SDKListener {
        /**
         * Called once, synchronously, at the start of init.
         */
        void toGame();
    }

    /**
     * Runs once the ad SDK reports init: it replays a banner request made earlier, then preloads
     * interstitial and rewarded ads. Each A/B flag only adds a preload pref; loadInsert and
     * loadReward run in both branches.
     */
    public void doTaskFromUnity() {
        if (isCallShowBannerFromUnity.compareAndSet(true, false)) {
            //从unity调用过 显示banner
            showBannerByPPM();
        }

        if (AbFlagChecker.isInsertFlagOne() || AbFlagChecker.isInsertFlagTwo()
                || AbFlagChecker.isInsertFlagThree() || AbFlagChecker.isInsertFlagFour()) {
            LocalPrefs.getInstance().setInsertPreload(true);
            loadInsert();
        } else {
            loadInsert();
        }

        if (AbFlagChecker.isRewardFlagOne() || AbFlagChecker.isRewardFlagTwo()
                || AbFlagChecker.isRewardFlagThree() || AbFlagChecker.isRewardFlagFour()) {
            LocalPrefs.getInstance().setRewardPreload(true);
            loadReward();
        } else {
            loadReward();
        }

    }

    public void showBannerByPPM() {
        // With PPM enabled the banner waits until its view finishes and is then shown on the UI
        // thread; nothing is shown if appActivity is null by then.
        if (PpmManager.getInstance().isEnabled()) {
            PpmManager.getInstance().showView(new PpmManager.PpmViewFinishListener() {
                @Override
                public void onViewFinish() {
                    if (appActivity != null) {
                        appActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBanner();
                            }
                        });
                    }
                }
            });
        } else {
            showBanner();
        }
    }

    /**
     * Sum of positive banner revenues since this instance was created; clamped and negative values
     * are never added.
     */
    public final AtomicDouble bannerRevenueSum = new AtomicDouble();//记录banner总收益

    public void showBanner() {

        // Records the request before the init check so doTaskFromUnity can replay it; calls made
        // after init also set the flag.
        isCallShowBannerFromUnity.compareAndSet(false, true);

        if (isADShow == false || ADSDK_Init == false) {
            return;
        }

        if (SDKManager.appActivity != null && isBannerShow) {
            // Both flags are set before the banner loads, so they mean a show was asked for, not
            // that an ad was loaded.
            SDKManager.bannerShowed = true;
            SDKManager.bannerReadyShow = true;
            AlmaxAdManager.BannerController.show(SDKManager.appActivity, new BannerAdListener() {
                @Override
                public void onAdLoaded(AdConfig adConfig) {
                    AdEventReporter.reportBannerLoaded(adConfig);
                }

                @Override
                public void onAdLoadFailed(String platform, String error) {

                }

                @Override
                public void onAdClicked(AdConfig adConfig) {
                    AdEventReporter.reportBannerClick(adConfig);
                }

                @Override
                public void onAdDisplayFailed(AdConfig adConfig, String error) {
                    AdEventReporter.reportBannerShowFail(adConfig, error);
                }

                @Override
                public void onAdExpanded(AdConfig adConfig) {

                }

                @Override
                public void onAdCollapsed(AdConfig adConfig) {

                }
            });
        }
    }

    public void InVisibleBanner() {
        if (isADShow == false || ADSDK_Init == false) {
            return;
        }

        if (SDKManager.appActivity != null && isBannerShow) {
            // The flags change at once, while hiding and stopping refresh happen later on the UI
            // thread.
            isVisibleBanner = true;//是否隐藏了banner
            SDKManager.bannerReadyShow = false;//不为banner准备好才要改变参数
            SDKManager.appActivity.runOnUiThread(() -> {
                // The view is set to GONE only when it is currently VISIBLE; refresh is stopped in
                // both cases.
                if (BannerController.getVisibility() == View.VISIBLE) {
                    BannerController.setVisibility(View.GONE);
                }
                if (SDKManager.appActivity != null) {
                    BannerController.stopAutoRefresh(SDKManager.appActivity);
                }
            });
        }
    }

    public void VisibleBanner() {
        if (isADShow == false || ADSDK_Init == false) {
            return;
        }

        // Does nothing unless InVisibleBanner hid the banner first.
        if (SDKManager.appActivity != null && isBannerShow && isVisibleBanner) {
            SDKManager.appActivity.runOnUiThread(() -> {
                // The view is shown and refresh restarted only if it is still GONE; the flags
                // below are reset at once, before this UI task runs.
                if (BannerController.getVisibility() == View.GONE) {
                    BannerController.setVisibility(View.VISIBLE);
                    if (SDKManager.appActivity != null) {
                        BannerController.startAutoRefresh(SDKManager.appActivity);
                    }

                }
            });
            isVisibleBanner = false;
            SDKManager.bannerReadyShow = true;//不为banner准备好才要改变参数
        }
    }


    //bugsnag上传user
    public void bugsnagSetUser() {

        // Throwable is caught so a Bugsnag failure cannot break init; it is reported with catch
        // code 2340.
        try {

            if (Bugsnag.isStarted()) {
                // The user id is the tracker's distinct id; the name is s_optimize_userwaynum
                // unless running_status is not "normal".
                if (running_status.equals("normal")) {
                    Bugsnag.setUser(JDataManager.thinking.distinctId(), "n", s_optimize_userwaynum);
                } else {
                    Bugsnag.setUser(JDataManager.thinking.distinctId(), "n", running_status);
                }
            }

        } catch (Throwable e) {
            JDataManager.thinking.eventTracking("s_app_listener_catch",
                    new EventParamBuilder().put("s_stage", e.toString()).put("s_catch_code", "2340").build());
        }
    }
}
