/*
 * Forwards Firebase events to AnalyticsRecorder, tagged "firebase" and "event", through one shared
 * instance. A Bundle is first copied key by key into a map. A null map is sent as an empty one.
 * initSDK and the three super-property methods do nothing, so nothing is kept between calls.
 */
package com.torlenex.game.datareport.firebase;

import android.content.Context;
import android.os.Bundle;

import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.core.mediation.JDataFuncMediation;

import analytics.AnalyticsRecorder;

import java.util.HashMap;
import java.util.Map;

/** The firebase platform: events with Bundle parameters, ending in the analytics recorder. */
public class JFirebaseDataAdapter extends JDataFuncMediation {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * object.
     */
    private static final JFirebaseDataAdapter INSTANCE = new JFirebaseDataAdapter();

    public static JFirebaseDataAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void initSDK(Context context, JDataInitConfig dataInitConfig) {
    }

    /** A null bundle sends the event without parameters. */
    public void eventTracking(String eventName, Bundle params) {
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            // Bundle.get returns each value as a plain Object, so its type is kept as it was when
            // put into the Bundle.
            for (String key : params.keySet()) properties.put(key, params.get(key));
        }
        AnalyticsRecorder.record("firebase", "event", eventName, properties);
    }

    @Override
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        // The recorder always gets a map. With a null argument, an empty map stands in for the
        // properties.
        AnalyticsRecorder.record("firebase", "event", eventName, eventValue == null ? new HashMap<>() : eventValue);
    }

    @Override
    public void setSuperProperties(Map<String, Object> properties) {
    }

    @Override
    public void clearSuperProperties() {
    }

    @Override
    public void unsetSuperProperty(String superPropertyName) {
    }

    @Override
    public String getPlatformVersion() {
        return "21.5.0";
    }

    @Override
    public String getPlatformName() {
        return "Firebase";
    }
}
