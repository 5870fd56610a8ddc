/*
 * Thin wrappers over android.util.Log at debug and info level; the one-argument info call logs
 * under the fixed tag "JSDK".
 */
package com.torlenex.game.common.utils;

import android.util.Log;

public class JLog {
    private static final String TAG = "JSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
