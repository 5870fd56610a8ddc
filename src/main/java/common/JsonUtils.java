package common;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    /** A null map gives an empty object. */
    public static JSONObject toJson(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
