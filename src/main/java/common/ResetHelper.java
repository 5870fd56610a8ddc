package common;

import com.torlenex.game.ad.almax.api.JAdManager;

import adstate.AdStateManager;

/** With ads switched off: removes the banner and clears any show under way. */
public class ResetHelper {
    public static void reset() {
        JAdManager.banner.hidden();
        AdStateManager.getInstance().setShowAdForInterstitialOrReward(false, "reset");
    }
}
