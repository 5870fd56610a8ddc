// Stand-in for the AppsFlyer ad revenue module's network list. See README.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdRevenueWrapperType {
    MOPUB
}
