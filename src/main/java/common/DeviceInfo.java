/*
 * Static helpers for device facts. They give a density-based dp conversion, the core count, a CPU
 * name read from /proc/cpuinfo, the default locale's country, the active network type and the
 * system language. Each reads the system when called and keeps nothing.
 */
package common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public class DeviceInfo {
    public static int dpToPx(float dp) {
        // Uses the system display density and rounds: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The processor name from /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuModel() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase(Locale.ROOT);
                // The first line starting with either label wins, in any case. A "Hardware" line
                // found first is returned before "model name".
                if (lower.startsWith("hardware") || lower.startsWith("model name")) {
                    // The text after the first colon is kept. A line without a colon is returned
                    // whole, because indexOf gives -1 and the substring starts at 0.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        // Also the result when the file cannot be read, since the exception is swallowed.
        return Build.HARDWARE;
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    /** "wifi", "mobile", "other" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Both a missing service and a network that is not connected give "none".
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String getSystemLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From Android N on, the first locale in the configuration's list is used. Older versions
        // read the single locale field.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale).getLanguage();
    }
}
