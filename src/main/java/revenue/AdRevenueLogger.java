/*
 * Writes one info log line per ad revenue, tagged AdRevenue, with the platform.
 */
package revenue;

import android.util.Log;

import adconfig.AdConfig;

public class AdRevenueLogger {
    public static void log(AdConfig ad, String platform) {
        Log.i("AdRevenue", platform + " " + ad.adType + " " + ad.networkName + " " + ad.adUnitId + " revenue=" + ad.revenue);
    }
}
