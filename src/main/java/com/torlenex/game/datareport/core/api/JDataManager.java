/*
 * Gives game code one static entry point for analytics: each method forwards its arguments
 * unchanged to the JDataSDKContext singleton, except the HS calls, which go to the HSTracker
 * singleton. Nested classes group the calls by backend: firebase takes a Bundle, appsflyer takes a
 * Map, and thinking adds flushing, user properties, ad revenue and timed events. JSONObject
 * overloads turn the JSON into a Map with JDataSDKContext.toMap first, then follow the same path
 * as the Map form.
 */
package com.torlenex.game.datareport.core.api;

import android.content.Context;
import android.os.Bundle;

import com.blockcrush.datareport.core.HSTracker;
import com.torlenex.game.datareport.core.mediation.JDataSDKContext;

import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public abstract class JDataManager {

    /**
     * The only path that carries a Bundle instead of a Map.
     */
    public static class firebase {
        public static void eventTracking(String eventName, Bundle eventValue) {
            JDataSDKContext.getInstance().fbeventTracking(eventName, eventValue);
        }
    }

    public static class appsflyer {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            JDataSDKContext.getInstance().afeventTracking(eventName, eventValue);
        }
    }

    public static class thinking {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            JDataSDKContext.getInstance().theventTracking(eventName, eventValue);
        }

        /**
         * The JSONObject is converted and then sent through the Map overload above, so both forms
         * reach theventTracking.
         */
        public static void eventTracking(String eventName, JSONObject eventValue) {
            eventTracking(eventName, JDataSDKContext.toMap(eventValue));
        }

        public static void flush() {
            JDataSDKContext.getInstance().thFlush();
        }

        public static String distinctId() {
            return JDataSDKContext.getInstance().thDistinctId();
        }

        /**
         * The six ad revenue fields reach thadRevenue in the same order they arrive, with no
         * checks or conversion here.
         */
        public static void adRevenue(double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement) {
            JDataSDKContext.getInstance().thadRevenue(revenue,countryCode,networkName,adUnitId,adFormat,placement);
        }

        public static void user_set(Map<String, Object> userProperties) {
            JDataSDKContext.getInstance().user_set(userProperties);
        }

        /**
         * Converts like the event overload and then reuses the Map version, so both forms reach
         * the same context call.
         */
        public static void user_set(JSONObject userProperties) {
            user_set(JDataSDKContext.toMap(userProperties));
        }

        /** Appends each array's values that the user property does not hold yet. */
        public static void user_uniqAppend(JSONObject userProperties) {
            // There is no Map overload, so the converted Map goes straight to the context.
            JDataSDKContext.getInstance().user_uniqAppend(JDataSDKContext.toMap(userProperties));
        }

        public static void user_setOnce(Map<String, Object> userProperties) {
            JDataSDKContext.getInstance().user_setOnce(userProperties);
        }

        public static void user_add(Map<String, Object> userProperties) {
            JDataSDKContext.getInstance().user_add(userProperties);
        }
        /**
         * Takes a single property key, not a map of properties.
         */
        public static void user_unset(String pKeyStr) {
            JDataSDKContext.getInstance().user_unset(pKeyStr);
        }



        public static void user_append(Map<String, Object> userProperties) {
            JDataSDKContext.getInstance().user_append(userProperties);
        }

        public static void eventStart(String eventName) {
            JDataSDKContext.getInstance().eventStart(eventName);
        }

        /**
         * Only eventEnd carries properties; eventStart passes just the name.
         */
        public static void eventEnd(String eventName, Map<String, Object> properties) {
            JDataSDKContext.getInstance().eventEnd(eventName, properties);
        }

    }

    /** The HS tracker's events. */
    public static class HSData {
        /**
         * Goes to HSTracker, not JDataSDKContext, but still uses JDataSDKContext.toMap to build
         * the Map it sends.
         */
        public static void hseventTracking(String eventName, JSONObject eventValue) {
            HSTracker.getInstance().track(eventName, JDataSDKContext.toMap(eventValue));
        }
    }

    /**
     * Hands the context, configuration and callback interface to initPlatform as one call.
     */
    public static void init(Context f_Ctx, JDataInitConfig initConfig, JDataAFInterface dataAFEvent) {
        JDataSDKContext.getInstance().initPlatform(f_Ctx, initConfig, dataAFEvent);
    }

    /**
     * The backend-neutral event call; every helper in JDataSDKEvent goes through this method.
     */
    public static void eventTracking(String eventName, Map<String, Object> eventValue) {
        JDataSDKContext.getInstance().eventTracking(eventName, eventValue);
    }

    public static void setSuperProperties(Map<String, Object> Properties) {
        JDataSDKContext.getInstance().setSuperProperties(Properties);
    }

    /**
     * HSTracker keeps its own super properties; the unset and clear methods below act only on
     * JDataSDKContext.
     */
    public static void setHsSuperProperties(Map<String, Object> properties) {
        HSTracker.getInstance().setSuperProperties(properties);
    }

    public static void unsetSuperProperty(String property) {
        JDataSDKContext.getInstance().unsetSuperProperty(property);
    }

    public static void clearSuperProperties() {
        JDataSDKContext.getInstance().clearSuperProperties();
    }
}
