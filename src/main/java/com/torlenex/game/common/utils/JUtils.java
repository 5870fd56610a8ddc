/*
 * Tells whether the calling thread runs the main looper.
 */
package com.torlenex.game.common.utils;

import android.os.Looper;

public class JUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
