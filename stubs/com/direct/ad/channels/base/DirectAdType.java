// Stand-in for the direct-ad channel SDK: its ad types. See README.
package com.direct.ad.channels.base;

public enum DirectAdType {
    interstitialAd, rewardAd
}
