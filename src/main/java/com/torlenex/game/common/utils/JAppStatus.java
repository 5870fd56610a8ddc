/*
 * Tells whether the installed app was built debuggable.
 */
package com.torlenex.game.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class JAppStatus {
    /** Whether the installed build is debuggable. */
    public static boolean isDebug(Context context) {
        // Masks the flags so that only the FLAG_DEBUGGABLE bit decides the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
