// Stand-in for the ad quality SDK's first-init record: the advertising id it was set up with
// ("" until known). See README.
package com.adq.sdk.base;

public class BaseAdQualityFirstInit {
    public static volatile String sAdId = "";
}
