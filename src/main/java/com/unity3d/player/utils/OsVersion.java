/*
 * Returns the device's Android API level.
 */
package com.unity3d.player.utils;

import android.os.Build;

public class OsVersion {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
