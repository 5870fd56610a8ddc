/*
 * Collects event properties in one JSONObject through chained put calls. All the typed and
 * conditional methods call put. build returns that same object, not a copy.
 */
package common;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSONObject of an event's properties. A null value leaves the key out. */
public class EventParamBuilder {
    /**
     * Shared with callers after build, so a put made later also changes a JSONObject that was
     * already handed out.
     */
    private final JSONObject json = new JSONObject();

    public EventParamBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // only a non-finite double throws, and only putDouble passes doubles
        }
        // Returns this so calls chain, even when the value was rejected.
        return this;
    }

    public EventParamBuilder putString(String key, String value) {
        return put(key, value);
    }

    public EventParamBuilder putInt(String key, int value) {
        return put(key, value);
    }

    public EventParamBuilder putLong(String key, long value) {
        return put(key, value);
    }

    public EventParamBuilder putDouble(String key, double value) {
        return put(key, value);
    }

    public EventParamBuilder putObject(String key, Object value) {
        return put(key, value);
    }

    public EventParamBuilder putIf(boolean condition, String key, Object value) {
        // With a false condition the key is not written at all. Any earlier value for it stays.
        return condition ? put(key, value) : this;
    }

    public EventParamBuilder putIfInt(boolean condition, String key, int value) {
        return condition ? put(key, value) : this;
    }

    public JSONObject build() {
        // Calling build again returns the same object with everything put so far.
        return json;
    }
}
