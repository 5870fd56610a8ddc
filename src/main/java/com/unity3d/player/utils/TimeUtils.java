package com.unity3d.player.utils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import common.LocalPrefs;

/**
 * Install-relative time. The install time is stored on the first launch; day 0 is the install's
 * calendar day. Each launch records its day as active and extends or restarts the login streak.
 */
public class TimeUtils {
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_ACTIVE_DAYS = "active_days";
    private static final String KEY_STREAK = "login_streak";
    private static final String KEY_LAST_LOGIN_DAY = "last_login_day";
    private static final long HOUR = 3600_000L;

    /** True when this process stored the install time, i.e. on the first launch. */
    public static boolean isNewUser = false;

    /** Called by App.onCreate. */
    public static void recordLaunch() {
        LocalPrefs prefs = LocalPrefs.getInstance();
        if (prefs.getLong(KEY_INSTALL_TIME, 0L) == 0L) {
            prefs.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
            isNewUser = true;
        }
        int today = getInstallDay();
        Set<String> days = activeDays();
        if (days.add(String.valueOf(today))) {
            prefs.putString(KEY_ACTIVE_DAYS, String.join(",", days));
        }
        int last = prefs.getInt(KEY_LAST_LOGIN_DAY, -1);
        if (last != today) {
            int streak = last == today - 1 ? prefs.getInt(KEY_STREAK, 0) + 1 : 1;
            prefs.putInt(KEY_STREAK, streak);
            prefs.putInt(KEY_LAST_LOGIN_DAY, today);
        }
    }

    public static long getInstallTime() {
        long installTime = LocalPrefs.getInstance().getLong(KEY_INSTALL_TIME, 0L);
        return installTime == 0L ? System.currentTimeMillis() : installTime;
    }

    /** Whole hours since install. */
    public static int getInstallHour() {
        return (int) ((System.currentTimeMillis() - getInstallTime()) / HOUR);
    }

    /** Calendar days since the install's day: 0 on the install day, 1 the day after. */
    public static int getInstallDay() {
        long start = startOfDay(getInstallTime(), 0);
        long today = startOfDay(System.currentTimeMillis(), 0);
        return (int) Math.round((today - start) / (24.0 * HOUR));
    }

    /** The first millisecond of install day n. */
    public static long getDayStartMillis(int day) {
        return startOfDay(getInstallTime(), day);
    }

    /** The last millisecond of install day n. */
    public static long getDayEndMillis(int day) {
        return startOfDay(getInstallTime(), day + 1) - 1;
    }

    /** Days with a launch since install. */
    public static int getActiveDays() {
        return activeDays().size();
    }

    /** Days with a launch among the first `window` install days. */
    public static int getActiveDays(int window) {
        int count = 0;
        for (String day : activeDays()) {
            if (Integer.parseInt(day) < window) count++;
        }
        return count;
    }

    private static Set<String> activeDays() {
        String stored = LocalPrefs.getInstance().getString(KEY_ACTIVE_DAYS, "");
        Set<String> days = new HashSet<>();
        for (String day : stored.split(",")) {
            if (!day.isEmpty()) days.add(day);
        }
        return days;
    }

    private static long startOfDay(long time, int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, plusDays);
        return calendar.getTimeInMillis();
    }

    /** Consecutive days with a launch, ending with the last launch's day. */
    public static class LoginStreak {
        public static int getDays() {
            return LocalPrefs.getInstance().getInt(KEY_STREAK, 0);
        }
    }
}
