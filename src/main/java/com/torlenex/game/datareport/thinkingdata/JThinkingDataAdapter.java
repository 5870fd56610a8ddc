package com.torlenex.game.datareport.thinkingdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.core.mediation.JDataFuncMediation;

import analytics.AnalyticsRecorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

/**
 * The thinking platform: a distinct id made once and stored, super properties merged into every
 * event, and the user's properties. Events and profile updates end in the analytics recorder.
 */
public class JThinkingDataAdapter extends JDataFuncMediation {
    private static final String PLATFORM = "thinking";
    private static final JThinkingDataAdapter INSTANCE = new JThinkingDataAdapter();

    public static JThinkingDataAdapter getInstance() {
        return INSTANCE;
    }

    private String distinctId;
    private final Map<String, Object> superProperties = new HashMap<>();
    private final Map<String, Object> userProperties = new HashMap<>();
    private final Map<String, Long> eventStarts = new HashMap<>();

    @Override
    public synchronized void initSDK(Context context, JDataInitConfig dataInitConfig) {
        SharedPreferences sp = context.getSharedPreferences("thinking_data", Context.MODE_PRIVATE);
        distinctId = sp.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            sp.edit().putString("distinct_id", distinctId).apply();
        }
        superProperties.clear();
        userProperties.clear();
    }

    public synchronized String distinctId() {
        return distinctId;
    }

    @Override
    public synchronized void eventTracking(String eventName, Map<String, Object> eventValue) {
        Map<String, Object> properties = new HashMap<>(superProperties);
        if (eventValue != null) properties.putAll(eventValue);
        AnalyticsRecorder.record(PLATFORM, "event", eventName, properties);
    }

    public synchronized void eventStart(String eventName) {
        eventStarts.put(eventName, SystemClock.elapsedRealtime());
    }

    /** The event with #duration in seconds since its eventStart, when there was one. */
    public void eventEnd(String eventName, Map<String, Object> properties) {
        Map<String, Object> values = properties == null ? new HashMap<>() : new HashMap<>(properties);
        Long start;
        synchronized (this) {
            start = eventStarts.remove(eventName);
        }
        if (start != null) values.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        eventTracking(eventName, values);
    }

    public void flush() {
        AnalyticsRecorder.record(PLATFORM, "flush", "", new HashMap<>());
    }

    /** user_set, user_setOnce, user_add, user_append, user_uniqAppend or user_unset. */
    public synchronized void userUpdate(String kind, Map<String, Object> properties) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Object old = userProperties.get(key);
            switch (kind) {
                case "user_setOnce":
                    if (!userProperties.containsKey(key)) userProperties.put(key, value);
                    break;
                case "user_add":
                    double base = old instanceof Number ? ((Number) old).doubleValue() : 0;
                    userProperties.put(key, base + ((Number) value).doubleValue());
                    break;
                case "user_append":
                case "user_uniqAppend":
                    List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
                    for (Object item : items(value)) {
                        if (kind.equals("user_append") || !list.contains(item)) list.add(item);
                    }
                    userProperties.put(key, list);
                    break;
                case "user_unset":
                    userProperties.remove(key);
                    break;
                default:
                    userProperties.put(key, value);
            }
        }
        AnalyticsRecorder.record(PLATFORM, kind, "", properties);
    }

    public synchronized Map<String, Object> userProperties() {
        return new HashMap<>(userProperties);
    }

    private static Collection<Object> items(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) items.add(array.opt(i));
        } else if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else {
            items.add(value);
        }
        return items;
    }

    @Override
    public synchronized void setSuperProperties(Map<String, Object> properties) {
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
