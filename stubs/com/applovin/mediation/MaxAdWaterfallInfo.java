// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

import java.util.List;

public class MaxAdWaterfallInfo {
    private final List<MaxNetworkResponseInfo> responses;

    public MaxAdWaterfallInfo(List<MaxNetworkResponseInfo> responses) {
        this.responses = responses;
    }

    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return responses;
    }
}
