/*
 * Sends ThinkingData events, user updates and super-property changes to AnalyticsRecorder, tagged
 * "thinking". initSDK loads a distinct id from SharedPreferences, creating and storing one the
 * first time. It also empties the super properties. Every event gets a copy of the current super
 * properties with its own values laid over them. eventStart and eventEnd share a map of start
 * times, keyed by event name. The methods that touch this state lock the instance.
 */
package com.torlenex.game.datareport.thinkingdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.core.mediation.JDataFuncMediation;

import analytics.AnalyticsRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The thinking platform: a distinct id made once and stored, and super properties merged into
 * every event. Events and user updates end in the analytics recorder.
 */
public class JThinkingDataAdapter extends JDataFuncMediation {
    private static final String PLATFORM = "thinking";
    private static final JThinkingDataAdapter INSTANCE = new JThinkingDataAdapter();

    public static JThinkingDataAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Null until initSDK runs. After that it is the same value on every launch while the
     * preferences file survives.
     */
    private String distinctId;
    private final Map<String, Object> superProperties = new HashMap<>();
    private final Map<String, Long> eventStarts = new HashMap<>();

    @Override
    public synchronized void initSDK(Context context, JDataInitConfig dataInitConfig) {
        SharedPreferences sp = context.getSharedPreferences("thinking_data", Context.MODE_PRIVATE);
        // A stored id is reused, so the id is created and written only when the key is missing.
        distinctId = sp.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            sp.edit().putString("distinct_id", distinctId).apply();
        }
        // The super properties live only in memory, so each init starts with none, even if set
        // before.
        superProperties.clear();
    }

    public synchronized String distinctId() {
        return distinctId;
    }

    @Override
    public synchronized void eventTracking(String eventName, Map<String, Object> eventValue) {
        // Super properties go in first, so an event value with the same key wins: super {level=3}
        // and event {level=5} send level=5.
        Map<String, Object> properties = new HashMap<>(superProperties);
        if (eventValue != null) properties.putAll(eventValue);
        AnalyticsRecorder.record(PLATFORM, "event", eventName, properties);
    }

    public synchronized void eventStart(String eventName) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. A second
        // start for the same name replaces the first.
        eventStarts.put(eventName, SystemClock.elapsedRealtime());
    }

    /** The event with #duration in seconds since its eventStart, when there was one. */
    public void eventEnd(String eventName, Map<String, Object> properties) {
        // The caller's map is copied, so adding #duration never changes it.
        Map<String, Object> values = properties == null ? new HashMap<>() : new HashMap<>(properties);
        Long start;
        // Only the removal is locked. eventTracking takes the lock again on its own, so the first
        // start is removed once and a second eventEnd gets no duration.
        synchronized (this) {
            start = eventStarts.remove(eventName);
        }
        // Start 10000 ms and end 12500 ms give (12500 - 10000) / 1000.0 = 2.5 seconds.
        if (start != null) values.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        eventTracking(eventName, values);
    }

    public void flush() {
        AnalyticsRecorder.record(PLATFORM, "flush", "", new HashMap<>());
    }

    /** user_set, user_setOnce, user_add, user_append, user_uniqAppend or user_unset. */
    public void userUpdate(String kind, Map<String, Object> properties) {
        // The kind is passed on unchecked as the record type, with an empty event name.
        AnalyticsRecorder.record(PLATFORM, kind, "", properties);
    }

    @Override
    public synchronized void setSuperProperties(Map<String, Object> properties) {
        // New keys are added and existing keys are overwritten. Keys not in the argument stay.
        superProperties.putAll(properties);
        AnalyticsRecorder.record(PLATFORM, "super", "set", properties);
    }

    @Override
    public synchronized void clearSuperProperties() {
        superProperties.clear();
        AnalyticsRecorder.record(PLATFORM, "super", "clear", new HashMap<>());
    }

    @Override
    public synchronized void unsetSuperProperty(String superPropertyName) {
        superProperties.remove(superPropertyName);
        Map<String, Object> properties = new HashMap<>();
        // The removed name is sent with a null value, so the record says which key was dropped.
        properties.put(superPropertyName, null);
        AnalyticsRecorder.record(PLATFORM, "super", "unset", properties);
    }

    @Override
    public String getPlatformVersion() {
        return "2.8.3";
    }

    @Override
    public String getPlatformName() {
        return "ThinkingData";
    }
}
