/*
 * Sends one thinking event per ad life-cycle step: load, show success or failure, click and close.
 * Each event is built from an AdConfig by the shared params helper. A load failure has no ad, so
 * it carries only the platform and the error. The banner methods reuse the general ones with no
 * scene id.
 */
package adreport;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.torlenex.game.datareport.core.api.JDataSDKEvent;


import adconfig.AdConfig;
import common.EventParamBuilder;

/** The program's ad events to thinking: which ad, which scene, what went wrong. */
public class AdEventReporter {
    public static void reportLoaded(AdConfig ad) {
        JDataManager.thinking.eventTracking("s_ad_load_success", params(ad, null).build());
    }

    public static void reportLoadFail(String platform, String error) {
        JDataManager.thinking.eventTracking("s_ad_load_fail", new EventParamBuilder()
                .put("platform", platform).put("s_ad_msg", error).build());
    }

    public static void reportShowSuccess(AdConfig ad, String sceneId) {
        JDataManager.thinking.eventTracking("s_ad_show_success", params(ad, sceneId).build());
    }

    public static void reportShowError(AdConfig ad, String error, String sceneId) {
        // The error is added under s_ad_msg on top of the common ad keys, the same key that
        // reportLoadFail uses.
        JDataManager.thinking.eventTracking("s_ad_show_fail", params(ad, sceneId).put("s_ad_msg", error).build());
    }

    public static void reportClick(AdConfig ad, String sceneId) {
        JDataManager.thinking.eventTracking("s_ad_click", params(ad, sceneId).build());
    }

    public static void reportClosed(AdConfig ad, String sceneId) {
        JDataManager.thinking.eventTracking("s_ad_closed", params(ad, sceneId).build());
    }

    public static void reportBannerLoaded(AdConfig ad) {
        reportLoaded(ad);
    }

    public static void reportBannerClick(AdConfig ad) {
        reportClick(ad, null);
    }

    public static void reportBannerShowFail(AdConfig ad, String error) {
        reportShowError(ad, error, null);
    }

    /**
     * Every event that has an ad carries the platform, the ad type name, the network and the unit
     * id, plus the scene id as given; the banner paths pass null as the scene id.
     */
    private static EventParamBuilder params(AdConfig ad, String sceneId) {
        return new EventParamBuilder()
                .put("platform", ad.platform)
                .put(JDataSDKEvent.S_AD_Key_AdType, ad.adType.toString())
                .put(JDataSDKEvent.S_AD_Key_AdSource, ad.networkName)
                .put(JDataSDKEvent.S_AD_Key_AdUnit, ad.adUnitId)
                .put("s_ad_sceneid", sceneId);
    }
}
