// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

public class MaxNetworkResponseInfo {
    private final MaxMediatedNetworkInfo network;

    public MaxNetworkResponseInfo(MaxMediatedNetworkInfo network) {
        this.network = network;
    }

    public MaxMediatedNetworkInfo getMediatedNetwork() {
        return network;
    }
}
