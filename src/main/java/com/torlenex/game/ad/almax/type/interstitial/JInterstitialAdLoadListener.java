/*
 * The module's interstitial load result: the loaded ad, or the unit id and error.
 */
package com.torlenex.game.ad.almax.type.interstitial;

import com.torlenex.game.ad.almax.api.JAdConfig;

public interface JInterstitialAdLoadListener {
    void onInterstitialLoadSuccess(JAdConfig adConfig);

    void onInterstitialLoadFail(String adUnitId, String error);
}
