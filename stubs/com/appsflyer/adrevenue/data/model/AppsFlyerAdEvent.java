// Stand-in for the AppsFlyer ad revenue module's ad event. See README.
package com.appsflyer.adrevenue.data.model;

import java.util.Map;

public class AppsFlyerAdEvent {
    private final String eventType;
    private final String actionName;
    private final Map<String, Object> payload;

    public AppsFlyerAdEvent(String eventType, String actionName, Map<String, Object> payload) {
        this.eventType = eventType;
        this.actionName = actionName;
        this.payload = payload;
    }

    public String getAdNetworkEventType() {
        return eventType;
    }

    public String getAdNetworkActionName() {
        return actionName;
    }

    public Map<String, Object> getAdNetworkPayload() {
        return payload;
    }
}
