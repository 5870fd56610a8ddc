// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStandIn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** One instance per ad unit, as the SDK keeps them. */
public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new ConcurrentHashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void whileShown(MaxAd ad) {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoStarted(ad);
        // The reward here depends only on MaxStandIn.rewardUser, set by the run, not on whether
        // the user watched the ad as in the SDK.
        if (MaxStandIn.rewardUser) rewardedListener.onUserRewarded(ad, new MaxReward());
        rewardedListener.onRewardedVideoCompleted(ad);
    }
}
