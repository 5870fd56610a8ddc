/*
 * Wraps one MAX rewarded ad unit in a process-wide singleton that loads, shows and tracks it,
 * reporting each step to caller listeners and to the JDataSDKEvent and JDataManager.thinking
 * analytics events. load() starts a request and arms a 65-second timeout. MAX then calls back into
 * the listener methods here, which clear the loading flag, stop the timer and, on failure, either
 * schedule a retry with growing delay on the main-thread handler or, after three no-fill errors in
 * a row, save a timestamp that blocks new loads for 30 minutes. show() plays an ad only when
 * isReady() reports a cached one, and the reward flag set in onUserRewarded is passed out when the
 * ad closes. Listeners, config, counters and pending runnables live in fields shared by all
 * callbacks, so each load or show call replaces the listeners set by the one before.
 */
package com.torlenex.game.ad.almax.type.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.common.utils.JLog;
import com.torlenex.game.common.utils.JUtils;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.torlenex.game.datareport.core.api.JDataSDKEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class JRewardAdAdapter implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String TAG = JRewardAdAdapter.class.getSimpleName();

    /**
     * Last config passed to load or show; the timeout task reads its reward.adUnitId when it
     * fires.
     */
    private JAdConfig              mAdConfig;
    private JRewardAdLoadListener  mRewardAdLoadListener;
    private JRewardAdShowListener  mRewardAdShowListener;
    private JAdInitStatusListener  mInitStatusListener;
    private MaxRewardedAd          mRewardedAd;
    /**
     * Set by onUserRewarded during playback and reset at each successful show, so onAdHidden
     * reports whether this showing earned a reward.
     */
    private Boolean isRewarded      = false;
    /**
     * Number of retries in the current failure run; it drives the backoff exponent and is reset by
     * a successful load or a fresh load() call.
     */
    private int     retryAttempt    = 0;
    public  Activity mActivity      = null;
    /**
     * Consecutive MAX load failures with code 204; any other failure or a success resets it to 0.
     */
    private int     iRWarnNum       = 0;
    private long    iRDecisionTime  = 0;
    private Runnable rCallBackTask  = null;//回调倒计时
    private Runnable rRetryTask     = null;//加载重试时间（指数式延长）
    /**
     * Bound to the main looper, so retry and timeout runnables run on the UI thread whatever
     * thread called load().
     */
    private Handler  rHandler;
    /**
     * True from the start of a request until a load callback or the timeout; load() rejects new
     * calls with 2003 while it is set.
     */
    Boolean isLoading = false;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance() call through the holder-class idiom, so the
         * constructor runs once per process.
         */
        private static JRewardAdAdapter instance = new JRewardAdAdapter();
    }

    private JRewardAdAdapter() {
        if (!JUtils.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
        rHandler = new Handler(Looper.getMainLooper());
    }

    public static JRewardAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Every branch reports its outcome to rewardAdLoadListener, either directly or later through
     * onAdLoaded, onAdLoadFailed or the timeout task. Note that the listeners are stored before
     * any check, so even rejected calls replace the listeners earlier callers gave.
     */
    public void load(final Activity activity, final JAdConfig adConfig, final JRewardAdLoadListener rewardAdLoadListener, JAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdLoadListener = rewardAdLoadListener;
        mInitStatusListener   = initStatusListener;
        // An already cached ad is reported as a 2001 failure rather than success, and no new
        // request is made.
        if (isReady()) {
            String errMsg = "jsdk=2001 reward ad is ready, not to reload";
            JLog.i(TAG, errMsg);
            if (rewardAdLoadListener != null) {
                rewardAdLoadListener.onRewardLoadFail(adConfig.reward.adUnitId, errMsg);
            }
            //埋点
            Map<String, Object> m = new HashMap<>();
            m.put(JDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.adUnitId);
            loadfail(m, errMsg);
        }else {
            //距上次连续失败已满30分钟且用户未连续三次失败时才请求
            if (System.currentTimeMillis() - getDecisiontime() >= (30 * 60 * 1000) && iRWarnNum < 3) {
                // A retry pending from an earlier failure is dropped so it can't fire a second
                // loadAd() on top of this request; the backoff then restarts from attempt 0.
                if (rRetryTask != null) {
                    rHandler.removeCallbacks(rRetryTask);
                    rRetryTask = null;
                    retryAttempt = 0;
                }
                if (isLoading) {
                    String sErrMsg = "jsdk=2003 reward ad is loading, this call to load is invalid";
                    JLog.i(TAG, sErrMsg);
                    if (rewardAdLoadListener != null) {
                        rewardAdLoadListener.onRewardLoadFail(adConfig.reward.adUnitId, sErrMsg);
                    }

                    //埋点
                    Map<String, Object> m = new HashMap<>();
                    m.put(JDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.adUnitId);
                    loadfail(m, sErrMsg);
                    return;
                }
                JLog.i(TAG, "reward 开始请求......");
                // The ad object is fetched again for the current unit id and activity on each
                // accepted call, and the retry task reuses whichever one was set here last.
                mRewardedAd = MaxRewardedAd.getInstance(adConfig.reward.adUnitId, activity);
                mRewardedAd.setListener(this);
                mRewardedAd.setRevenueListener(this);
                // The flag and the 65-second timer are set before loadAd(), so that a callback
                // arriving during the call finds them in place and clears them.
                isLoading = true;
                rRequestActionTrack();
                rStartCallBackListenerTask();
                retryAttempt = 0;
                mRewardedAd.loadAd();
            }else {
                String errMsg = "jsdk=2002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!";
                JLog.i(TAG, errMsg);
                if (rewardAdLoadListener != null) {
                    rewardAdLoadListener.onRewardLoadFail(adConfig.reward.adUnitId, errMsg);
                }
                //埋点
                Map<String, Object> m = new HashMap<>();
                m.put(JDataSDKEvent.S_AD_Key_AdUnit, adConfig.reward.adUnitId);
                loadfail(m, errMsg);
                // The streak was already cleared when the pause began; only the stored decision
                // time gates the next request.
                iRWarnNum = 0;
            }
        }
    }

    public void show(final Activity activity, final JAdConfig adConfig, final JRewardAdShowListener rewardAdShowListener, JAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        mRewardAdShowListener = rewardAdShowListener;
        mInitStatusListener   = initStatusListener;
        // Showing depends only on the cached ad; listeners are attached again because load() may
        // have been called with a different listener set since.
        if (isReady()) {
            isRewarded = false;
            mRewardedAd.setListener(this);
            mRewardedAd.setRevenueListener(this);
            mRewardedAd.showAd();

            Map<String, Object> m = new HashMap<>();
            m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
            m.put("s_moudle_version", JAdConfig.getSdkVersion());
            m.put("s_ad_ready", "true");
            JDataSDKEvent.s_ad_show_action(m);
        } else {
            JLog.i(TAG, "reward 没有缓存");
            // With nothing cached, the load timer and any pending retry are cancelled, so no
            // further load callbacks are made for that request path until load() is called again.
            rStopCallBackListenerTask();
            if (rRetryTask != null) {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
            }
            if (rewardAdShowListener != null) {
                // The error is reported with the caller's config, not one built from a MaxAd,
                // since no ad exists here.
                rewardAdShowListener.onRewardAdShowError(adConfig, "reward ad 无缓存！");
            }
            Map<String, Object> m = new HashMap<>();
            m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
            m.put("s_moudle_version", JAdConfig.getSdkVersion());
            m.put("s_ad_ready", "false");
            JDataSDKEvent.s_ad_show_action(m);
        }
    }

    /**
     * Returns false until load() has created the ad object at least once.
     */
    public Boolean isReady() {
        if (mRewardedAd != null) {
            return mRewardedAd.isReady();
        }
        return false;
    }

    /**
     * -------------------- MaxAdListener --------------------
     */
    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // A successful load ends the failure streak and the backoff and cancels the timeout, then
        // notifies both listeners with a config built from the loaded ad.
        isLoading     = false;
        retryAttempt  = 0;
        iRWarnNum     = 0;
        rStopCallBackListenerTask();
        JAdConfig cfg = rewardAdInfo(maxAd);
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadSuccess(cfg);
        }
        if (mInitStatusListener != null) {
            mInitStatusListener.adReadyNotify(cfg);
        }

        //成功
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType,  JDataSDKEvent.S_AD_Value_AdType_Rewarded);

        m.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataSDKEvent.s_ad_load_success(m);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        isLoading = false;
        // Only code 204 extends the no-fill streak; for example, 204, 204, then a 500 leaves the
        // count at 0, not 2.
        if (maxError.getCode() == 204) {
            iRWarnNum ++;
        } else {
            iRWarnNum = 0;
        }
        rStopCallBackListenerTask();
        //埋点 加载失败
        Map<String, Object> m = new HashMap<>();
        // Missing waterfall data or any exception while reading it is swallowed, so the failure
        // event is still sent, just without the ad-source list.
        try {
            List<Map> waterfallArray = new ArrayList<>();
            MaxAdWaterfallInfo waterfall = maxError.getWaterfall();
            List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();

            for (MaxNetworkResponseInfo info : networkResponses) {

                Map<String, Object> network = new HashMap<>();
                network.put("s_ad_network_name", info.getMediatedNetwork().getName());
                network.put("s_ad_network_version", info.getMediatedNetwork().getSdkVersion());
                waterfallArray.add(network);
            }
            m.put(JDataSDKEvent.S_AD_Key_AdSource, waterfallArray);
        } catch (Exception e) {
        }
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, adUnitId);
        loadfail(m, maxError.getMessage());
        if (mRewardAdLoadListener != null) {
            mRewardAdLoadListener.onRewardLoadFail(adUnitId, maxError.getMessage());
        }
        // On the third consecutive no-fill, no retry is scheduled. The streak is handed over to the
        // stored time, which sends load() to the 2002 branch for the next 30 minutes.
        if( iRWarnNum >= 3 ) {
            retryAttempt = 0;
            iRWarnNum = 0;
            iRDecisionTime = System.currentTimeMillis();
            saveDecisiontime(iRDecisionTime);
            JLog.i(TAG, "失败code 204已连续3次后续不在重试");
            return;
        }

        // retryAttempt is not reset by the retry itself, so delays grow across successive
        // failures: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 7 or later stays at 2^7
        // = 128 s.
        retryAttempt ++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, retryAttempt)));
        //重试等待时长按指数增长，最长128秒

        rRetryTask = new Runnable() {
            @Override
            public void run() {
                rHandler.removeCallbacks(rRetryTask);
                rRetryTask = null;
                JLog.i(TAG, "reward 正在重试第" + String.valueOf(retryAttempt) + "次");
                isLoading = true;
                rRequestActionTrack();
                rStartCallBackListenerTask();
                mRewardedAd.loadAd();
            }
        };
        rHandler.postDelayed(rRetryTask, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (mRewardAdShowListener != null) {
            JAdConfig cfg = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowSuccess(cfg);
        }

        //埋点
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        m.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataSDKEvent.s_ad_show_success(m);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Passes the isRewarded value set during this showing, so the listener learns whether the
        // user earned the reward.
        JAdConfig cfg = rewardAdInfo(maxAd);
        if (mRewardAdShowListener != null) {
            mRewardAdShowListener.onRewardAdClosed(cfg, isRewarded);
        }
        //埋点
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType,  JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        m.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataManager.thinking.eventTracking("s_ad_closed", m);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (mRewardAdShowListener != null) {
            JAdConfig cfg = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdClicked(cfg);
        }
        //埋点
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        m.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataManager.thinking.eventTracking("s_ad_click", m);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (mRewardAdShowListener != null) {
            JAdConfig cfg = rewardAdInfo(maxAd);
            mRewardAdShowListener.onRewardAdShowError(cfg, maxError.getMessage());
        }
        //埋点
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType,  JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        m.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        m.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataSDKEvent.s_ad_show_fail(m);
    }

    /**
     * --------------------- MaxAdRevenueListener ----------------------
     * */
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        JAdConfig cfg = rewardAdInfo(maxAd);
        if (mInitStatusListener != null) {
            mInitStatusListener.adRevenue(cfg);
        }

        // Without a stored activity the country code falls back to "EN"; otherwise it comes from
        // the AppLovin SDK configuration.
        Activity activity = mActivity;
        String countryCode = "EN";
        if (activity != null) {
            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(activity);
            countryCode = appLovinSdk.getConfiguration().getCountryCode();
        }

        JDataManager.thinking.adRevenue(maxAd.getRevenue(), countryCode, maxAd.getNetworkName(), maxAd.getAdUnitId(), maxAd.getFormat().getDisplayName(), maxAd.getPlacement());
    }

    /**
     * 主要区分 激励广告
     */
    public JAdConfig rewardAdInfo(MaxAd maxAd) {
        JAdConfig adConfig = new JAdConfig();
        adConfig.adType = JAdConfig.AdType.rewardAd;
        adConfig.adUnitId = maxAd.getAdUnitId();
        adConfig.networkName = maxAd.getNetworkName();
        adConfig.networkPlacement = maxAd.getNetworkPlacement();
        JLog.i("收入：" + String.valueOf(maxAd.getRevenue()));
        if (maxAd.getRevenue() != -1) {
            adConfig.adRevenue = maxAd.getRevenue();
        }
        return adConfig;
    }

    /**
     * 激励：触发广告请求
     */
    public void rRequestActionTrack() {
        Map<String, Object> m = new HashMap<>();
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        JDataManager.thinking.eventTracking("s_ad_request_test", m);
    }

    /**
     * 激励：倒计时接收广告回调（当回调或关闭停止）
     */
    public void rStartCallBackListenerTask() {
        rStopCallBackListenerTask();
        long delayMillis = TimeUnit.SECONDS.toMillis(65);
        rCallBackTask = new Runnable() {
            public void run() {
                rHandler.removeCallbacks(rCallBackTask);
                rCallBackTask = null;
                JLog.i(TAG, "jsdk=2004 max request timeout!!! time is " + 65 + "s");
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onRewardLoadFail(mAdConfig.reward.adUnitId, "jsdk=2004 max request timeout!!! time is 65s");
                }
                isLoading = false;
                Map<String, Object> m = new HashMap<>();
                try {
                    // Only this map insert is guarded; the listener call above reads
                    // mAdConfig.reward without a guard.
                    m.put(JDataSDKEvent.S_AD_Key_AdUnit, mAdConfig.reward.adUnitId);
                } catch (Exception e) {
                }
                loadfail(m, "jsdk=2004 max request timeout!!! time is " + 65 + "s");
            }
        };
        rHandler.postDelayed(rCallBackTask, delayMillis);
    }

    public void rStopCallBackListenerTask() {
        if (rCallBackTask != null) {
            JLog.i("reward 取消回调倒计时！！！！！！");
            rHandler.removeCallbacks(rCallBackTask);
            rCallBackTask = null;
        }
    }

    /**
     * Adds the shared version, ad type and message keys to the caller's map, which already holds
     * the unit id or waterfall data, and sends it as one event.
     */
    private void loadfail(Map<String, Object> m, String msg) {
        m.put("s_moudle_version", JAdConfig.getSdkVersion());
        m.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Rewarded);
        m.put("s_ad_msg", msg);
        JDataManager.thinking.eventTracking("s_ad_load_fail_test", m);
    }

    /**
     * Stores the pause start in private preferences with commit(), which writes before returning.
     * If mActivity is null or the write throws, the error is swallowed and no pause is saved.
     */
    private void saveDecisiontime(long msTime) {
        try {
            SharedPreferences decisiontime = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            SharedPreferences.Editor timeEditor = decisiontime.edit();
            timeEditor.putLong("dRewardtime", msTime);
            timeEditor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the pause start saved by saveDecisiontime, giving 0 if the key is absent or reading
     * fails.
     */
    private long getDecisiontime() {
        long status = 0;
        try {
            SharedPreferences decisiontime = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            status = decisiontime.getLong("dRewardtime", 0);
        } catch (Exception e) {

        }
        return status;
    }

    /**
     * ----------------------MaxRewardedAdListener----------------------
     */
    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        // Any non-null reward counts, whatever its amount or label.
        if (maxReward != null) {
            isRewarded = true;
        } else {
            isRewarded = false;
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
    }
}
