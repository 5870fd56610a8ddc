// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    private static volatile boolean doNotSell;

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }

    public static boolean isDoNotSell() {
        return doNotSell;
    }
}
