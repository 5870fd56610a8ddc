/*
 * Keeps HS super properties in memory and records events and user updates to AnalyticsRecorder
 * under "hs", merging the super properties into each event. track and user_set drop calls made
 * before init.
 */
package com.blockcrush.datareport.core;

import android.content.Context;

import analytics.AnalyticsRecorder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.torlenex.game.datareport.core.mediation.JDataSDKContext;

/**
 * The HS tracker: its own super properties merged into its events, and user properties. Nothing
 * is sent before init; events and updates end in the analytics recorder.
 */
public class HSTracker {
    private static final HSTracker INSTANCE = new HSTracker();
    private static volatile boolean initSdk = false;
    private final Map<String, Object> superProperties = new HashMap<>();

    public static HSTracker getInstance() {
        return INSTANCE;
    }

    public static boolean isInitSdk() {
        return initSdk;
    }

    public synchronized void init(Context context) {
        // init empties the super properties, so only those set after init reach events.
        superProperties.clear();
        initSdk = true;
    }

    public synchronized void track(String eventName, Map<String, Object> properties) {
        if (!initSdk) return;
        Map<String, Object> values = new HashMap<>(superProperties);
        // Event properties are applied last, so a key also held as a super property takes the
        // event's value.
        values.putAll(properties);
        AnalyticsRecorder.record("hs", "event", eventName, values);
    }

    public synchronized void user_set(JSONObject properties) {
        if (!initSdk) return;
        AnalyticsRecorder.record("hs", "user_set", "", JDataSDKContext.toMap(properties));
    }

    public synchronized void setSuperProperties(Map<String, Object> properties) {
        // Unlike track and user_set, this works before init and is recorded at once.
        superProperties.putAll(properties);
        AnalyticsRecorder.record("hs", "super", "set", properties);
    }
}
