// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/** A full-screen ad: fills or fails each load, and a show displays, pays, maybe clicks, hides. */
abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxStandIn.post(() -> {
            if (MaxStandIn.fill) {
                loaded = MaxStandIn.ad(adUnitId, format);
                listener.onAdLoaded(loaded);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxStandIn.noFill());
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        // Display, payment, click and hide all run in one main-thread task with no time on screen,
        // while in the SDK the ad stays until the user closes it.
        MaxStandIn.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(MaxStandIn.ad(adUnitId, format), new MaxError(-23, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (MaxStandIn.clickOnShow) listener.onAdClicked(ad);
            whileShown(ad);
            listener.onAdHidden(ad);
        });
    }

    void whileShown(MaxAd ad) {
    }
}
