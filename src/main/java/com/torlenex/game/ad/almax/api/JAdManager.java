/*
 * Offers the game a static entry point to the ad SDK, with nested classes grouping calls by ad
 * format. Every method does nothing but forward to the JAdSDKContext singleton, which forwards to
 * JAdALMaxAdapter. initAdSDK has to be called first, because the adapter only logs and returns on
 * any load or show call until it holds a config. It does the same when the requested format has no
 * adUnitId. Listeners passed here are handed down unchanged.
 */
package com.torlenex.game.ad.almax.api;

import android.app.Activity;

import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.ad.almax.mediation.JAdSDKContext;
import com.torlenex.game.ad.almax.type.banner.JBannerAdListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdShowListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdShowListener;

public class JAdManager {
    /**
     * The config passed here is stored by the adapter and read on every later banner, reward and
     * interstitial call, and initListener receives the AppLovin init result.
     */
    public static void initAdSDK(Activity activity, JAdConfig config, JAdInitStatusListener initListener) {
        JAdSDKContext.getInstance().initAdSDK(activity, config, initListener);
    }

    public static String getSDKVersion() {
        return JAdSDKContext.getInstance().getSDKVersion();
    }

    public static class reward {
        public static void load(Activity activity,
                                JRewardAdLoadListener rewardAdLoadListener) {
            JAdSDKContext.getInstance().rewardAdLoad(activity, rewardAdLoadListener);
        }

        /**
         * Like load, this returns at once, and the work is posted to the activity's UI thread, so
         * listener callbacks come later.
         */
        public static void show(Activity activity, JRewardAdShowListener rewardAdShowListener) {
            JAdSDKContext.getInstance().rewardAdShow(activity, rewardAdShowListener);
        }
    }

    public static class interstitial {
        public static void load(Activity activity,
                                JInterstitialAdLoadListener interstitialAdLoadListener) {
            JAdSDKContext.getInstance().interstitialAdLoad(activity, interstitialAdLoadListener);
        }

        public static void show(Activity activity,
                                JInterstitialAdShowListener interstitialAdShowListener) {
            JAdSDKContext.getInstance().interstitialAdShow(activity, interstitialAdShowListener);
        }

        /**
         * Passes the scene on to the interstitial adapter, and it applies the same config and
         * unit-ID checks as show.
         */
        public static void showWithSceneID(JAdConfig.SceneID sceneID, Activity activity,
                                           JInterstitialAdShowListener interstitialAdShowListener) {
            JAdSDKContext.getInstance().interstitialAdShowWithSceneID(sceneID, activity, interstitialAdShowListener);
        }
    }

    public static class banner {
        public static void show(Activity activity, JBannerAdListener bannerListener) {
            JAdSDKContext.getInstance().bannerAdShow(activity, bannerListener);
        }
        /**
         * Unlike the other calls, this takes no activity, so the hide request is not posted to a
         * UI thread at this level.
         */
        public static void hidden() {
            JAdSDKContext.getInstance().bannerAdHidden();
        }
    }
}
