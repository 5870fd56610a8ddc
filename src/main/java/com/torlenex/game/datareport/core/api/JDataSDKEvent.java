/*
 * Holds shared property keys and values for ad and general events, plus helpers that send fixed
 * analytics events. Each helper takes its event name from the SDKDataEventName enum and passes it
 * with an optional property map to JDataManager.eventTracking. Helpers with no parameter send a
 * null map; the others forward whatever map the caller supplies.
 */
package com.torlenex.game.datareport.core.api;

import java.util.Map;

public class JDataSDKEvent {
    /*
    广告通用
     */
    public static String S_AD_Key_AdSource = "s_ad_source";
    public static String S_AD_Value_AdSource_admob = "s_ad_source_admob";
    public static String S_AD_Value_AdSource_applovin = "s_ad_source_applovin";
    public static String S_AD_Value_AdSource_mopub = "s_ad_source_mopub";
    public static String S_AD_Value_AdSource_facebook = "s_ad_source_facebook";
    public static String S_AD_Value_AdSource_ironsource = "s_ad_source_ironsource";
    public static String S_AD_Value_AdSource_unityads = "s_ad_source_unityads";


    /**
     * Property key for the ad type, with banner, insert and rewarded values below.
     */
    public static String S_AD_Key_AdType = "s_ad_type";
    public static String S_AD_Value_AdType_Banner = "s_ad_type_banner";
    public static String S_AD_Value_AdType_Insert = "s_ad_type_insert";
    public static String S_AD_Value_AdType_Rewarded = "s_ad_type_rewarded";


    public static String S_AD_Key_AdUnit = "s_ad_unit";
    public static String S_AD_Key_ErrReason = "s_ad_err_reason";
    /**
     * Key for the result of a cache check; the five values below cover showable, empty list, null
     * list, null adapter and SDK not initialised.
     */
    public static String S_AD_Key_Ad_CheckCacheResult = "s_ad_check_cache_result";

    public static String S_AD_Value_Ad_CheckCacheResult_can_show = "s_ad_can_show";
    public static String S_AD_Value_Ad_CheckCacheResult_cachelist_empty = "s_ad_cachelist_empty";
    public static String S_AD_Value_Ad_CheckCacheResult_cachelist_null = "s_ad_cachelist_null";
    public static String S_AD_Value_Ad_CheckCacheResult_adapter_null = "s_ad_adapter_null";
    public static String S_AD_Value_Ad_CheckCacheResult_sdk_notinit = "s_ad_sdk_notinit";

    /*
    General
     */
    public static String S_General_Key_SDKVersion = "s_general_sdkversion";


    /**
     * The constant names are the event names that get sent, because the enum does not override
     * toString; for example, s_gamelevel.toString() gives "s_gamelevel". Renaming a constant
     * changes the name that is reported.
     */
    public enum SDKDataEventName {
        s_activated, //激活
        s_loading_begins,//进入加载开始
        s_loading_complete, //进入加载完成
        s_purchase_initiated,
        s_ad_cp_show_action, //cp主动调用展示广告
        s_ad_load_success, //广告加载成功
        s_ad_show_action,//广告展示事件
        s_ad_show_success,//广告展示成功事件
        s_heartactive,
        s_gamelevel,
        s_rolelevel,
        s_purchase_fail,
        s_ad_show_fail //广告展示失败事件
    }

    public static void s_loading_begins() {
        // No properties go with this event; the null map is passed on as is.
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_loading_begins.toString(), map);
    }

    public static void s_loading_complete() {
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_loading_complete.toString(), map);
    }

    /**
     * The caller's map, null included, is forwarded without copying or checks.
     */
    public static void s_rolelevel(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_rolelevel.toString(), map);
    }

    public static void s_gamelevel(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_gamelevel.toString(), map);
    }

    public static void s_ad_cp_show_action(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_ad_cp_show_action.toString(), map);
    }

    /**
     * The method name differs from the constant, but the event name sent is "s_activated".
     */
    public static void s_activied() {
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_activated.toString(), map);
    }

    public static void s_heartactive() {
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_heartactive.toString(), map);
    }

    public static void s_purchase_initiated() {
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_purchase_initiated.toString(), map);
    }

    public static void s_purchase_fail() {
        Map map = null;
        JDataManager.eventTracking(SDKDataEventName.s_purchase_fail.toString(), map);
    }

    public static void s_ad_load_success(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_ad_load_success.toString(), map);
    }

    public static void s_ad_show_action(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_ad_show_action.toString(), map);
    }

    /**
     * Failures are reported through the same eventTracking path as successes; only the event name
     * tells them apart.
     */
    public static void s_ad_show_fail(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_ad_show_fail.toString(), map);
    }

    public static void s_ad_show_success(Map<String, Object> map) {
        JDataManager.eventTracking(SDKDataEventName.s_ad_show_success.toString(), map);
    }

}
