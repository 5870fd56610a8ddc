/*
 * The MAX SDK's init result, ready ads and revenue, with each ad as an AdConfig.
 */
package com.blockcrush.ad.almax.base;

import adconfig.AdConfig;

public interface AlmaxAdListener {
    void adSDKInitResult(Boolean success, String countryCode);

    void adReadyNotify(AdConfig adConfig);

    void adRevenue(AdConfig adConfig);
}
