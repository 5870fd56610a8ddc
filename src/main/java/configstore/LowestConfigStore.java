/*
 * Supplies the fallback ad config text: stored text wins, otherwise the raw resource shipped with
 * the app is read whole; save replaces the stored text.
 */
package configstore;

import com.dalnolin.block.sudoku.puzzle.bm.R;
import com.unity3d.player.App;

import java.io.InputStream;
import java.util.Scanner;

import common.LocalPrefs;

/** The fallback ad config: the last good one stored, else the one shipped with the app. */
public class LowestConfigStore {
    private static final String KEY = "lowest_ad_config";

    public static String load() {
        String stored = LocalPrefs.getInstance().getString(KEY, "");
        if (!stored.isEmpty()) return stored;
        // The \\A delimiter makes next() return the whole stream as one token; any failure,
        // including an empty resource, yields an empty JSON object.
        try (InputStream in = App.mAppContext.getResources().openRawResource(R.raw.lowest_ad_config);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static void save(String json) {
        LocalPrefs.getInstance().putString(KEY, json);
    }
}
