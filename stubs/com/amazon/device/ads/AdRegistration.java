// Stand-in for the Amazon APS SDK's registration: records the app id and MRAID settings.
// See README.
package com.amazon.device.ads;

import android.content.Context;

/**
 * The context is ignored here, while the APS SDK initializes with it.
 */
public class AdRegistration {
    private static volatile AdRegistration instance;
    public static volatile String[] mraidVersions = new String[0];
    public static volatile MRAIDPolicy mraidPolicy = MRAIDPolicy.AUTO;
    public final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) instance = new AdRegistration(appId);
        return instance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
