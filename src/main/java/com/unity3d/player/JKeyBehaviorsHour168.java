/*
 * Adds up ad revenue during the first 168 hours after install and reports it to AppsFlyer once the
 * running total passes a threshold that depends on the country. The public entry point first sets
 * the shared static threshold. The accumulator then reads the stored sum from local preferences
 * and adds the new ad's revenue. It either uploads and resets the stored sum to "0", or saves the
 * rounded new sum.
 */
package com.unity3d.player;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.utils.TimeUtils;
import adconfig.AdConfig;
import common.LocalPrefs;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class JKeyBehaviorsHour168 {

    private static final String TAG = "KeyEventHour168";

    final static String keyHour168_AF_FB_Revenue = "j_hour_168_af_fb_ecpm_sum";

    /**
     * Threshold in USD, shared static state that getHour168RevenueByCountry overwrites before
     * every check; 0.05 for the listed countries, 0.01 for all others.
     */
    static double af_fb_value;

    public static void upload_s_ad_revenue_to_af_fb(AdConfig adConfig) {
        // Any exception, for example from a stored sum that BigDecimal cannot parse, is swallowed,
        // so that ad's revenue is neither stored nor reported.
        try {
            int hoursSinceInstall = TimeUtils.getInstallHour();
            // From hour 168 on, nothing is added or reported.
            if (hoursSinceInstall >= 168) {
                return;
            }
            getHour168RevenueByCountry();
            if (af_fb_value > 0) {
                uploadAfFb(adConfig,af_fb_value);
            }
        } catch (Exception e) {
            // pass
        }
    }

    private static double getHour168RevenueByCountry() {
        // The result goes into af_fb_value; the returned 0 is not used by the caller.
        switch (SDKManager.countryCode) {
            case "US":
            case "CA":
            case "KR":
            case "UK":
            case "AU":
            case "JP":
                af_fb_value = 0.05;
                return 0;
            default:
                af_fb_value = 0.01;
                return 0;
        }
    }

    private static void uploadAfFb(AdConfig adConfig,double limit) {
        // The stored sum is kept scaled by 1000 and rounded to five places. Example in the US:
        // stored "30.00000" plus a 0.025 ad gives 30 + 25 = 55, and 55 / 1000 = 0.055 > 0.05, so
        // 0.055 is uploaded and the sum is reset.
        double revenue = adConfig.revenue * 1000;
        String af_facebook_sum_with_999 = LocalPrefs.getInstance().getString(keyHour168_AF_FB_Revenue, "0");
        BigDecimal bigDecimal = new BigDecimal(af_facebook_sum_with_999);
        revenue = bigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + revenue;
        double upload_revenue = revenue / 1000;
        if (upload_revenue > limit) {
            uploads_af_fb_revenue(upload_revenue);
            LocalPrefs.getInstance().putString(keyHour168_AF_FB_Revenue, "0");
        } else {
            // Below the threshold, the scaled sum is saved so later ads add onto it.
            bigDecimal = new BigDecimal(revenue);
            bigDecimal = bigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP);
            LocalPrefs.getInstance().putString(keyHour168_AF_FB_Revenue, bigDecimal.toString());
        }
    }

    private static void uploads_af_fb_revenue(double af_fb_value) {
        Map<String, Object> afRevenueParams = new HashMap<>();
        // Rounded half-up to five decimal places before it is sent in USD; the same event name is
        // then passed to the custom revenue tracker.
        BigDecimal bigDecimal = new BigDecimal(af_fb_value);
        bigDecimal = bigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP);
        afRevenueParams.put("af_revenue", bigDecimal.doubleValue());
        afRevenueParams.put("af_currency", "USD");
        JDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_fb", afRevenueParams);
        SDKKeybehaviors.thCustomRevenue("appsflyer", "s_ad_revenue_to_af_fb");
    }

}
