/*
 * Reads the install-day and active-day counts from TimeUtils and sets them together as user
 * properties on the thinking tracker.
 */
package com.unity3d.player;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUserPropertySet {
    
    private static final String TAG = "UnityPlayerActivity";

    /**
     * Sets install_day and active_day as user properties. A JSON error skips the whole update.
     */
    public static void setUserInstallAndActiveTimes() {
        try {
            int installDay = TimeUtils.getInstallDay();
            int activeDay = TimeUtils.getActiveDays();
            JSONObject json = new JSONObject();
            json.put("install_day", installDay);
            json.put("active_day", activeDay);
            // Both values go in one user_set call, so either both are sent or, when a put fails,
            // neither is.
            JDataManager.thinking.user_set(json);
        } catch (JSONException e) {
            // pass
        }
    }
}
