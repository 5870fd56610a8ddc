// Stand-in for the direct-ad channel SDK: its load callback. See README.
package com.direct.ad.channels.base;

public interface DirectAdLoadListener {
    void onAdLoaded(DirectAdInfo adInfo);

    void onError(DirectAdInfo adInfo, String channel, int code, String message);
}
