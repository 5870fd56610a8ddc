/*
 * Reads device facts for reports. Country codes and the carrier name come from TelephonyManager,
 * with "" when the service is missing. CPU and RAM totals come from the first line of kernel
 * files, with 0 when a file cannot be read.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DeviceUtils {
    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = telephony(context);
        // Locale.ROOT keeps the upper-casing independent of the device language, so "us" always
        // becomes "US".
        return tm == null ? "" : tm.getSimCountryIso().toUpperCase(Locale.ROOT);
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : tm.getNetworkCountryIso().toUpperCase(Locale.ROOT);
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The sum of the cores' maximum frequencies in kHz, 0 when the system does not tell. */
    public static long getCpuTotalHz() {
        long total = 0;
        // One frequency file per core: four cores at 2000000 kHz each add up to 8000000.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            String freq = firstLine(new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"));
            // firstLine returns null for an unreadable or failing file, so that core adds nothing.
            if (freq != null) total += Long.parseLong(freq.trim());
        }
        return total;
    }

    /** Total RAM in MB from /proc/meminfo, 0 when it cannot be read. */
    public static long getRamTotal() {
        String line = firstLine(new File("/proc/meminfo"));
        if (line == null || !line.startsWith("MemTotal")) return 0;
        // All non-digits are removed. "MemTotal:  3906832 kB" gives 3906832 kB, and dividing by
        // 1024 gives 3815 MB.
        return Long.parseLong(line.replaceAll("\\D+", "")) / 1024;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Returns null, not an exception, when the file is unreadable, fails to read or is empty.
     */
    private static String firstLine(File file) {
        if (!file.canRead()) return null;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
