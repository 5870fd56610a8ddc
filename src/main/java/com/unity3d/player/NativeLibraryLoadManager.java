/*
 * Loads the Unity native libraries on a background thread started by preloadNative, and lets the
 * caller of hookLoadNative block until that load ends. A one-count latch is the hand-off: the
 * worker writes the volatile result before counting down, so a released waiter sees it. An empty
 * result means success; non-empty text describes the failure.
 */
package com.unity3d.player;

import android.content.Context;

import privacy.PrivacyConsent;

import java.util.concurrent.CountDownLatch;

public class NativeLibraryLoadManager {
    // 主线程等待它 release 即可继续调用 c# 代码
    private static final CountDownLatch mInitLatch = new CountDownLatch(1);

    // new thread set value, main thread read value
    private static volatile String mLoadResult = null;

    /**
     * Without privacy consent this returns null at once, without waiting. With consent it blocks
     * until preloadNative's thread counts down, so preloadNative must have been called or this
     * never returns. An interrupt is swallowed and the current result is returned.
     */
    public static String hookLoadNative(String nativeLibraryDir) {
        if (PrivacyConsent.getInstance().isConsentGiven()) {
            try {
                mInitLatch.await();
            } catch (Exception e) {
                // Nothing.
            }
            return mLoadResult;
        }

        return null;
    }

    public static String logLoadLibMainError(String path, String exception) {
        // The message always names libmain.so, then a blank line, then the exception text.
        StringBuilder errorMsg = new StringBuilder(512);
        errorMsg.append("Failed to load '");
        errorMsg.append("libmain.so");
        errorMsg.append("'\n\n");
        errorMsg.append(exception);

        return errorMsg.toString();
    }

    public static void preloadNative(Context context) {
        String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLoadResult = realLoadNative(nativeLibraryDir);
                mInitLatch.countDown();
            }
        }).start();

    }

    private static String realLoadNative(String nativeLibraryDir) {
        String absolutePath = nativeLibraryDir + "/libmain.so";
        String error = "";
        try {
            // Tries the absolute path first, then the system search by the name "main"; if both
            // fail, the error is returned before the other libraries are loaded.
            try {
                System.load(absolutePath);
            } catch (UnsatisfiedLinkError exc) {
                try {
                    System.loadLibrary("main");
                } catch (UnsatisfiedLinkError exc2) {
                    return logLoadLibMainError(absolutePath, exc2.toString());
                }
            }
            boolean load_libs_result = NativeLoader.load(nativeLibraryDir);
            if (!load_libs_result) {
                error += "NativeLoader.load failure, Unity libraries were not loaded.";
            } else {
                W0.e();
                error = "";
            }
        } catch (RuntimeException | LinkageError e) {
            // Runtime or linkage errors from any step are turned into error text instead of ending
            // the thread, so the latch is still released.
            error += logLoadLibMainError(absolutePath, e.toString());
        }

        return error;
    }
}
