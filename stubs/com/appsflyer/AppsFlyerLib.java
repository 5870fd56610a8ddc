// Stand-in for the AppsFlyer SDK: records each logged event, and on start answers the conversion
// listener with conversion data holding the media source a run sets (null: the data fails).
// See README.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    /** The media source that start reports; null makes the conversion data fail. */
    public static volatile String conversionMediaSource = "organic";
    public static final List<String> loggedEvents = new CopyOnWriteArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener conversionListener;
    public final Map<String, Object> additionalData = new HashMap<>();
    public boolean debugLog;
    public String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        if (conversionListener == null) return;
        String mediaSource = conversionMediaSource;
        if (mediaSource == null) {
            conversionListener.onConversionDataFail("conversion data unavailable");
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "organic".equals(mediaSource) ? "Organic" : "Non-organic");
        data.put("media_source", mediaSource);
        conversionListener.onConversionDataSuccess(data);
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(eventName);
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }

    /** The install's AppsFlyer id: made on first use and kept, as the SDK does. */
    public String getAppsFlyerUID(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new java.util.Random().nextLong());
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public String getSdkVersion() {
        return "6.12.2";
    }
}
