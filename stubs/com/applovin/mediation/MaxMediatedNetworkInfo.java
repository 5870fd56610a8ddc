// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

public class MaxMediatedNetworkInfo {
    private final String name;
    private final String sdkVersion;

    public MaxMediatedNetworkInfo(String name, String sdkVersion) {
        this.name = name;
        this.sdkVersion = sdkVersion;
    }

    public String getName() {
        return name;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
