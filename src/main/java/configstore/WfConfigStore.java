package configstore;

import common.LocalPrefs;

/** The waterfall config saved from the last session, for use before a new config arrives. */
public class WfConfigStore {
    private static final String KEY = "wf_config_saved";

    /** An empty config leaves the saved one. */
    public static void save(String json) {
        if (json != null && !json.isEmpty()) LocalPrefs.getInstance().putString(KEY, json);
    }

    public static String load() {
        return LocalPrefs.getInstance().getString(KEY, "");
    }
}
