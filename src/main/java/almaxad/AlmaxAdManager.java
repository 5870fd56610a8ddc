/*
 * Sets the MAX ad SDK up through JAdManager, passing only the banner, interstitial and reward unit
 * ids of an AdConfig. It relays the module's init result, ready ads and revenue to an
 * AlmaxAdListener as AdConfig objects. The country from init is kept for getCountryCode, and
 * isReady asks the interstitial or reward adapter. BannerController shows the banner, then finds
 * its view in the activity's content to change its visibility and refresh.
 */
package almaxad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.blockcrush.ad.almax.base.AlmaxAdListener;
import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.api.JAdManager;
import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.ad.almax.type.banner.JBannerAdListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdAdApter;
import com.torlenex.game.ad.almax.type.reward.JRewardAdAdapter;
import com.unity3d.player.SDKManager;

import adconfig.AdConfig;
import banner.BannerAdListener;

/**
 * The program's MAX ad layer over the torlenex module (JAdManager). AdConfig goes in as JAdConfig
 * unit ids, and every JAdConfig that comes back is translated by toAdConfig.
 */
public class AlmaxAdManager {
    public static final String PLATFORM = "max";
    /**
     * Written by the init callback and read from other threads by getCountryCode, hence volatile;
     * it stays "" until init reports.
     */
    private static volatile String countryCode = "";

    public static void init(Activity activity, AdConfig adConfig, AlmaxAdListener listener) {
        JAdConfig config = new JAdConfig();
        config.banner.adUnitId = adConfig.banner.unitId;
        config.interstitial.adUnitId = adConfig.inter.config.unitId;
        config.reward.adUnitId = adConfig.reward.config.unitId;
        JAdManager.initAdSDK(activity, config, new JAdInitStatusListener() {
            @Override
            public void adSDKInitResult(Boolean success, String country) {
                // A null country from the SDK is stored and passed on as "", so listeners never
                // see null here.
                countryCode = country == null ? "" : country;
                listener.adSDKInitResult(success, countryCode);
            }

            @Override
            public void adReadyNotify(JAdConfig ad) {
                listener.adReadyNotify(toAdConfig(ad));
            }

            @Override
            public void adRevenue(JAdConfig ad) {
                listener.adRevenue(toAdConfig(ad));
            }
        });
    }

    /** The one translation from the module's JAdConfig to the program's AdConfig. */
    public static AdConfig toAdConfig(JAdConfig ad) {
        AdConfig config = new AdConfig();
        config.platform = PLATFORM;
        // Only banner and reward are matched; an interstitial or any other module type becomes
        // interAd.
        switch (ad.adType) {
            case bannerAd:
                config.adType = AdConfig.AdType.bannerAd;
                break;
            case rewardAd:
                config.adType = AdConfig.AdType.rewardAd;
                break;
            default:
                config.adType = AdConfig.AdType.interAd;
        }
        config.revenue = ad.adRevenue;
        // Null strings from the module become "", so reporters reading these fields need no null
        // checks.
        config.adUnitId = ad.adUnitId == null ? "" : ad.adUnitId;
        config.networkName = ad.networkName == null ? "" : ad.networkName;
        // source repeats the network name rather than holding a separate value.
        config.source = config.networkName;
        config.unitName = ad.networkPlacement == null ? "" : ad.networkPlacement;
        return config;
    }

    /** The country the SDK's init reported, "" before init. */
    public static String getCountryCode(Context context) {
        return countryCode;
    }

    /** "inter" asks the interstitial, any type containing "reward" the reward ad. */
    public static boolean isReady(String adType) {
        // The match is exact for "inter" but a substring match for reward. "rewardAd" asks the
        // reward adapter, while "interAd" matches neither test and returns false, as does null.
        if ("inter".equals(adType)) return JInterstitialAdAdApter.getInstance().isReady();
        if (adType != null && adType.contains("reward")) return JRewardAdAdapter.getInstance().isReady();
        return false;
    }

    public static void setVideoMuted(Context context, boolean muted) {
        AppLovinSdk.getInstance(context).getSettings().setMuted(muted);
    }

    /** The banner that JAdManager.banner adds to the activity's content. */
    public static class BannerController {
        private static Activity activity;

        public static void show(Activity host, BannerAdListener listener) {
            // The host is kept so that getVisibility and setVisibility, which take no activity,
            // can find the banner later.
            activity = host;
            JAdConfig.Banner banner = JAdConfig.Banner.getInstance();
            // Position and spacing come from SDKManager's banner settings and are set on
            // JAdConfig.Banner before JAdManager.banner.show is called.
            banner.location = SDKManager.isBannerShowBottom ? JAdConfig.Banner.Location.Bottom : JAdConfig.Banner.Location.Top;
            banner.space = (int) SDKManager.bannerSpace;
            JAdManager.banner.show(host, new JBannerAdListener() {
                @Override
                public void onAdLoaded(JAdConfig ad) {
                    listener.onAdLoaded(toAdConfig(ad));
                }

                @Override
                public void onAdLoadFailed(String adUnitId, String error) {
                    listener.onAdLoadFailed(PLATFORM, error);
                }

                @Override
                public void onAdClicked(JAdConfig ad) {
                    listener.onAdClicked(toAdConfig(ad));
                }

                @Override
                public void onAdDisplayFailed(JAdConfig ad, String error) {
                    listener.onAdDisplayFailed(toAdConfig(ad), error);
                }

                @Override
                public void onAdExpanded(JAdConfig ad) {
                    listener.onAdExpanded(toAdConfig(ad));
                }

                @Override
                public void onAdCollapsed(JAdConfig ad) {
                    listener.onAdCollapsed(toAdConfig(ad));
                }
            });
        }

        /** View.GONE when no banner is shown. */
        public static int getVisibility() {
            // This reports View.GONE before show has stored an activity, or when no banner view is
            // found.
            MaxAdView view = bannerView(activity);
            return view == null ? View.GONE : view.getVisibility();
        }

        public static void setVisibility(int visibility) {
            MaxAdView view = bannerView(activity);
            // When no banner is shown, the call does nothing.
            if (view != null) view.setVisibility(visibility);
        }

        public static void startAutoRefresh(Activity host) {
            MaxAdView view = bannerView(host);
            // Unlike the visibility methods, the refresh methods search the activity passed in,
            // not the stored one.
            if (view != null) view.startAutoRefresh();
        }

        public static void stopAutoRefresh(Activity host) {
            MaxAdView view = bannerView(host);
            if (view != null) view.stopAutoRefresh();
        }

        private static MaxAdView bannerView(Activity host) {
            if (host == null) return null;
            ViewGroup content = host.findViewById(android.R.id.content);
            // Only direct children of the content view are checked, and the first MaxAdView found
            // is returned; a banner nested deeper is not found.
            for (int i = 0; content != null && i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof MaxAdView) return (MaxAdView) content.getChildAt(i);
            }
            return null;
        }
    }
}
