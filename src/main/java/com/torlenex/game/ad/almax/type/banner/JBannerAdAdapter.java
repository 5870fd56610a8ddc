/*
 * Shows one AppLovin MAX banner at a time through a process-wide singleton. show() tears down any
 * earlier banner, builds a 320x50 dp MaxAdView pinned to the top or bottom with a margin, adds it
 * over the activity's content, and starts loading with auto refresh. Banner callbacks are turned
 * into fresh JAdConfig objects for the caller's banner listener, while revenue goes to the init
 * status listener held in a field. hidden() undoes everything show() set up, and the adView field
 * is the only banner reference the two methods share.
 */
package com.torlenex.game.ad.almax.type.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.torlenex.game.ad.almax.api.JAdConfig;
import com.torlenex.game.ad.almax.base.JAdInitStatusListener;
import com.torlenex.game.common.utils.JLog;
import com.torlenex.game.datareport.core.api.JDataManager;
import com.torlenex.game.datareport.core.api.JDataSDKEvent;

import java.util.HashMap;
import java.util.Map;

public class JBannerAdAdapter {


    //maxAdView
    private MaxAdView adView;
    /**
     * Replaced on every show(); the revenue callback reads this field when revenue is paid, not
     * when the listener was registered.
     */
    private JAdInitStatusListener mInitStatusListener;


    //单例模式
    private static class SingletonHolder {
        /**
         * The JVM initialises this holder on the first getInstance() call, so creation is lazy and
         * happens once even with concurrent callers.
         */
        private static JBannerAdAdapter instance = new JBannerAdAdapter();
    }

    public static JBannerAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private JBannerAdAdapter() {

    }

    /**
     * Needs jAdConfig.banner to be non-null. Calling it again while a banner is showing replaces
     * that banner instead of adding a second one.
     */
    public void show(Activity activity, JAdConfig jAdConfig, JBannerAdListener bannerAdListener, JAdInitStatusListener jAdInitStatusListener) {
        mInitStatusListener = jAdInitStatusListener;

        // Without this, the old view would stay on screen and keep auto-refreshing underneath the
        // new one.
        if (this.adView != null) {
            this.hidden();
        }

        JLog.i("创建一个新banner view");
        this.adView = new MaxAdView(jAdConfig.banner.adUnitId, activity);

        // dpToPx scales by screen density; at density 2.0 this gives 100 px high and 640 px wide.
        final int height = AppLovinSdkUtils.dpToPx(activity, 50);
        final int width = AppLovinSdkUtils.dpToPx(activity, 320);

        FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(width, height);

        // Any location other than Bottom, including an unset one, falls through to the top
        // placement. The space value goes straight into a layout margin, which is in pixels.
        if (jAdConfig.banner.location == JAdConfig.Banner.Location.Bottom) {
            adParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            adParam.bottomMargin = jAdConfig.banner.space;
        } else {
            adParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            adParam.topMargin = jAdConfig.banner.space;
        }

        // addContentView places the banner above the existing layout; hidden() later removes it
        // from the parent it gets here.
        activity.addContentView(this.adView, adParam);

        //广告View载入回调事件
        this.adView.setListener(new MaxAdViewAdListener() {
            // Each callback builds a new JAdConfig from the MaxAd's unit, network and placement
            // with the type set to banner, rather than passing back the config given to show().
            // Displayed and hidden events are ignored.
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                JAdConfig adConfig = new JAdConfig();
                adConfig.adType = JAdConfig.AdType.bannerAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();

                bannerAdListener.onAdExpanded(adConfig);
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                JAdConfig adConfig = new JAdConfig();
                adConfig.adType = JAdConfig.AdType.bannerAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();

                bannerAdListener.onAdCollapsed(adConfig);
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                JAdConfig adConfig = new JAdConfig();
                adConfig.adType = JAdConfig.AdType.bannerAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();

                bannerAdListener.onAdLoaded(adConfig);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                JAdConfig adConfig = new JAdConfig();
                adConfig.adType = JAdConfig.AdType.bannerAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();

                bannerAdListener.onAdClicked(adConfig);

                // Apart from the listener, a click is also sent to the data manager as an
                // "s_ad_click" event carrying the module version, ad type, network and unit.
                Map<String, Object> properties = new HashMap<>();
                properties.put("s_moudle_version", JAdConfig.getSdkVersion());
                properties.put(JDataSDKEvent.S_AD_Key_AdType, JDataSDKEvent.S_AD_Value_AdType_Banner);
                properties.put(JDataSDKEvent.S_AD_Key_AdSource, maxAd.getNetworkName());
                properties.put(JDataSDKEvent.S_AD_Key_AdUnit, maxAd.getAdUnitId());
                JDataManager.thinking.eventTracking("s_ad_click", properties);
            }

            // A failed load has no MaxAd, so only the unit id and the error text reach the
            // listener; the waterfall is only logged.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                JLog.i("banner load失败：" + maxError.toString());
                JLog.i(String.valueOf(maxError.getWaterfall()));

                bannerAdListener.onAdLoadFailed(adUnitId, maxError.toString());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                JAdConfig adConfig = new JAdConfig();
                adConfig.adType = JAdConfig.AdType.bannerAd;
                adConfig.adUnitId = maxAd.getAdUnitId();
                adConfig.networkName = maxAd.getNetworkName();
                adConfig.networkPlacement = maxAd.getNetworkPlacement();

                bannerAdListener.onAdDisplayFailed(adConfig, maxError.toString());
            }
        });

        //广告收益回调
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd maxAd) {
                        JAdConfig adConfig = new JAdConfig();
                        adConfig.adType = JAdConfig.AdType.bannerAd;
                        adConfig.adUnitId = maxAd.getAdUnitId();
                        adConfig.networkName = maxAd.getNetworkName();
                        adConfig.networkPlacement = maxAd.getNetworkPlacement();
                        adConfig.adRevenue = maxAd.getRevenue();

                        // The init status listener passed to show() may be null, in which case
                        // revenue is dropped.
                        if (mInitStatusListener != null) {
                            mInitStatusListener.adRevenue(adConfig);
                        }
                    }
                });
            }
        });

        //开始加载广告
        this.adView.loadAd();
        // Refresh keeps loading new ads until hidden() stops it.
        this.adView.startAutoRefresh();

        JLog.i("banner ad view开始load");
    }

    public void hidden() {
        if (this.adView != null) {
            JLog.i("banner 隐藏");

            // Order is hide, stop refresh, remove from the layout, destroy, then clear the field.
            // Clearing the field makes repeated hidden() calls do nothing.
            this.adView.setVisibility(View.GONE);
            this.adView.stopAutoRefresh();
            ((ViewGroup) this.adView.getParent()).removeView(this.adView);
            // destroy() comes after removal from the parent, so the view is already detached when
            // it is released.
            this.adView.destroy();
            this.adView = null;
        }
    }
}
