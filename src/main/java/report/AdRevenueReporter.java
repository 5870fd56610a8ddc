/*
 * Sends each ad's revenue to the analytics ad-revenue call with the stored country code, empty
 * when none is stored.
 */
package report;

import com.torlenex.game.datareport.core.api.JDataManager;

import adconfig.AdConfig;
import common.LocalPrefs;

/** Each ad's revenue as thinking's ad revenue event. */
public class AdRevenueReporter {
    public static void onRevenue(AdConfig ad) {
        JDataManager.thinking.adRevenue(ad.revenue, LocalPrefs.getInstance().getString("countryCode", ""),
                ad.networkName, ad.adUnitId, ad.adType.toString(), ad.unitName);
    }
}
