package adinit;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.App;

import java.util.concurrent.atomic.AtomicBoolean;

import common.EventParamBuilder;

/** Marks the end of ad init once per process, reporting how long it took from app start. */
public class AdInitFinisher {
    private static final AdInitFinisher INSTANCE = new AdInitFinisher();
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public static AdInitFinisher getInstance() {
        return INSTANCE;
    }

    public void finish() {
        if (finished.compareAndSet(false, true)) {
            JDataManager.thinking.eventTracking("s_ad_init_finish", new EventParamBuilder()
                    .putLong("cost_time", System.currentTimeMillis() - App.sAppStartTime).build());
        }
    }
}
