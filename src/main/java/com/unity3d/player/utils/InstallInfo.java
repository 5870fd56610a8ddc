package com.unity3d.player.utils;

/** The install facts the game asks for. */
public class InstallInfo {
    public static long getInstallTime() {
        return TimeUtils.getInstallTime();
    }

    public static int getInstallDays() {
        return TimeUtils.getInstallDay();
    }

    public static int getActiveDays() {
        return TimeUtils.getActiveDays();
    }
}
