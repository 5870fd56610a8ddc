package com.torlenex.game.datareport.core.api;

import java.util.Map;

/** The AppsFlyer attribution callbacks, forwarded to the app. */
public interface JDataAFInterface {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
