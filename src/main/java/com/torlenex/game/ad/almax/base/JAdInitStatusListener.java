package com.torlenex.game.ad.almax.base;

import com.torlenex.game.ad.almax.api.JAdConfig;

/** The ad SDK's init result, each ad that becomes ready, and each revenue payment. */
public interface JAdInitStatusListener {
    void adSDKInitResult(Boolean success, String countryCode);

    void adReadyNotify(JAdConfig adConfig);

    void adRevenue(JAdConfig adConfig);
}
