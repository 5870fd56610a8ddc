package abtest;

import android.app.Activity;

import com.torlenex.game.datareport.core.api.JDataManager;

import org.json.JSONObject;

import common.EventParamBuilder;

/** The A/B config's request start and the A/B data it returned. */
public class AbTestReporter {
    public static void reportStart(Activity activity, long time) {
        JDataManager.thinking.eventTracking("s_abtest_request", new EventParamBuilder().putLong("time", time).build());
    }

    /** null or empty data is reported as an empty result. */
    public static void reportAbTest(JSONObject data) {
        JDataManager.thinking.eventTracking("s_abtest_result", new EventParamBuilder()
                .put("abtest", data == null ? "" : data.toString()).build());
    }
}
