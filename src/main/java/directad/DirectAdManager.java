/*
 * Wraps the direct-ad channel SDK for interstitial and reward ads. init must run first: it stores
 * the listener and the two unit ids that later loads use. Each successful load replaces its type's
 * entry in a shared ready map and notifies the listener. A show removes that ad from the map and
 * turns the SDK's callbacks into calls on the given show listener, while revenue from either type
 * goes to the init listener. toAdConfig converts a channel ad into the program's AdConfig.
 */
package directad;

import android.app.Activity;

import com.direct.ad.channels.base.DirectAdChannelSdk;
import com.direct.ad.channels.base.DirectAdInfo;
import com.direct.ad.channels.base.DirectAdLoadListener;
import com.direct.ad.channels.base.DirectAdType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adconfig.AdConfig;
import directlistener.DirectAdListener;

/**
 * The direct-ad channel: keeps one ready ad per type, shows it, and hands its revenue to the
 * listener given at init.
 */
public class DirectAdManager {
    public interface InterstitialShowListener {
        void onInterstitialAdShowSuccess(DirectAdInfo adInfo);

        void onInterstitialAdShowError(DirectAdInfo adInfo, String error);

        void onInterstitialAdClosed(DirectAdInfo adInfo);

        void onInterstitialAdClicked(DirectAdInfo adInfo);
    }

    public interface RewardShowListener {
        void onRewardAdShowSuccess(DirectAdInfo adInfo);

        void onRewardAdShowError(DirectAdInfo adInfo, String error);

        void onRewardAdClosed(DirectAdInfo adInfo, Boolean rewarded);

        void onRewardAdClicked(DirectAdInfo adInfo);

        void onUserRewarded(DirectAdInfo adInfo);
    }

    /**
     * One ready ad per type; a newer load overwrites the older entry, and getReadyAd returns null
     * when the type has none.
     */
    private static final Map<DirectAdType, DirectAdInfo> READY = new ConcurrentHashMap<>();
    /**
     * Null until init; the load and revenue callbacks check for null so they do nothing before it.
     */
    private static volatile DirectAdListener listener;
    /**
     * Empty until init copies the unit ids from the config, so a load before init asks for an
     * empty id.
     */
    private static volatile String interUnitId = "";
    private static volatile String rewardUnitId = "";

    public static void init(Activity activity, AdConfig adConfig, DirectAdListener adListener) {
        listener = adListener;
        interUnitId = adConfig.inter.config.unitId;
        rewardUnitId = adConfig.reward.config.unitId;
        DirectAdChannelSdk.init(activity);
        // Success is reported as soon as the SDK's init call returns, with an empty message.
        adListener.directAdSDKInitResult(DirectAdChannelSdk.channelName, true, "");
    }

    /** The ready ad of a type, or null. */
    public static DirectAdInfo getReadyAd(DirectAdType type) {
        return READY.get(type);
    }

    public static void loadInterstitial(boolean reload, String placement, DirectAdLoadListener loadListener) {
        load(DirectAdType.interstitialAd, interUnitId, loadListener);
    }

    public static void loadReward(boolean reload, String placement, DirectAdLoadListener loadListener) {
        load(DirectAdType.rewardAd, rewardUnitId, loadListener);
    }

    /**
     * Wraps the caller's listener: on success the ad becomes its type's ready ad and the init
     * listener hears of it before the caller does; errors pass straight to the caller and leave
     * the map unchanged.
     */
    private static void load(DirectAdType type, String unitId, DirectAdLoadListener loadListener) {
        DirectAdChannelSdk.load(type, unitId, new DirectAdLoadListener() {
            @Override
            public void onAdLoaded(DirectAdInfo adInfo) {
                READY.put(type, adInfo);
                if (listener != null) listener.directAdReadyNotify(adInfo);
                loadListener.onAdLoaded(adInfo);
            }

            @Override
            public void onError(DirectAdInfo adInfo, String channel, int code, String message) {
                loadListener.onError(adInfo, channel, code, message);
            }
        });
    }

    public static void showInterstitial(Activity activity, String sceneId, DirectAdInfo adInfo, InterstitialShowListener showListener) {
        // The two-argument remove drops the entry only while it still holds this ad, so an ad
        // loaded for the type since this one was fetched stays ready.
        READY.remove(adInfo.adType, adInfo);
        DirectAdChannelSdk.show(activity, adInfo, new Shown() {
            @Override
            public void onShown(DirectAdInfo info) {
                showListener.onInterstitialAdShowSuccess(info);
            }

            @Override
            public void onClicked(DirectAdInfo info) {
                showListener.onInterstitialAdClicked(info);
            }

            @Override
            public void onClosed(DirectAdInfo info, boolean rewarded) {
                // The rewarded flag has no meaning for an interstitial and is dropped here.
                showListener.onInterstitialAdClosed(info);
            }

            @Override
            public void onShowFailed(DirectAdInfo info, String error) {
                showListener.onInterstitialAdShowError(info, error);
            }
        });
    }

    public static void showReward(Activity activity, String sceneId, DirectAdInfo adInfo, RewardShowListener showListener) {
        READY.remove(adInfo.adType, adInfo);
        DirectAdChannelSdk.show(activity, adInfo, new Shown() {
            @Override
            public void onShown(DirectAdInfo info) {
                showListener.onRewardAdShowSuccess(info);
            }

            @Override
            public void onClicked(DirectAdInfo info) {
                showListener.onRewardAdClicked(info);
            }

            @Override
            public void onClosed(DirectAdInfo info, boolean rewarded) {
                // The listener hears of the reward before the close; when rewarded is false only
                // the close is sent.
                if (rewarded) showListener.onUserRewarded(info);
                showListener.onRewardAdClosed(info, rewarded);
            }

            @Override
            public void onShowFailed(DirectAdInfo info, String error) {
                showListener.onRewardAdShowError(info, error);
            }
        });
    }

    /** Revenue goes to the init listener whichever ad type paid it. */
    private abstract static class Shown implements DirectAdChannelSdk.ShowCallback {
        @Override
        public void onRevenue(DirectAdInfo info) {
            if (listener != null) listener.directAdRevenue(info);
        }
    }

    /** The program's AdConfig for a direct ad, null for null. */
    public static AdConfig toAdConfig(DirectAdInfo adInfo) {
        // A rewardAd maps to AdType.rewardAd and any other channel type to interAd; the channel
        // name fills both networkName and source, and the unit id both adUnitId and unitName.
        if (adInfo == null) return null;
        AdConfig config = new AdConfig();
        config.platform = "direct";
        config.adType = adInfo.adType == DirectAdType.rewardAd ? AdConfig.AdType.rewardAd : AdConfig.AdType.interAd;
        config.revenue = adInfo.revenue;
        config.adUnitId = adInfo.unitId;
        config.networkName = adInfo.channelName;
        config.source = adInfo.channelName;
        config.unitName = adInfo.unitId;
        return config;
    }
}
