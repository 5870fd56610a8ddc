/*
 * One SharedPreferences file, "local_prefs", behind a single shared instance. Typed getters and
 * setters read and write it. The named methods wrap fixed keys for ad counters, ad flags and the
 * saved waterfall config. The getters return the caller's default for a missing key. Each setter
 * commits its own edit.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store over SharedPreferences. init runs in App.onCreate; getPrefs hands out
 * the same store for the callers that go through it.
 */
public class LocalPrefs {
    private static final LocalPrefs INSTANCE = new LocalPrefs();
    /**
     * Null until init. Any getter or setter called before that throws NullPointerException.
     */
    private SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps the preferences independent of any activity. Calling init
        // again only swaps in the same file.
        INSTANCE.sp = context.getApplicationContext().getSharedPreferences("local_prefs", Context.MODE_PRIVATE);
    }

    public static LocalPrefs getInstance() {
        return INSTANCE;
    }

    public LocalPrefs getPrefs() {
        return this;
    }

    public boolean getBoolean(String key, boolean def) {
        // A key stored under another type makes SharedPreferences throw ClassCastException rather
        // than return the default.
        return sp.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once, so a read right after sees the value. The write to disk
        // finishes in the background.
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** 9999 when no adwaynum is known. */
    public int getAdwayNum() {
        return getInt("adwaynum", 9999);
    }

    public void setAdwayNum(int adwayNum) {
        putInt("adwaynum", adwayNum);
    }

    public int getInterCount() {
        // 0 until setInterShowTimes has stored a count.
        return getInt("inter_times", 0);
    }

    public void setInterShowTimes(int times) {
        putInt("inter_times", times);
    }

    public int getRewardCount() {
        // 0 until setRewardShowTimes has stored a count.
        return getInt("reward_times", 0);
    }

    public void setRewardShowTimes(int times) {
        putInt("reward_times", times);
    }

    public void setAdSource(String source) {
        // Stored under "ad_source". Nothing in this class reads it back.
        putString("ad_source", source);
    }

    public void setFirstLaunch(boolean first) {
        putBoolean("is_first", first);
    }

    public void setInsertPreload(boolean preload) {
        putBoolean("insert_preload", preload);
    }

    public void setRewardPreload(boolean preload) {
        putBoolean("reward_preload", preload);
    }

    /** The waterfall config that WaterfallManager last applied, "" before any. */
    public String getWfConfigJson() {
        return getString("wfconfig", "");
    }
}
