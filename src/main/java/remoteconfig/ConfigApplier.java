package remoteconfig;

import java.util.Iterator;

import org.json.JSONObject;

import common.LocalPrefs;
import userprops.LayerTypes;

/**
 * Stores the config's "switches" object, key by key, where the program's switches and settings
 * read them: booleans, whole numbers and strings as they come.
 */
public class ConfigApplier {
    public static void apply(JSONObject data) {
        JSONObject switches = data.optJSONObject("switches");
        if (switches == null) return;
        LocalPrefs prefs = LocalPrefs.getInstance();
        for (Iterator<String> keys = switches.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = switches.opt(key);
            if (value instanceof Boolean) prefs.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) prefs.putInt(key, (Integer) value);
            else prefs.putString(key, String.valueOf(value));
        }
        LayerTypes.reload();
    }
}
