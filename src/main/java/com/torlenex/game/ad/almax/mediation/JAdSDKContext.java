/*
 * Sits between the static JAdManager facade and the AppLovin adapter and holds one process-wide
 * instance. Each method forwards its arguments unchanged to the JAdALMaxAdapter singleton, except
 * getSDKVersion, which returns the fixed string from JAdConfig. The checks for a stored config and
 * a set unit ID, and the move to the UI thread, happen in the adapter, not here. initAdSDK keeps
 * its own copy of the init listener as well as passing it down.
 */
package com.torlenex.game.ad.almax.mediation;

import android.app.Activity;

import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.ad.almax.type.banner.JBannerAdListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdShowListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdShowListener;

public class JAdSDKContext {
    private static final String TAG = JAdSDKContext.class.getSimpleName();

    private static class SingletonHolder {
        private static JAdSDKContext instance = new JAdSDKContext();
    }

    private JAdSDKContext() {

    }

    /**
     * JAdManager uses this for every call, so all requests reach this one object.
     */
    public static JAdSDKContext getInstance() {
        return JAdSDKContext.SingletonHolder.instance;
    }

    private JAdInitStatusListener mInitListener = null;

    public void initAdSDK(Activity activity,
                          JAdConfig config,
                          JAdInitStatusListener initListener) {
        mInitListener = initListener;

        // The adapter keeps the config, so later calls made through this class need no config
        // argument.
        JAdALMaxAdapter.getInstance().initAdSDK(activity, config, initListener);
    }

    public void bannerAdShow(Activity activity,
                             JBannerAdListener bannerAdListener) {
        // This returns before the banner appears, because the adapter posts the work to the
        // activity's UI thread.
        JAdALMaxAdapter.getInstance().bannerShow(activity, bannerAdListener);
    }

    public void bannerAdHidden() {
        JAdALMaxAdapter.getInstance().bannerHidden();
    }

    public void rewardAdLoad(Activity activity,
                             JRewardAdLoadListener rewardAdLoadListener) {
        JAdALMaxAdapter.getInstance().rewardLoad(
                activity,
                rewardAdLoadListener);
    }

    public void rewardAdShow(Activity activity,
                             JRewardAdShowListener rewardAdShowListener) {
        JAdALMaxAdapter.getInstance().rewardShow(
                activity,
                rewardAdShowListener);
    }

    public void interstitialAdLoad(Activity activity,
                                   JInterstitialAdLoadListener interstitialAdLoadListener) {
        JAdALMaxAdapter.getInstance().interstitialLoad(
                activity,
                interstitialAdLoadListener);
    }

    public void interstitialAdShow(Activity activity,
                                   JInterstitialAdShowListener interstitialAdShowListener) {
        JAdALMaxAdapter.getInstance().interstitialShow(
                activity,
                interstitialAdShowListener);
    }

    public void interstitialAdShowWithSceneID(JAdConfig.SceneID sceneID, Activity activity,
                                              JInterstitialAdShowListener interstitialAdShowListener) {
        JAdALMaxAdapter.getInstance().interstitialShowWithSceneID(
                sceneID,
                activity,
                interstitialAdShowListener);
    }

    /**
     * This comes from a fixed constant, not from AppLovin, so it is the same before and after
     * initialization.
     */
    public String getSDKVersion() {
        return JAdConfig.getSdkVersion();
    }
}
