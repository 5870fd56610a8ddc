package reward;

import adconfig.AdConfig;

public interface RewardCallback {
    void onRewardAdShowSuccess(AdConfig adConfig);

    /** rewarded: whether the user earned the reward. */
    void onRewardAdClosed(AdConfig adConfig, Boolean rewarded);

    void onRewardAdClicked(AdConfig adConfig);

    void onRewardAdShowError(AdConfig adConfig, String error);
}
