/*
 * Wraps one AppLovin MAX interstitial behind a single shared instance: load() builds a
 * MaxInterstitialAd, registers this object for its load, display and revenue callbacks, and starts
 * a 65-second timeout, while the MAX callbacks pass results to the caller's listeners and to the
 * analytics tracker. Failed loads are retried on a main-thread Handler with exponential backoff,
 * and three consecutive no-fill errors save a timestamp that makes load() refuse requests for 30
 * minutes. show() displays any ready ad, while showWithSceneID() holds back one filled by Facebook
 * or AdMob. Each load or show call overwrites the listener, activity and config fields, so
 * callbacks reach the most recent caller.
 */
package com.torlenex.game.ad.almax.type.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.ads.MaxInterstitialAd;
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

public class JInterstitialAdAdApter implements MaxAdListener, MaxAdRevenueListener {

    private static final String TAG = "JInterstitialAdAdApter";
    /**
     * Replaced by a new instance on each load() that passes all checks, while retries reuse it;
     * while null, isReady() reports not ready.
     */
    private MaxInterstitialAd mInterstitialAd;
    public JAdConfig mAdConfig;
    private JInterstitialAdLoadListener mInterstitialAdLoadListener;
    private JInterstitialAdShowListener mInterstitialAdShowListener;
    /**
     * Retries scheduled in the current load cycle; it sets the backoff exponent and is reset by a
     * successful load, by a load() that passes the pause check, or by the third no-fill.
     */
    private int iRetryAttempt = 0;
    public Activity mActivity = null;
    /**
     * Consecutive no-fill (error 204) failures; any other error code or a successful load resets
     * it, and reaching 3 starts the 30-minute pause.
     */
    private int iWarnNum = 0;
    private Handler handler;
    /**
     * Pending delayed reload, or null; cleared when it runs, or cancelled by load() or by a show
     * call that finds no ad.
     */
    private Runnable retryTask = null;
    /**
     * Pending load timeout, or null; at most one is queued because startCallBackListenerTask()
     * cancels the previous one first.
     */
    private Runnable callBackTask = null;
	/**
	 * Set when a loaded ad came from Facebook or AdMob; cleared only on a show path just before
	 * showAd(), and checked only by showWithSceneID().
	 */
	Boolean isAdmobOrFacebook = false;
	/**
	 * True from the start of a load or retry until a MAX load callback or the timeout; while set,
	 * load() rejects calls with code 1003.
	 */
	Boolean isLoading = false;
	private JAdInitStatusListener mInitStatusListener;
    /**
     * In-memory copy of the pause start; load() reads the value saved in SharedPreferences
     * instead.
     */
    private long iDecisionTime = 0;

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance()
     * call, and JVM class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static JInterstitialAdAdApter instance = new JInterstitialAdAdApter();
    }

    public static JInterstitialAdAdApter getInstance() {
        return SingletonHolder.instance;
    }

    private JInterstitialAdAdApter() {
        // A non-main calling thread that has no Looper gets one prepared; the Handler below does
        // not use it.
        if (!JUtils.isMainThread()) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
        }
        //handler 绑定主线程的 Looper
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks run in order: a ready ad rejects the call first, then the 30-minute pause, then an
     * in-flight request. Only a call that passes all three creates a new MaxInterstitialAd, and
     * each rejection reports failure to the listener and logs it with its jsdk code.
     */
    public void load(final Activity activity, final JAdConfig adConfig, final JInterstitialAdLoadListener interstitialAdLoadListener, final JAdInitStatusListener initStatusListener) {
        mAdConfig = adConfig;
        mActivity = activity;
        this.mInterstitialAdLoadListener = interstitialAdLoadListener;
		this.mInitStatusListener = initStatusListener;
        if (isReady()) {
			JLog.i(TAG, "jsdk=1001 interstitial ad is ready, not to reload");
            if (interstitialAdLoadListener != null) {
                interstitialAdLoadListener.onInterstitialLoadFail(adConfig.interstitial.adUnitId, "jsdk=1001 interstitial ad is ready, not to reload");
            }
            Map<String, Object> log = new HashMap<String, Object>();
            log.put( JDataSDKEvent.S_AD_Key_AdUnit,adConfig.interstitial.adUnitId);
            loadfail(log,"jsdk=1001 interstitial ad is ready, not to reload");
            return;
        }
        // Example: with nothing saved, getDecisiontime() returns 0, so the elapsed value is the
        // whole epoch time, far above 1,800,000 ms, and the request goes ahead; after a pause
        // saved at time T, calls before T + 1,800,000 ms fall to the else branch.
        if(((System.currentTimeMillis() - getDecisiontime()) >= (30*60*1000)) && (iWarnNum < 3) ){
			// A queued retry is dropped and the backoff restarts, because this call issues its own
			// request.
			if(null != retryTask){
				handler.removeCallbacks(retryTask);
				retryTask = null;
				iRetryAttempt = 0 ;
			}
			if(isLoading)
			{
				JLog.i(TAG, "jsdk=1003 interstitial ad is loading, this call to load is invalid");
				if (interstitialAdLoadListener != null) {
					interstitialAdLoadListener.onInterstitialLoadFail(adConfig.interstitial.adUnitId, "jsdk=1003 interstitial ad is loading, this call to load is invalid");
				}
				Map<String, Object> log = new HashMap<String, Object>();
				log.put( JDataSDKEvent.S_AD_Key_AdUnit,adConfig.interstitial.adUnitId);
				loadfail(log,"jsdk=1003 interstitial ad is loading, this call to load is invalid");
				return;
			}

			JLog.i(TAG, "开始请求......");

			mInterstitialAd = new MaxInterstitialAd(mAdConfig.interstitial.adUnitId, activity);
			// Listeners are attached before loadAd() so its callbacks reach this object.
			mInterstitialAd.setListener(this);
			mInterstitialAd.setRevenueListener(this);
			isLoading = true;
			requestActionTrack();//top层的请求
			// The timeout is armed before loadAd(), so it also covers a request whose callback
			// never arrives.
			startCallBackListenerTask();
			iRetryAttempt = 0;
			mInterstitialAd.loadAd();
			return;
		}
		else{
			JLog.i(TAG,"jsdk=1002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
			if (interstitialAdLoadListener != null) {
				interstitialAdLoadListener.onInterstitialLoadFail(adConfig.interstitial.adUnitId, "jsdk=1002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
			}
			Map<String, Object> log = new HashMap<String, Object>();
			log.put( JDataSDKEvent.S_AD_Key_AdUnit,adConfig.interstitial.adUnitId);
			loadfail(log,"jsdk=1002 the user receives Max without filling for three consecutive times, the next valid request needs to wait 30 minutes!");
			// The counter was already cleared when the pause began; only the saved time keeps
			// later calls out until the 30 minutes pass.
			iWarnNum = 0 ;
		}
    }

    /**
     * After load() has created an ad, this reflects the MAX instance's own readiness, which
     * includes an ad held back by showWithSceneID().
     */
    public Boolean isReady() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isReady();
        } else {
            return false;
        }
    }

    /**
     * Shows a ready ad whatever network filled it. The show-action event records s_ad_ready as
     * true or false either way, and the outcome of the display itself arrives later through
     * onAdDisplayed or onAdDisplayFailed.
     */
    public void show(final Activity activity, JAdConfig adConfig, final JInterstitialAdShowListener interstitialAdShowListener, final JAdInitStatusListener initStatusListener) {
        mActivity = activity;
        mAdConfig = adConfig;
        mInterstitialAdShowListener = interstitialAdShowListener;
		mInitStatusListener = initStatusListener;
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            isAdmobOrFacebook = false;
            // Listeners are attached again before showAd() so display, click and close events come
            // here.
            mInterstitialAd.setListener(this);
            mInterstitialAd.setRevenueListener(this);
            mInterstitialAd.showAd();
			Map<String, Object> log = new HashMap<String, Object>();
			log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
			log.put( "s_moudle_version", JAdConfig.getSdkVersion());
			log.put("s_ad_ready", "true");
			JDataSDKEvent.s_ad_show_action(log);
        } else {
			JLog.i(TAG,"没有缓存");
			// With no ad ready, the pending timeout and any queued retry are cancelled; a load
			// already in flight can still report through its MAX callbacks.
			stopCallBackListenerTask();
			if(null != retryTask){
				handler.removeCallbacks(retryTask);
				retryTask = null;
			}
            if (interstitialAdShowListener != null) {
                interstitialAdShowListener.onInterstitialAdShowError(adConfig, "interstitial ad 无缓存！");
            }
			Map<String, Object> log = new HashMap<String, Object>();
			log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
			log.put( "s_moudle_version", JAdConfig.getSdkVersion());
			log.put("s_ad_ready", "false");
			JDataSDKEvent.s_ad_show_action(log);
        }
    }

	/**
	 * The scene ID is only written into the show-action event and does not change which ad is
	 * shown. Unlike show(), this never calls the show listener when no ad is ready.
	 */
	public void showWithSceneID(JAdConfig.SceneID sID, final Activity activity, JAdConfig adConfig, final JInterstitialAdShowListener interstitialAdShowListener, final JAdInitStatusListener initStatusListener) {
		mActivity = activity;
		mAdConfig = adConfig;
		mInterstitialAdShowListener = interstitialAdShowListener;
		mInitStatusListener = initStatusListener;
		if (isReady()) {
			// A Facebook or AdMob fill stays cached and unshown here, and the flag stays true, so
			// only show() will display that ad.
			if(isAdmobOrFacebook)
			{
				JLog.i(TAG,"有fb or admob渠道缓存，本场景不做展示！");
				Map<String, Object> log = new HashMap<String, Object>();
				log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
				log.put( "s_moudle_version", JAdConfig.getSdkVersion());
				log.put("s_ad_ready", "true");
				log.put( "s_ad_sceneid", sID.toString());
				log.put(JDataSDKEvent.S_AD_Key_AdSource, "Facebook or Admob");
				JDataSDKEvent.s_ad_show_action(log);
			}
			else{
				JLog.i(TAG,"有非fb or admob渠道缓存，本场景直接展示！");
				Map<String, Object> log = new HashMap<String, Object>();
				log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
				log.put( "s_moudle_version", JAdConfig.getSdkVersion());
				log.put("s_ad_ready", "true");
				log.put( "s_ad_sceneid", sID.toString());
				JDataSDKEvent.s_ad_show_action(log);
				isAdmobOrFacebook = false;
				mInterstitialAd.setListener(this);
				mInterstitialAd.setRevenueListener(this);
				mInterstitialAd.showAd();

			}
		} else {
			JLog.i(TAG,"无缓存，本场景无展示！");
			stopCallBackListenerTask();
			if(null != retryTask){
				handler.removeCallbacks(retryTask);
				retryTask = null;
			}
			Map<String, Object> log = new HashMap<String, Object>();
			log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
			log.put( "s_moudle_version", JAdConfig.getSdkVersion());
			log.put( "s_ad_sceneid", sID.toString());
			log.put("s_ad_ready", "false");
			JDataSDKEvent.s_ad_show_action(log);
		}
	}


    @Override
    public void onAdLoaded(MaxAd maxAd) {
		// Clearing both counters means one successful fill ends a no-fill streak; the timeout is
		// cancelled before the listeners run.
		isLoading = false;
		iRetryAttempt = 0;
		iWarnNum = 0 ;

		// Network names are matched as strings: exactly for Facebook, by substring for AdMob.
		if(maxAd.getNetworkName().equals("Facebook") || maxAd.getNetworkName().contains("AdMob") ){
			isAdmobOrFacebook = true;
		}
		stopCallBackListenerTask();
        JAdConfig info = intersAdInfo(maxAd);
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadSuccess(info);
        }
		if (mInitStatusListener != null) {
			JLog.i("回调初始化load成功");
			mInitStatusListener.adReadyNotify(info);
		}
        
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataSDKEvent.s_ad_load_success(log);

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
		isLoading = false;	
		//204: 无填充
		if ( maxError.getCode() == 204 ) {
            iWarnNum++;
        }
        else{
            iWarnNum = 0 ;
        }
        stopCallBackListenerTask();
        Map<String, Object> log = new HashMap<String, Object>();
		// Adds one name and version entry for each mediated network in the failed waterfall; if
		// any step throws, the source field is left out of the event.
		try{
			List<Map<String, String>> waterfallArray = new ArrayList<Map<String, String>>();
			List<MaxNetworkResponseInfo> networkResponses = maxError.getWaterfall().getNetworkResponses();
			for (MaxNetworkResponseInfo info : networkResponses) {
				Map<String, String> network = new HashMap<String, String>();
				network.put("s_ad_network_name", info.getMediatedNetwork().getName());
				network.put("s_ad_network_version", info.getMediatedNetwork().getSdkVersion());
				waterfallArray.add(network);
			}
			log.put( JDataSDKEvent.S_AD_Key_AdSource, waterfallArray);
		}
		catch (Exception ex) {	
			;
		}
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, adUnitId);
        loadfail(log,maxError.getMessage());
        if (mInterstitialAdLoadListener != null) {
            mInterstitialAdLoadListener.onInterstitialLoadFail(adUnitId,maxError.getMessage());
        }
        // After the third consecutive no-fill, no retry is queued and the time is persisted, so
        // load() refuses new requests for 30 minutes, even across restarts. The counter starts
        // again, so the first load after the 30 minutes goes through.
        if ( iWarnNum >= 3) {
            iRetryAttempt = 0 ;
            iWarnNum = 0 ;
            iDecisionTime = System.currentTimeMillis();
            saveDecisiontime(iDecisionTime);
			JLog.i(TAG,"有没有直接return!");
            return ;
        }
        iRetryAttempt++ ;
        // The delay in seconds is 2^min(7, attempt): attempts 1, 2 and 3 wait 2, 4 and 8 s, and
        // attempt 7 onward is capped at 128 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(7, iRetryAttempt)));
        // The retry reuses the existing MaxInterstitialAd and rearms the timeout as an initial
        // load does. Errors other than 204 never reach the cutoff above, so they keep retrying at
        // up to 128 s until a load succeeds, load() passes the pause check, or a show call finds
        // no ad.
        retryTask = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(retryTask);
                    retryTask = null ;
                    isLoading = true;
                    requestActionTrack();//重试的请求
                    startCallBackListenerTask();
					JLog.i(TAG,"插屏正在重试第"+String.valueOf(iRetryAttempt)+"次，较上次失败回调延迟时间为："+String.valueOf((int) Math.pow(2, Math.min(7, iRetryAttempt)))+"s");
                    mInterstitialAd.loadAd();
                }
        };
        handler.postDelayed(retryTask, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        // Reports the shown ad's network and unit to the show listener and as a show-success
        // event.
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowSuccess(intersAdInfo(maxAd));
        }
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataSDKEvent.s_ad_show_success(log);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Nothing reloads after a close; the caller must call load() again to get the next ad.
        JAdConfig info = intersAdInfo(maxAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClosed(info);
        }
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataManager.thinking.eventTracking("s_ad_closed", log);
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // Clicks go to the show listener and are logged directly as s_ad_click.
        JAdConfig info = intersAdInfo(maxAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdClicked(info);
        }
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        JDataManager.thinking.eventTracking("s_ad_click", log);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // The MAX error message goes both to the show listener and into the event's s_ad_msg
        // field.
        JAdConfig info = intersAdInfo(maxAd);
        if (mInterstitialAdShowListener != null) {
            mInterstitialAdShowListener.onInterstitialAdShowError(info, maxError.getMessage());
        }
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
        log.put( JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
        log.put( "s_ad_msg", maxError.getMessage());
        JDataSDKEvent.s_ad_show_fail(log);

    }

    //input ad datas
    @Override
    public void onAdRevenuePaid(MaxAd maxAd) {
        // Revenue goes to the init-status listener and to the tracker; the country code comes from
        // the AppLovin SDK configuration, with "EN" used when no activity has been set.
        JAdConfig info = intersAdInfo(maxAd);
		if (mInitStatusListener != null) {
			mInitStatusListener.adRevenue(info);
		}

		String countryCode = "EN";
		if(null != mActivity)
		{
			countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();	
		}

		JDataManager.thinking.adRevenue(
				maxAd.getRevenue(),
				countryCode,
				maxAd.getNetworkName(),
				maxAd.getAdUnitId(),
				maxAd.getFormat().getDisplayName(),
				maxAd.getPlacement());
    }

    /**
     * Logged once for each network request, both from load() and from every retry, so the event
     * count includes retries.
     */
    public void requestActionTrack() {
        Map<String, Object> log = new HashMap<String, Object>();
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        JDataManager.thinking.eventTracking("s_ad_request_test", log);

    }
	
    /**
     * Builds a new JAdConfig describing one MAX ad for listener callbacks; a revenue of -1 is not
     * copied, so adRevenue keeps its default.
     */
    public JAdConfig intersAdInfo(MaxAd maxAd) {
        JAdConfig info = new JAdConfig();
        info.adType = JAdConfig.AdType.interstitialAd;
        info.adUnitId = maxAd.getAdUnitId();
        info.networkName = maxAd.getNetworkName();
        info.networkPlacement = maxAd.getNetworkPlacement();
        if ( maxAd.getRevenue() != -1 ){
            info.adRevenue = maxAd.getRevenue();
        }
        return info;
    }
	
    /**
     * Arms a 65-second timeout for the current request. When it fires it reports a load failure
     * and clears isLoading, but it neither cancels the MAX request nor schedules a retry, so a
     * late MAX callback still runs.
     */
    public void startCallBackListenerTask() {
        stopCallBackListenerTask();
        long delayCallBackTime = TimeUnit.SECONDS.toMillis(65);
        callBackTask = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(callBackTask);
                    callBackTask = null;
					JLog.i(TAG,"jsdk=1004 max request timeout!!! time is 60s");
                    if (mInterstitialAdLoadListener != null) {
                        mInterstitialAdLoadListener.onInterstitialLoadFail(mAdConfig.interstitial.adUnitId,"jsdk=1004 max request timeout!!! time is 60s");
                    }
					isLoading = false;
                    Map<String, Object> log = new HashMap<String, Object>();
					try{
						log.put( JDataSDKEvent.S_AD_Key_AdUnit,mAdConfig.interstitial.adUnitId);
					}
					catch (Exception ex) {
						;
					}
                    loadfail(log,"jsdk=1004 max request timeout!!! time is 60s");
                }
        };
        handler.postDelayed(callBackTask, delayCallBackTime);
    }
    /**
     * Does nothing when no timeout is pending.
     */
    public void stopCallBackListenerTask() {
        if ( callBackTask != null ) {
			JLog.i("取消回调倒计时！！！！！！");
            handler.removeCallbacks(callBackTask);
            callBackTask = null;
        }
    }
    /**
     * commit() writes synchronously; if mActivity is null or the write throws, the exception is
     * swallowed and no new pause is recorded.
     */
    private void saveDecisiontime(long decisiontime){
        try{
            SharedPreferences.Editor editor = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE).edit();
            editor.putLong("dtime", decisiontime);
            editor.commit();
        }
        catch (Exception ex){
            ;
        }
    }

    /**
     * Returns 0 when nothing was saved or the read fails, which load() treats as no pause in
     * effect.
     */
    private long getDecisiontime(){
        long lRet = 0;
        try {
            SharedPreferences sp = mActivity.getSharedPreferences("decisiontime", Context.MODE_PRIVATE);
            lRet = sp.getLong("dtime", 0);
        } catch (Exception ex) {
			;
        }
        return lRet;
    }
	
	 /**
	  * Adds the version, ad type and message to a map built by the caller, changing that map in
	  * place, then logs it as s_ad_load_fail_test.
	  */
	 private void loadfail(Map log,String errMsg) {
		log.put( "s_moudle_version", JAdConfig.getSdkVersion());
        log.put( JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Insert);
        log.put( "s_ad_msg", errMsg);
        JDataManager.thinking.eventTracking("s_ad_load_fail_test", log);
    }
}
