package reward;

import adconfig.AdConfig;

public interface RewardLoadListener {
    void onRewardLoadSuccess(AdConfig adConfig);

    void onRewardLoadFile(String error, String code);
}
