// Stand-in for the analytics back ends (thinking, firebase and the HS tracker's servers): keeps
// and logs each event, user property update and super property change that reaches them, so a
// run can show what was reported. See README.
package analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsRecorder {
    public static final class Record {
        public final String platform;
        public final String kind;
        public final String name;
        public final Map<String, Object> properties;

        Record(String platform, String kind, String name, Map<String, Object> properties) {
            this.platform = platform;
            this.kind = kind;
            this.name = name;
            this.properties = Collections.unmodifiableMap(properties);
        }

        @Override
        public String toString() {
            return platform + " " + kind + " " + name + " " + properties;
        }
    }

    private static final List<Record> RECORDS = new CopyOnWriteArrayList<>();

    public static void record(String platform, String kind, String name, Map<String, Object> properties) {
        Record record = new Record(platform, kind, name, new java.util.HashMap<>(properties));
        RECORDS.add(record);
        Log.i("AnalyticsRecorder", record.toString());
    }

    /** The records of one platform and kind, with the given name (any name when null). */
    public static List<Record> find(String platform, String kind, String name) {
        List<Record> found = new ArrayList<>();
        for (Record record : RECORDS) {
            if (record.platform.equals(platform) && record.kind.equals(kind)
                    && (name == null || record.name.equals(name))) {
                found.add(record);
            }
        }
        return found;
    }

    public static void clear() {
        RECORDS.clear();
    }
}
