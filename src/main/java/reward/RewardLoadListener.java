/*
 * Result of a reward ad load: the ad's config, or error and code.
 */
package reward;

import adconfig.AdConfig;

public interface RewardLoadListener {
    void onRewardLoadSuccess(AdConfig adConfig);

    void onRewardLoadFail(String error, String code);
}
