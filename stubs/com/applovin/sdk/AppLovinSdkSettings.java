// Stand-in for the AppLovin MAX SDK (see MaxStandIn and README).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private volatile boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
