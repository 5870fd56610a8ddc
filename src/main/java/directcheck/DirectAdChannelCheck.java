package directcheck;

import common.LocalPrefs;

/** Whether the direct-ad channel serves each ad type: stored switches, off by default. */
public class DirectAdChannelCheck {
    public static boolean isInterstitialAvailable() {
        return LocalPrefs.getInstance().getBoolean("direct_inter", false);
    }

    public static boolean isRewardAvailable() {
        return LocalPrefs.getInstance().getBoolean("direct_reward", false);
    }
}
