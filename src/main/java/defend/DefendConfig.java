package defend;

import org.json.JSONObject;

/** Whether ads and user tags are set up after init; the config's "defend" object can stop it. */
public class DefendConfig {
    public static volatile boolean isEnabled = true;

    public static void parse(JSONObject defend) {
        isEnabled = defend.optBoolean("enabled", true);
    }
}
