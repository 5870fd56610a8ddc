/*
 * The banner's callbacks from the module; a load failure gives the unit id and error text rather
 * than an ad.
 */
package com.torlenex.game.ad.almax.type.banner;

import com.torlenex.game.ad.almax.api.JAdConfig;

public interface JBannerAdListener {
    void onAdLoaded(JAdConfig adConfig);

    void onAdLoadFailed(String adUnitId, String error);

    void onAdClicked(JAdConfig adConfig);

    void onAdDisplayFailed(JAdConfig adConfig, String error);

    void onAdExpanded(JAdConfig adConfig);

    void onAdCollapsed(JAdConfig adConfig);
}
