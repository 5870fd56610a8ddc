package interstitial;

import adconfig.AdConfig;

/**
 * Receives the outcome of showing an interstitial, each with the ad's config.
 */
public interface InterstitialCallback {
    void onInterstitialAdShowSuccess(AdConfig adConfig);

    void onInterstitialAdShowError(AdConfig adConfig, String error);

    void onInterstitialAdClosed(AdConfig adConfig);

    void onInterstitialAdClicked(AdConfig adConfig);
}
