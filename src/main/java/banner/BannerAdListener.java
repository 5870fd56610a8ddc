/*
 * Banner callbacks with each ad as an AdConfig; a load failure gives the platform name instead of
 * an ad.
 */
package banner;

import adconfig.AdConfig;

public interface BannerAdListener {
    void onAdLoaded(AdConfig adConfig);

    void onAdLoadFailed(String platform, String error);

    void onAdClicked(AdConfig adConfig);

    void onAdDisplayFailed(AdConfig adConfig, String error);

    void onAdExpanded(AdConfig adConfig);

    void onAdCollapsed(AdConfig adConfig);
}
