/*
 * Lazily created singleton that checks the device model against three model sets and keeps an ANR
 * count in local preferences. The sets start empty, so each check returns false until code
 * elsewhere adds models. The holder class creates the instance on the first getInstance call, and
 * class initialization makes that creation thread-safe.
 */
package com.unity3d.player;

import android.os.Build;

import com.google.common.collect.Sets;

import java.util.Set;

import common.LocalPrefs;

public class OptHelper {

    /**
     * Read once, when the class loads.
     */
    public final static String deviceModel = Build.MODEL;

    private final static String ANR_TIMES_KEY = "anr_times_240827";

    public final static Set<String> lowLessDevice = Sets.newHashSet();
    public final static Set<String> deviceMoreANR = Sets.newHashSet();
    public final static Set<String> Pandora = Sets.newHashSet();

    public static OptHelper getInstance() {
        return SingletonHolder.getSingleton();
    }

    private static class SingletonHolder {
        private static final OptHelper INSTANCE = new OptHelper();
        static OptHelper getSingleton() {
            return INSTANCE;
        }
    }

    public int getAnrTimes() {
        return LocalPrefs.getInstance().getPrefs().getInt(ANR_TIMES_KEY, 0);
    }

    /**
     * Overwrites the stored count; the caller does any incrementing.
     */
    public void saveAnrTimes(int anrTimes) {
        LocalPrefs.getInstance().getPrefs().putInt(ANR_TIMES_KEY, anrTimes);
    }

    private OptHelper() {

    }

    public boolean isLowLessOrLowMoreDevice() {
        return lowLessDevice.contains(deviceModel);
    }

    public boolean isLine8Device() {
        return deviceMoreANR.contains(deviceModel);
    }

    public boolean isPandoraDevice() {
        return Pandora.contains(deviceModel);
    }

}
