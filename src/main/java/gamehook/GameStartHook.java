/*
 * Preloads interstitial and reward ads and reports the event once per process, on the first
 * onGameStart call.
 */
package gamehook;

import android.app.Activity;

import com.torlenex.game.datareport.core.api.JDataManager;
import com.unity3d.player.SDKManager;

import java.util.concurrent.atomic.AtomicBoolean;

import common.EventParamBuilder;

/** On the session's first game start: preloads the full-screen ads and reports it. */
public class GameStartHook {
    private static final GameStartHook INSTANCE = new GameStartHook();
    private final AtomicBoolean started = new AtomicBoolean(false);

    public static GameStartHook getInstance() {
        return INSTANCE;
    }

    public void onGameStart(Activity activity) {
        // compareAndSet lets exactly one caller through even when two threads call at once; every
        // later call returns here.
        if (!started.compareAndSet(false, true)) return;
        SDKManager.getInstance().loadInsert();
        SDKManager.getInstance().loadReward();
        // ad_ready carries the SDK's init state at this moment, not whether the ads just requested
        // have loaded.
        JDataManager.thinking.eventTracking("s_game_start_hook", new EventParamBuilder()
                .put("ad_ready", SDKManager.getInstance().getAdSdkInit()).build());
    }
}
