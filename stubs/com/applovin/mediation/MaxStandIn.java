// Stand-in for the AppLovin MAX SDK: the settings a run sets (fill, revenue, reward, clicks) and
// the ad each load fills. Not the SDK; see README.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class MaxStandIn {
    /** Whether loads fill; a load that does not fill fails with code 204. */
    public static volatile boolean fill = true;
    /** What each shown ad pays, in USD. */
    public static volatile double revenue = 0.002;
    /** Whether a shown reward ad grants its reward. */
    public static volatile boolean rewardUser = true;
    /** Whether the user clicks each shown ad. */
    public static volatile boolean clickOnShow = false;
    public static volatile String networkName = "AppLovin";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** SDK callbacks arrive on the main thread, after the call that caused them. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format) {
        final double paid = revenue;
        final String network = networkName;
        return new MaxAd() {
            public String getAdUnitId() { return adUnitId; }
            public String getNetworkName() { return network; }
            public String getNetworkPlacement() { return adUnitId + "_placement"; }
            public String getPlacement() { return ""; }
            public double getRevenue() { return paid; }
            public MaxAdFormat getFormat() { return format; }
        };
    }

    public static MaxError noFill() {
        return new MaxError(204, "No Fill");
    }
}
