/*
 * Reads facts about the host app from PackageManager: its package name, and an uppercase MD5 hex
 * fingerprint of its first signing certificate. Both public methods return "-1" when the context
 * is null or the package lookup fails. getAppSignature also returns "-1" when no signature is
 * present.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class AppInfoUtils {
    public static String getAppPackageName(Context context) {
        PackageInfo packageInfo = null;
        if (context == null) {
            return "-1";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // 64 is PackageManager.GET_SIGNATURES. A failed lookup leaves packageInfo null, which
            // falls through to "-1".
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return "-1";
    }

    private static String toMd5Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            for (byte b : messageDigest.digest()) {
                // Pads bytes that give a single hex digit, so each byte yields two characters. For
                // example, 0x0A gives "0a", which keeps the 16-byte digest at 32 hex characters.
                if (Integer.toHexString(b & 0xff).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(b & 0xff));
                } else {
                    stringBuffer.append(Integer.toHexString(b & 0xff));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the digest throws, whatever was appended so far is returned, which may be an empty
        // string.
        return stringBuffer.toString();
    }

    public static String getAppSignature(Context context) {
        PackageInfo packageInfo = null;
        if (context == null) {
            return "-1";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 64);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Only signatures[0] is hashed, and the result is uppercased after toMd5Hex builds it in
        // lowercase.
        return (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length <= 0) ? "-1" : toMd5Hex(packageInfo.signatures[0].toByteArray()).toUpperCase();
    }
}
