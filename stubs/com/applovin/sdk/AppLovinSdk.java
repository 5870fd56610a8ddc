// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.sdk;

import android.content.Context;

import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxStandIn;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration("");
    public volatile String mediationProvider;
    public volatile String userIdentifier;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /** Initializes with the device locale's country and answers on the main thread. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // The country here comes from the device locale, while the SDK gets it from its servers.
        INSTANCE.configuration = new AppLovinSdkConfiguration(Locale.getDefault().getCountry());
        MaxStandIn.post(() -> listener.onSdkInitialized(INSTANCE.configuration));
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String id) {
        userIdentifier = id;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Always one network at version "1.0", not the SDK's integrated adapters.
     */
    public List<MaxMediatedNetworkInfo> getAvailableMediatedNetworks() {
        return Collections.singletonList(new MaxMediatedNetworkInfo(MaxStandIn.networkName, "1.0"));
    }
}
