/*
 * Turns a JSON object string into a map of its top-level keys and values, through one shared
 * instance.
 */
package userprops;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyParser {
    private static final PropertyParser INSTANCE = new PropertyParser();

    public static PropertyParser getInstance() {
        return INSTANCE;
    }

    /** A JSON object string into its top-level properties. */
    public Map<String, Object> parse(String json) throws JSONException {
        // Malformed input throws JSONException to the caller; nested objects and arrays stay as
        // JSONObject or JSONArray values.
        JSONObject object = new JSONObject(json);
        Map<String, Object> properties = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            properties.put(key, object.get(key));
        }
        return properties;
    }
}
