/*
 * Gives the app's signing certificate as a string and the MD5 hex of any text, for callers to
 * compare.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignatureUtils {
    /** The app's first signing certificate as hex characters. */
    public static String getSignature(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first signature is read. Other certificates are ignored.
        return info.signatures[0].toCharsString();
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        // %02x formats a negative byte as unsigned and pads it, so -1 becomes "ff" and 10 becomes
        // "0a".
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
