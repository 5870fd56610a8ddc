package com.unity3d.player.utils;

import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdConfig;

public class AdInfoUtils {
    /** Adds the ad's platform, network and unit to an event's properties. */
    public static void fill(AdConfig ad, JSONObject params) throws JSONException {
        params.put("ad_platform", ad.platform);
        params.put("ad_network", ad.networkName);
        params.put("ad_unit_id", ad.adUnitId);
    }
}
