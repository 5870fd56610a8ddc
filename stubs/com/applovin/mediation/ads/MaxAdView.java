// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxStandIn;

/** A banner: a plain amber strip marked "Ad". Each load that fills is shown and pays. */
public class MaxAdView extends FrameLayout {
    static final long REFRESH_MILLIS = 30_000;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh;
    private boolean destroyed;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh && !destroyed) {
                loadAd();
                postDelayed(this, REFRESH_MILLIS);
            }
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(0xFFFFC107);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        // Draws only an amber "Ad" label, where the SDK shows the network's banner.
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        MaxStandIn.post(() -> {
            if (destroyed || listener == null) return;
            if (MaxStandIn.fill) {
                MaxAd ad = MaxStandIn.ad(adUnitId, MaxAdFormat.BANNER);
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxStandIn.noFill());
            }
        });
    }

    public void startAutoRefresh() {
        if (autoRefresh) return;
        autoRefresh = true;
        // autoRefresh starts false, so a banner refreshes only after startAutoRefresh, whereas the
        // SDK refreshes by default.
        postDelayed(refresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        removeCallbacks(refresh);
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    public void destroy() {
        stopAutoRefresh();
        destroyed = true;
    }
}
