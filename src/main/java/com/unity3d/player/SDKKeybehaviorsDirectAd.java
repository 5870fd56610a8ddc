/*
 * Turns a DirectAdInfo into an AdConfig and fans its revenue out to the game and to the revenue
 * reporters. Non-banner revenue reaches the game through SDKBridge on the calling thread. The
 * reporting runs later as one TaskScheduler task that calls the SDKKeybehaviors.evenue uploaders
 * and the local uploadAdToAF in a fixed order. Banner and non-banner ads share most of that chain
 * but differ at its end: banners feed SDKManager's banner sum and a banner tracker, while others
 * send the game-end and second AppsFlyer reports.
 */
package com.unity3d.player;

import com.blockcrush.ad.almax.base.SeiAdConst;
import com.blockcrush.ad.almax.type.banner.PBannerTrackHelper;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.direct.ad.channels.base.DirectAdInfo;
import com.unity3d.player.utils.TimeUtils;
import adconfig.AdConfig;
import common.EventParamBuilder;
import common.JsonUtils;
import common.TaskScheduler;
import directad.DirectAdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Passes one direct-ad revenue event on to all the revenue reporters.
 */
public class SDKKeybehaviorsDirectAd {

    private static final String TAG = "SDKKeybehaviorsDirectAd";
    
    public static void uploadKeyData(DirectAdInfo channel) {
        AdConfig adConfig = DirectAdManager.toAdConfig(channel);
        // A missing config is reported with code 1460, and nothing else runs.
        if (adConfig == null) {
            EventParamBuilder errorBuilder = new EventParamBuilder();
            errorBuilder.putString("s_stage", "fail_direct_null");
            errorBuilder.putString("s_catch_msg", "WAdConfig is null");
            errorBuilder.putString("s_catch_code", "1460");
            JDataManager.thinking.eventTracking("s_app_listener_catch", errorBuilder.build());
            return;
        }
        // Non-banner revenue is passed to the game at once, on the calling thread. Banners skip
        // this.
        if (adConfig.adType != AdConfig.AdType.bannerAd) {
            EventParamBuilder revenueBuilder = new EventParamBuilder();
            revenueBuilder.putDouble("ad_revenue", adConfig.revenue);
            revenueBuilder.putString("ad_type", adConfig.adType.toString());
            // The game receives a JSON object string with the keys ad_revenue and ad_type.
            SDKBridge.OnAdIncome(revenueBuilder.build().toString());
        }
        // The uploads run in order on TaskScheduler. The first exception skips the rest and is
        // reported as fail_direct_exception.
        TaskScheduler.getInstance().execute(() -> {
            try {
                if (adConfig.adType != AdConfig.AdType.bannerAd) {
                    SDKKeybehaviors.uploadAdForIPU();
                }
                // These calls run for every ad type. Because one exception ends the task, a
                // failure in an early uploader also stops every later one.
                SDKKeybehaviors.evenue.upload_revenue(adConfig);
                uploadAdToAF(adConfig.adType.toString(), adConfig.revenue);
                SDKKeybehaviors.evenue.uploadAdToAFUnity(adConfig);
                SDKKeybehaviors.evenue.TAICHI001(adConfig);
                // TAICHI runs once per tier string, so this is three separate calls with the same
                // config.
                SDKKeybehaviors.evenue.TAICHI(adConfig, "010");
                SDKKeybehaviors.evenue.TAICHI(adConfig, "030");
                SDKKeybehaviors.evenue.TAICHI(adConfig, "050");
                SDKKeybehaviors.evenue.uploadCustom72Revenue(adConfig);
                SDKKeybehaviors.evenue.upload_s_ad_revenue_to_af_fb(adConfig);
                if (adConfig.adType != AdConfig.AdType.bannerAd) {
                    SDKKeybehaviors.evenue.uploadsCustom1Revenue(adConfig);
                    // SDKManager.gameRevenueParams is static state, read when the task runs rather
                    // than when the ad arrived.
                    SDKKeybehaviors.evenue.upload_game_end_revenue(adConfig, SDKManager.gameRevenueParams);
                    SDKKeybehaviors.evenue.uploadAdToAF2(adConfig.adType.toString(), adConfig.revenue);
                } else {
                    // Only positive banner revenue is added to bannerRevenueSum. Zero or negative
                    // revenue is tracked as 0 below.
                    if (adConfig.revenue > 0) {
                        // The sum lives in SDKManager and grows across calls. Nothing here resets
                        // it.
                        SDKManager.getInstance().bannerRevenueSum.addAndGet(adConfig.revenue);
                    }
                    // A failure here is swallowed, so bannerTAICHI001 still runs.
                    try {
                        JSONObject bannerRevenue = new JSONObject();
                        if (adConfig.revenue <= 0) {
                            // The key name comes from SeiAdConst. Revenue of 0 or below is sent as
                            // 0, so -0.5 becomes 0.
                            bannerRevenue.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
                        } else {
                            bannerRevenue.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), adConfig.revenue);
                        }
                        // The event name is set on the helper before the revenue object is added
                        // to its list.
                        PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_1370");
                        PBannerTrackHelper.Companion.getInstance().addTrackObjToList(bannerRevenue);
                    } catch (Exception ignore) {

                    }
                    SDKKeybehaviors.evenue.bannerTAICHI001(adConfig);
                }
            } catch (Exception e) {
                // Both failure cases use code 1460, and s_stage fail_direct_exception tells this
                // case apart from fail_direct_null.
                EventParamBuilder errorBuilder = new EventParamBuilder();
                errorBuilder.putString("s_stage", "fail_direct_exception");
                errorBuilder.putString("s_catch_msg", e.toString());
                errorBuilder.putString("s_catch_code", "1460");
                JDataManager.thinking.eventTracking("s_app_listener_catch", errorBuilder.build());
            }
        });
    }

    private static void uploadAdToAF(String adType, double value) {
        int day = TimeUtils.getInstallDay();
        // Reports only during the first eight days, days 0 to 7.
        if (day >= 8) {
            return;
        }

        Map<String, Object> afRevenueParams = new HashMap<>();
        // The revenue is sent unscaled, as the raw value from AdConfig.
        afRevenueParams.put("af_revenue", value);
        afRevenueParams.put("adType", adType);
        afRevenueParams.put("af_currency", "USD");
        JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af", afRevenueParams);
        // The same map goes to AppsFlyer as a map and to the thinking tracker converted to JSON.
        JDataManager.thinking.eventTracking("s_ad_revenue_to_af", JsonUtils.toJson(afRevenueParams));
    }
}
