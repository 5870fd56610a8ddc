// Stand-in for the direct-ad channel SDK: a filled ad. See README.
package com.direct.ad.channels.base;

public class DirectAdInfo {
    public final String channelName;
    public final String unitId;
    public final double revenue;
    public final DirectAdType adType;

    public DirectAdInfo(String channelName, String unitId, double revenue, DirectAdType adType) {
        this.channelName = channelName;
        this.unitId = unitId;
        this.revenue = revenue;
        this.adType = adType;
    }
}
