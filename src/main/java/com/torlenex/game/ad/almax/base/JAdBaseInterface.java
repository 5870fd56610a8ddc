/*
 * Lists the operations that JAdALMaxAdapter implements and JAdSDKContext reaches through it:
 * initialization, banner show and hide, and load and show for reward and interstitial ads. Apart
 * from initialization, bannerHidden and the scene-ID interstitial show, each operation takes the
 * activity and one format-specific listener.
 */
package com.torlenex.game.ad.almax.base;

import android.app.Activity;

import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.type.banner.JBannerAdListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdShowListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdShowListener;

public interface JAdBaseInterface {
    /**
     * Implementations keep config for the later calls, so this has to run before the others.
     */
    void initAdSDK(Activity activity,
                   JAdConfig config,
                   JAdInitStatusListener initEventListener);

    void bannerShow(Activity activity,
                    JBannerAdListener bannerAdListener);

    /**
     * This takes no activity, unlike every other operation.
     */
    void bannerHidden();

    void rewardLoad(Activity activity,
                    JRewardAdLoadListener rewardAdLoadListener);

    void rewardShow(Activity activity,
                    JRewardAdShowListener rewardAdShowListener);

    void interstitialLoad(Activity activity,
                          JInterstitialAdLoadListener interstitialAdLoadListener);

    void interstitialShow(Activity activity,
                          JInterstitialAdShowListener interstitialAdShowListener);

    /**
     * This is the only operation that takes a scene along with the activity.
     */
    void interstitialShowWithSceneID(JAdConfig.SceneID sceneID, Activity activity,
                                     JInterstitialAdShowListener interstitialAdShowListener);
}
