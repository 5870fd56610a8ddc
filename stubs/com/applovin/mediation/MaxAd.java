// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    double getRevenue();

    MaxAdFormat getFormat();
}
