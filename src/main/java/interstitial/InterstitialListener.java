package interstitial;

import adconfig.AdConfig;

/**
 * Result of an interstitial load: the ad's config, or platform and error.
 */
public interface InterstitialListener {
    void onInterstitialLoadSuccess(AdConfig adConfig);

    void onInterstitialLoadFail(String platform, String error);
}
