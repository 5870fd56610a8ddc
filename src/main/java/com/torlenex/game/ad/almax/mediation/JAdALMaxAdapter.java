/*
 * Connects the wrapper to AppLovin MAX: it starts the SDK and reports the init outcome to the
 * listener and to analytics. It then checks each banner, reward and interstitial request and
 * passes it to that format's adapter on the UI thread. initAdSDK stores the config and listener in
 * fields that every later call reads, so it must run first. The config is stored at once, so
 * requests made before AppLovin's callback fires already pass the checks. Each forwarded call
 * passes the same stored config and init listener on to the format adapter.
 */
package com.torlenex.game.ad.almax.mediation;

import android.app.Activity;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.base.JAdBaseInterface;
import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.ad.almax.type.banner.JBannerAdAdapter;
import com.torlenex.game.ad.almax.type.banner.JBannerAdListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdAdApter;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdLoadListener;
import com.torlenex.game.ad.almax.type.interstitial.JInterstitialAdShowListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdAdapter;
import com.torlenex.game.ad.almax.type.reward.JRewardAdLoadListener;
import com.torlenex.game.ad.almax.type.reward.JRewardAdShowListener;
import com.torlenex.game.common.utils.JLog;
import com.torlenex.game.datareport.core.api.JDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance serves the whole process, since JAdSDKContext always reaches it through
 * getInstance.
 */
public class JAdALMaxAdapter implements JAdBaseInterface {
    private static final String TAG = JAdALMaxAdapter.class.getSimpleName();

    private static class SingletonHolder {
        private static JAdALMaxAdapter instance = new JAdALMaxAdapter();
    }

    private JAdALMaxAdapter() {

    }

    public static JAdALMaxAdapter getInstance() {
        return JAdALMaxAdapter.SingletonHolder.instance;
    }

    /**
     * Null until initAdSDK runs, and every request method except bannerHidden returns early while
     * it is null.
     */
    private JAdConfig mAdConfig;
    /**
     * Passed on to each format adapter along with the config.
     */
    private JAdInitStatusListener mInitListener;

    @Override
    public void initAdSDK(final Activity activity,
                          JAdConfig config,
                          final JAdInitStatusListener initListener) {
        mAdConfig = config;
        mInitListener = initListener;

        // This is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");

        // SDK initialization
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized; an unknown consent dialog state counts as failure
                if (configuration.getConsentDialogState() != AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN) {
                    // The country code from the SDK configuration is passed on to the listener,
                    // and the same boolean chooses which analytics event initStates sends.
                    initListener.adSDKInitResult(true, configuration.getCountryCode());
                    initStates(true, activity);
                } else {
                    initListener.adSDKInitResult(false, configuration.getCountryCode());
                    initStates(false, activity);
                }
            }
        });

        // The analytics distinct ID is sent as the AppLovin user identifier only when it is
        // non-null, and this runs right after initialization is requested, not inside its
        // callback.
        String distinctId = JDataManager.thinking.distinctId();
        if (null != distinctId) {
            AppLovinSdk.getInstance(activity).setUserIdentifier(distinctId);
        }
    }

    /**
     * Sends one s_moudle_ad_max_init event whose s_moudle_result is the text "true" or "false".
     * The module version is added in both cases, and the mediated network list only on success.
     */
    public void initStates(Boolean isOK, Activity activity) {
        if (isOK) {
            Map<String, Object> data = new HashMap<>();
            data.put("s_moudle_version", JAdConfig.getSdkVersion());
            data.put("s_moudle_result", "true");
            try {
                List<Map<String, Object>> mediatedNetWorks = new ArrayList<>();
                List<MaxMediatedNetworkInfo> networks = AppLovinSdk.getInstance(activity).getAvailableMediatedNetworks();
                // Each network adds a map of its name and SDK version, so with two networks
                // s_moudle_network holds a list of two maps.
                for (MaxMediatedNetworkInfo info : networks) {
                    Map<String, Object> network = new HashMap<>();
                    network.put("s_moudle_network_name", info.getName());
                    network.put("s_moudle_network_version", info.getSdkVersion());
                    mediatedNetWorks.add(network);
                }
                data.put("s_moudle_network", mediatedNetWorks);
            } catch (Exception e) {
            }
            JDataManager.thinking.eventTracking("s_moudle_ad_max_init", data);
        } else {
            Map<String, Object> data = new HashMap<>();
            data.put("s_moudle_version", JAdConfig.getSdkVersion());
            data.put("s_moudle_result", "false");
            JDataManager.thinking.eventTracking("s_moudle_ad_max_init", data);
        }
    }

    @Override
    public void bannerShow(final Activity activity,
                           final JBannerAdListener bannerAdListener) {
        // Each request method makes the same two checks, first the config and then the unit ID for
        // its format, and both failures only write a log line without telling the listener.
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (null == mAdConfig.banner.adUnitId) {
            JLog.i(TAG, "banner 广告位为空！！！");
            return;
        }
        // The banner adapter is called inside a posted Runnable, so this method returns before the
        // banner is shown.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JBannerAdAdapter.getInstance().show(
                        activity,
                        mAdConfig,
                        bannerAdListener,
                        mInitListener);
            }
        });
    }

    @Override
    public void bannerHidden() {
        // Unlike the other methods, this skips the config check and the UI-thread post and calls
        // the banner adapter directly.
        JBannerAdAdapter.getInstance().hidden();
    }

    @Override
    public void rewardLoad(final Activity activity,
                           final JRewardAdLoadListener rewardAdLoadListener) {
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        // Load and show for rewards check the same reward.adUnitId, so one unset unit ID blocks
        // both.
        if (null == mAdConfig.reward.adUnitId) {
            JLog.i(TAG, "reward 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JRewardAdAdapter.getInstance().load(
                        activity,
                        mAdConfig,
                        rewardAdLoadListener,
                        mInitListener);
            }
        });
    }

    @Override
    public void rewardShow(final Activity activity,
                           final JRewardAdShowListener rewardAdShowListener) {
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (null == mAdConfig.reward.adUnitId) {
            JLog.i(TAG, "reward 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JRewardAdAdapter.getInstance().show(
                        activity,
                        mAdConfig,
                        rewardAdShowListener,
                        mInitListener);
            }
        });
    }

    @Override
    public void interstitialLoad(final Activity activity,
                                 final JInterstitialAdLoadListener interstitialAdLoadListener) {
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        // Load, show and the scene-ID show for interstitials all check interstitial.adUnitId.
        if (null == mAdConfig.interstitial.adUnitId) {
            JLog.i(TAG, "interstital 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JInterstitialAdAdApter.getInstance().load(
                        activity,
                        mAdConfig,
                        interstitialAdLoadListener,
                        mInitListener);
            }
        });
    }

    @Override
    public void interstitialShow(final Activity activity,
                                 final JInterstitialAdShowListener interstitialAdShowListener) {
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (null == mAdConfig.interstitial.adUnitId) {
            JLog.i(TAG, "interstital 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                JInterstitialAdAdApter.getInstance().show(
                        activity,
                        mAdConfig,
                        interstitialAdShowListener,
                        mInitListener);
            }
        });
    }

    @Override
    public void interstitialShowWithSceneID(final JAdConfig.SceneID sceneID, final Activity activity,
                                            final JInterstitialAdShowListener interstitialAdShowListener) {
        if (null == mAdConfig) {
            JLog.i(TAG, "未初始化传参！！！");
            return;
        }
        if (null == mAdConfig.interstitial.adUnitId) {
            JLog.i(TAG, "interstital 广告位为空！！！");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The scene is the only extra argument, and otherwise this passes the same values
                // as interstitialShow.
                JInterstitialAdAdApter.getInstance().showWithSceneID(
                        sceneID,
                        activity,
                        mAdConfig,
                        interstitialAdShowListener,
                        mInitListener);
            }
        });
    }
}
