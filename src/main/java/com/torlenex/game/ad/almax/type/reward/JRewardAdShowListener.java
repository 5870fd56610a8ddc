/*
 * The module's reward show callbacks: shown, closed with whether the reward was earned, clicked,
 * and failed to show.
 */
package com.torlenex.game.ad.almax.type.reward;

import com.torlenex.game.ad.almax.api.JAdConfig;

public interface JRewardAdShowListener {
    void onRewardAdShowSuccess(JAdConfig adConfig);

    /** rewarded: whether the user earned the reward. */
    void onRewardAdClosed(JAdConfig adConfig, Boolean rewarded);

    void onRewardAdClicked(JAdConfig adConfig);

    void onRewardAdShowError(JAdConfig adConfig, String error);
}
