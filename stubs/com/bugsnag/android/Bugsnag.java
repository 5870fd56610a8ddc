// Stand-in for the Bugsnag crash reporter: records what it is given. See README.
package com.bugsnag.android;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Bugsnag {
    private static volatile boolean started;
    public static volatile String context;
    public static volatile String[] user;
    public static final Map<String, Object> metadata = new ConcurrentHashMap<>();
    public static final List<Throwable> notified = new CopyOnWriteArrayList<>();

    public static void start(Context appContext) {
        // Only sets a flag; Bugsnag itself installs crash handlers and starts reporting.
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void addMetadata(String section, String key, Object value) {
        metadata.put(section + "." + key, value == null ? "" : value);
    }

    public static void setUser(String id, String email, String name) {
        user = new String[]{id, email, name};
    }

    public static void setContext(String value) {
        context = value;
    }

    public static void notify(Throwable exception) {
        // Kept in a list, not sent.
        notified.add(exception);
    }
}
