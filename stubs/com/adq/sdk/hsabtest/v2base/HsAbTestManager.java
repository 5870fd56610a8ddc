// Stand-in for the ad quality SDK's A/B test store: keeps the A/B data it is handed.
// See README.
package com.adq.sdk.hsabtest.v2base;

import org.json.JSONObject;

public class HsAbTestManager {
    private static final HsAbTestManager INSTANCE = new HsAbTestManager();
    private volatile JSONObject abTest = new JSONObject();

    public static HsAbTestManager getInstance() {
        return INSTANCE;
    }

    public void setAllAbTestJsonObj(JSONObject all) {
        abTest = all;
    }

    public void resetAbTestJsonObj() {
        abTest = new JSONObject();
    }
}
