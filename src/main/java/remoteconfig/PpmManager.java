package remoteconfig;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalnolin.block.sudoku.puzzle.bm.R;
import com.unity3d.player.SDKManager;

import common.LocalPrefs;

/**
 * The privacy view (PPM) that the config can switch on ("ppm"). It is shown once; after it has
 * been acknowledged, or with no activity, showView finishes at once.
 */
public class PpmManager {
    public interface PpmViewFinishListener {
        void onViewFinish();
    }

    private static final PpmManager INSTANCE = new PpmManager();

    public static PpmManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return LocalPrefs.getInstance().getBoolean("ppm", false);
    }

    public void showView(PpmViewFinishListener listener) {
        Activity activity = SDKManager.appActivity;
        if (activity == null || LocalPrefs.getInstance().getBoolean("ppm_done", false)) {
            listener.onViewFinish();
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.ppm_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ppm_continue, (dialog, which) -> {
                    LocalPrefs.getInstance().putBoolean("ppm_done", true);
                    listener.onViewFinish();
                })
                .show());
    }
}
