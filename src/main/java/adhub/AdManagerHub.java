/*
 * Bridges the program's ad callers to JAdManager's interstitial and reward units. Each load or
 * show call wraps the caller's listener in a JAdManager listener, and AlmaxAdManager.toAdConfig
 * turns every ad the module reports into an AdConfig before it is passed on. initAbTest picks the
 * ad platform from the A/B ad_info and hands the MAX unit ids to an AdLogicListener, and
 * notifyAdRevenue sends one ad's earnings to the A/B report. The hub is a single shared instance
 * reached by getInstance.
 */
package adhub;

import android.app.Activity;

import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.api.JAdManager;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdShowListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdShowListener;
import com.torlenex.game.datareport.core.api.JDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdConfig;
import adlogic.AdLogicListener;
import almaxad.AlmaxAdManager;
import common.EventParamBuilder;
import configstore.LowestConfigStore;
import interstitial.InterstitialCallback;
import interstitial.InterstitialListener;
import reward.RewardCallback;
import reward.RewardLoadListener;

/** Loads and shows full-screen ads through JAdManager, and applies the A/B ad config. */
public class AdManagerHub {
    private static final AdManagerHub INSTANCE = new AdManagerHub();

    public static AdManagerHub getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the platform and, for MAX, the unit ids ("insert", "reward", "banner", "app_open")
     * of an ad_info object, from its "abtest" object when it has one. A config that names MAX
     * without its three full-screen and banner ids is refused with a JSONException; a good one
     * is stored as the fallback ad config.
     */
    public void initAbTest(Activity activity, JSONObject adInfo, AdLogicListener listener) throws JSONException {
        // Unit ids come from the nested "abtest" object when there is one, otherwise from ad_info
        // itself.
        JSONObject ids = adInfo.has("abtest") ? adInfo.getJSONObject("abtest") : adInfo;
        // The platform is looked up in ids first, then in ad_info, and defaults to "max". For
        // {"platform":"admob","abtest":{...}} the nested object has no platform, so the outer
        // "admob" wins.
        String platform = ids.optString("platform", adInfo.optString("platform", AlmaxAdManager.PLATFORM));
        // Any platform other than exactly "admob", including an unknown name, takes the MAX
        // branch.
        if ("admob".equals(platform)) {
            listener.onAdmobLogic();
        } else {
            // getString throws a JSONException when insert, reward or banner is missing, so save
            // is never reached and a bad config is not stored; app_open is optional and becomes ""
            // when absent.
            listener.onMaxLogic(ids.getString("insert"), ids.getString("reward"), ids.getString("banner"), ids.optString("app_open"));
        }
        // The whole ad_info is saved, not only ids, and only after the listener has returned.
        LowestConfigStore.save(adInfo.toString());
    }

    public void loadInterstitial(Activity activity, InterstitialListener listener) {
        JAdManager.interstitial.load(activity, new JInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(JAdConfig ad) {
                listener.onInterstitialLoadSuccess(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String error) {
                // The module's ad unit id is dropped; the listener gets the platform name "max"
                // along with the error text.
                listener.onInterstitialLoadFail(AlmaxAdManager.PLATFORM, error);
            }
        });
    }

    public void loadReward(Activity activity, RewardLoadListener listener) {
        JAdManager.reward.load(activity, new JRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(JAdConfig ad) {
                listener.onRewardLoadSuccess(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onRewardLoadFail(String adUnitId, String error) {
                // As for interstitials, the failing unit id is replaced by the platform name.
                listener.onRewardLoadFail(AlmaxAdManager.PLATFORM, error);
            }
        });
    }

    public void showInterstitial(Activity activity, String sceneId, InterstitialCallback callback) {
        JAdManager.interstitial.show(activity, new JInterstitialAdShowListener() {
            @Override
            public void onInterstitialAdShowSuccess(JAdConfig ad) {
                // Each show callback is forwarded one to one, with the module's ad translated
                // first.
                callback.onInterstitialAdShowSuccess(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onInterstitialAdShowError(JAdConfig ad, String error) {
                callback.onInterstitialAdShowError(AlmaxAdManager.toAdConfig(ad), error);
            }

            @Override
            public void onInterstitialAdClosed(JAdConfig ad) {
                callback.onInterstitialAdClosed(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onInterstitialAdClicked(JAdConfig ad) {
                callback.onInterstitialAdClicked(AlmaxAdManager.toAdConfig(ad));
            }
        });
    }

    public void showReward(Activity activity, String sceneId, String customReward, RewardCallback callback) {
        JAdManager.reward.show(activity, new JRewardAdShowListener() {
            @Override
            public void onRewardAdShowSuccess(JAdConfig ad) {
                callback.onRewardAdShowSuccess(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onRewardAdClosed(JAdConfig ad, Boolean rewarded) {
                // rewarded is passed on as received from the module.
                callback.onRewardAdClosed(AlmaxAdManager.toAdConfig(ad), rewarded);
            }

            @Override
            public void onRewardAdClicked(JAdConfig ad) {
                callback.onRewardAdClicked(AlmaxAdManager.toAdConfig(ad));
            }

            @Override
            public void onRewardAdShowError(JAdConfig ad, String error) {
                callback.onRewardAdShowError(AlmaxAdManager.toAdConfig(ad), error);
            }
        });
    }

    /** Tells the A/B report which platform earned what. */
    public void notifyAdRevenue(Activity activity, AdConfig adConfig) {
        // adType.toString() gives the enum constant's name, so a reward ad is reported with
        // ad_type "rewardAd".
        JDataManager.thinking.eventTracking("s_ab_ad_revenue", new EventParamBuilder()
                .put("platform", adConfig.platform)
                .put("ad_type", adConfig.adType.toString())
                .putDouble("ad_revenue", adConfig.revenue)
                .build());
    }
}
