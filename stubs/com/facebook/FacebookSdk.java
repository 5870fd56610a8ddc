// Stand-in for the Facebook SDK: records that it was set up. See README.
package com.facebook;

public class FacebookSdk {
    public static volatile boolean autoInitEnabled;
    public static volatile boolean initialized;

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        initialized = true;
    }
}
