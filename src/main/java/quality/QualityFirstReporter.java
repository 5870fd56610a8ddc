package quality;

import com.torlenex.game.datareport.core.api.JDataManager;

import common.EventParamBuilder;

/** Reports the ad quality SDK's first init with its advertising id. */
public class QualityFirstReporter {
    private static final QualityFirstReporter INSTANCE = new QualityFirstReporter();

    public static QualityFirstReporter getInstance() {
        return INSTANCE;
    }

    public void reportInit(String adId) {
        JDataManager.thinking.eventTracking("s_ad_quality_init", new EventParamBuilder().put("ad_id", adId).build());
    }
}
