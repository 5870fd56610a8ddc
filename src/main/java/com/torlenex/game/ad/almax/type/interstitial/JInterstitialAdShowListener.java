/*
 * The module's interstitial show callbacks: shown, failed to show with error text, closed and
 * clicked.
 */
package com.torlenex.game.ad.almax.type.interstitial;

import com.torlenex.game.ad.almax.api.JAdConfig;

public interface JInterstitialAdShowListener {
    void onInterstitialAdShowSuccess(JAdConfig adConfig);

    void onInterstitialAdShowError(JAdConfig adConfig, String error);

    void onInterstitialAdClosed(JAdConfig adConfig);

    void onInterstitialAdClicked(JAdConfig adConfig);
}
