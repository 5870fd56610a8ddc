package remote;

import android.content.Context;

import com.torlenex.game.datareport.core.api.JDataManager;

import common.LocalPrefs;

/**
 * The user's A/B group, set by the game through SDKBridge.setConfigGroup, and traffic bucket
 * (0 to 99, from the distinct id, kept once made).
 */
public class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (LocalPrefs.getInstance().getInt("abtest_traffic", -1) < 0) {
            String id = String.valueOf(JDataManager.thinking.distinctId());
            LocalPrefs.getInstance().putInt("abtest_traffic", Math.floorMod(id.hashCode(), 100));
        }
    }

    public String getConfigGroup() {
        return LocalPrefs.getInstance().getString("abtest_config_group_id", "");
    }

    /** The bucket as text, "" before init. */
    public String getTrafficResult() {
        int bucket = LocalPrefs.getInstance().getInt("abtest_traffic", -1);
        return bucket < 0 ? "" : String.valueOf(bucket);
    }
}
