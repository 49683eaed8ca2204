/*
 * Writes a label and its bytes in hex to the Android info log.
 */
package com.brarolia.library.ble;

import android.util.Log;

import com.brarolia.library.http.codec.BinaryCodec;

/**
 * Logs bytes as hex.
 */
public class HexLogger {

    private static final String TAG = "SunLock";

    public static void printHex(String label, byte[] data) {
        // A null array logs as the word null.
        Log.i(TAG, label + " " + (data == null ? "null" : BinaryCodec.toHexString(data)));
    }
}
