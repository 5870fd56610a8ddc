/*
 * Buffers revenue objects under a lock. Once BATCH have gathered and an event name is set, it
 * sends them all as one thinking event and empties the buffer. The shared instance is reached
 * through Companion.getInstance().
 */
package com.blockcrush.ad.almax.type.banner;

import com.blockcrush.ad.almax.base.SeiAdConst;
import com.torlenex.game.datareport.core.api.JDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects banner revenue objects and reports them, BATCH at a time, to thinking under the event
 * name set, with their count and summed revenue.
 */
public class PBannerTrackHelper {
    public static final Companion Companion = new Companion();
    static final int BATCH = 5;
    private static final PBannerTrackHelper INSTANCE = new PBannerTrackHelper();

    private final List<JSONObject> tracked = new ArrayList<>();
    private String uploadEvent = "";

    public static final class Companion {
        public PBannerTrackHelper getInstance() {
            return INSTANCE;
        }
    }

    public synchronized void setUploadEvents(String eventName) {
        uploadEvent = eventName;
    }

    public synchronized void addTrackObjToList(JSONObject trackObj) {
        tracked.add(trackObj);
        // With no event name set, the buffer keeps growing; the next add after setUploadEvents
        // sends everything held, so a batch can exceed BATCH.
        if (tracked.size() < BATCH || uploadEvent.isEmpty()) return;
        double sum = 0;
        JSONArray list = new JSONArray();
        for (JSONObject obj : tracked) {
            // A missing or non-numeric revenue counts as 0; five objects of 0.01 each report count
            // 5 and revenue 0.05.
            sum += obj.optDouble(SeiAdConst.INSTANCE.getKEY_REVENUE(), 0);
            list.put(obj);
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("count", tracked.size());
        properties.put(SeiAdConst.INSTANCE.getKEY_REVENUE(), sum);
        properties.put("list", list);
        JDataManager.thinking.eventTracking(uploadEvent, properties);
        tracked.clear();
    }
}
