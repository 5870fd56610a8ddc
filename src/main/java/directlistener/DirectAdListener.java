package directlistener;

import com.direct.ad.channels.base.DirectAdInfo;

/**
 * Receives the direct-ad channel's ready ads, their revenue, and its SDK init result.
 */
public interface DirectAdListener {
    void directAdReadyNotify(DirectAdInfo adInfo);

    void directAdRevenue(DirectAdInfo adInfo);

    void directAdSDKInitResult(String channel, Boolean success, String message);
}
