/*
 * Holds one adapter per platform and forwards each report call to the right ones. The general
 * eventTracking goes to thinking, AppsFlyer and Firebase. The th, af and fb variants, revenue,
 * user updates, timed events and super properties each reach one platform. Within this class the
 * HS tracker takes part only in initPlatform. toMap turns a JSONObject into the map form the calls
 * take.
 */
package com.torlenex.game.datareport.core.mediation;

import android.content.Context;
import android.os.Bundle;

import com.blockcrush.datareport.core.HSTracker;
import com.torlenex.game.datareport.appsflyer.JAppsFlyerDataAdapter;
import com.torlenex.game.datareport.core.api.JDataAFInterface;
import com.torlenex.game.datareport.core.api.JDataInitConfig;
import com.torlenex.game.datareport.firebase.JFirebaseDataAdapter;
import com.torlenex.game.datareport.thinkingdata.JThinkingDataAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routes each data report call to its platform: thinking, appsflyer, firebase and the HS
 * tracker. initPlatform sets them up; thinking first, since AppsFlyer is handed its distinct id.
 */
public class JDataSDKContext {
    private static final JDataSDKContext INSTANCE = new JDataSDKContext();

    public static JDataSDKContext getInstance() {
        return INSTANCE;
    }

    private final JThinkingDataAdapter thinking = JThinkingDataAdapter.getInstance();
    private final JFirebaseDataAdapter firebase = JFirebaseDataAdapter.getInstance();
    private final JAppsFlyerDataAdapter appsflyer = JAppsFlyerDataAdapter.getInstance();

    public void initPlatform(Context context, JDataInitConfig initConfig, JDataAFInterface dataAFEvent) {
        thinking.initSDK(context, initConfig);
        firebase.initSDK(context, initConfig);
        HSTracker.getInstance().init(context);
        // Besides thinking's distinct id, AppsFlyer gets only the appsflyerAppId from the config
        // and the attribution callbacks in dataAFEvent.
        appsflyer.initAF(context, initConfig.appsflyerAppId, thinking.distinctId(), dataAFEvent);
    }

    /** The general event: thinking, appsflyer and firebase. */
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        // The same map object is passed to all three platforms in turn, thinking first and
        // Firebase last.
        thinking.eventTracking(eventName, eventValue);
        appsflyer.eventTracking(eventName, eventValue);
        firebase.eventTracking(eventName, eventValue);
    }

    public void theventTracking(String eventName, Map<String, Object> eventValue) {
        thinking.eventTracking(eventName, eventValue);
    }

    public void afeventTracking(String eventName, Map<String, Object> eventValue) {
        appsflyer.eventTracking(eventName, eventValue);
    }

    /**
     * Firebase is the one platform here that takes a Bundle rather than a map.
     */
    public void fbeventTracking(String eventName, Bundle eventValue) {
        firebase.eventTracking(eventName, eventValue);
    }

    public String thDistinctId() {
        return thinking.distinctId();
    }

    public void thFlush() {
        thinking.flush();
    }

    /**
     * Builds a six-key map (revenue, country_code, network_name, ad_unit_id, ad_format and
     * placement) and sends it as ta_ad_revenue to thinking only.
     */
    public void thadRevenue(double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("revenue", revenue);
        properties.put("country_code", countryCode);
        properties.put("network_name", networkName);
        properties.put("ad_unit_id", adUnitId);
        properties.put("ad_format", adFormat);
        properties.put("placement", placement);
        thinking.eventTracking("ta_ad_revenue", properties);
    }

    public void user_set(Map<String, Object> properties) {
        // Each user_* method passes its own operation name to thinking.userUpdate, so the name
        // string selects the kind of update.
        thinking.userUpdate("user_set", properties);
    }

    public void user_setOnce(Map<String, Object> properties) {
        thinking.userUpdate("user_setOnce", properties);
    }

    public void user_add(Map<String, Object> properties) {
        thinking.userUpdate("user_add", properties);
    }

    public void user_append(Map<String, Object> properties) {
        thinking.userUpdate("user_append", properties);
    }

    public void user_uniqAppend(Map<String, Object> properties) {
        thinking.userUpdate("user_uniqAppend", properties);
    }

    public void user_unset(String key) {
        Map<String, Object> properties = new HashMap<>();
        // HashMap accepts a null value, so the key to unset is sent with null as its value.
        properties.put(key, null);
        thinking.userUpdate("user_unset", properties);
    }

    public void eventStart(String eventName) {
        thinking.eventStart(eventName);
    }

    public void eventEnd(String eventName, Map<String, Object> properties) {
        // Both timed-event calls go to thinking only, keyed by the event name.
        thinking.eventEnd(eventName, properties);
    }

    /** Super properties are kept by thinking, the platform that merges them into its events. */
    public void setSuperProperties(Map<String, Object> properties) {
        thinking.setSuperProperties(properties);
    }

    public void unsetSuperProperty(String property) {
        thinking.unsetSuperProperty(property);
    }

    public void clearSuperProperties() {
        thinking.clearSuperProperties();
    }

    /** A JSON object's top-level properties; an empty map for null. */
    public static Map<String, Object> toMap(JSONObject json) {
        // Only top-level keys are copied. A nested object or array stays the org.json value that
        // opt returns, and a JSON null arrives as JSONObject.NULL, not null.
        Map<String, Object> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
