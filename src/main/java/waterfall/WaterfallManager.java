package waterfall;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.SDKManager;

import org.json.JSONObject;

import common.EventParamBuilder;
import common.LocalPrefs;
import configstore.WfConfigStore;

/** The ad waterfall the user's attribution picks from the "wfconfig" config. */
public class WaterfallManager {
    /** Before this session's config arrives, the one saved from the last session stands in. */
    public static void prepare() {
        String saved = WfConfigStore.load();
        if (SDKManager.wfconfig == null && !saved.isEmpty()) {
            try {
                SDKManager.getInitWfConfigModel(new JSONObject(saved));
            } catch (Exception ignored) {
                // a damaged saved config is left out
            }
        }
    }

    /** Stores the chosen waterfall and its config, and reports the choice as a user property. */
    public static void apply(String wfName, String gidInfo, String wfConfig) {
        LocalPrefs.getInstance().putString("wf_name", wfName);
        LocalPrefs.getInstance().putString("wfconfig", wfConfig);
        JDataManager.thinking.user_set(new EventParamBuilder().put("s_wf_name", wfName).put("s_wf_gid", gidInfo).build());
    }
}
