/*
 * Sets the contract for a data report platform adapter: init with a JDataInitConfig, event
 * tracking, setting, unsetting and clearing super properties, and its platform name and version.
 * Each method is abstract, so a subclass supplies every one of them.
 */
package com.torlenex.game.datareport.core.mediation;

import android.content.Context;

import com.torlenex.game.datareport.core.api.JDataInitConfig;

import java.util.Map;

/** What each data report platform adapter provides. */
public abstract class JDataFuncMediation {
    public abstract void initSDK(Context context, JDataInitConfig dataInitConfig);

    public abstract void eventTracking(String eventName, Map<String, Object> eventValue);

    public abstract void setSuperProperties(Map<String, Object> properties);

    public abstract void clearSuperProperties();

    public abstract void unsetSuperProperty(String superPropertyName);

    public abstract String getPlatformVersion();

    public abstract String getPlatformName();
}
