/*
 * The module's reward load result: the loaded ad, or the unit id and error.
 */
package com.torlenex.game.ad.almax.type.reward;

import com.torlenex.game.ad.almax.api.JAdConfig;

public interface JRewardAdLoadListener {
    void onRewardLoadSuccess(JAdConfig adConfig);

    void onRewardLoadFail(String adUnitId, String error);
}
