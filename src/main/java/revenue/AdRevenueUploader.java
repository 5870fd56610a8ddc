package revenue;

import com.torlenex.game.datareport.core.api.JDataManager;

import common.EventParamBuilder;

/** Reports the ad unit ids the app fell back to, as one comma-joined user property. */
public class AdRevenueUploader {
    public static void upload(String unitIds) {
        JDataManager.thinking.user_set(new EventParamBuilder().put("s_ad_unit_ids", unitIds).build());
    }
}
