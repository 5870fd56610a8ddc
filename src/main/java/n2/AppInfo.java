/*
 * Reads the app's package name and version name from the given context.
 */
package n2;

import android.content.Context;

public class AppInfo {
    /** The bundle id: the package name. */
    public static String getBid(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        // Any lookup failure yields an empty string instead of an exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
