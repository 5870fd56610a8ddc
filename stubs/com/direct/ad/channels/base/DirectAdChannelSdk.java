// Stand-in for the direct-ad channel SDK: fills or fails each load as a run sets, and a show
// displays the ad, is clicked when a run sets it, pays its revenue, grants a reward ad's reward
// and closes. Callbacks arrive on the main thread. Not the SDK; see README.
package com.direct.ad.channels.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DirectAdChannelSdk {
    public static volatile boolean fill = true;
    public static volatile double revenue = 0.003;
    public static volatile boolean rewardUser = true;
    public static volatile boolean clickOnShow = false;
    public static volatile String channelName = "direct";
    public static volatile boolean initialized;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ShowCallback {
        void onShown(DirectAdInfo adInfo);

        void onClicked(DirectAdInfo adInfo);

        void onRevenue(DirectAdInfo adInfo);

        void onClosed(DirectAdInfo adInfo, boolean rewarded);

        void onShowFailed(DirectAdInfo adInfo, String error);
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void load(DirectAdType type, String unitId, DirectAdLoadListener listener) {
        MAIN.post(() -> {
            if (fill) {
                listener.onAdLoaded(new DirectAdInfo(channelName, unitId, revenue, type));
            } else {
                listener.onError(null, channelName, 204, "no fill");
            }
        });
    }

    public static void show(Activity activity, DirectAdInfo adInfo, ShowCallback callback) {
        MAIN.post(() -> {
            if (activity == null || activity.isFinishing()) {
                callback.onShowFailed(adInfo, "no activity to show on");
                return;
            }
            callback.onShown(adInfo);
            if (clickOnShow) callback.onClicked(adInfo);
            callback.onRevenue(adInfo);
            callback.onClosed(adInfo, adInfo.adType == DirectAdType.rewardAd && rewardUser);
        });
    }
}
