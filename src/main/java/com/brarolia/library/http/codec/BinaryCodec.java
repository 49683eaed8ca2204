package com.brarolia.library.http.codec;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Keys travel as Base64 text between the server and the library; the lock's fields are hex or
 * BCD digits, big-endian numbers and bit strings.
 */
public class BinaryCodec {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Base64 text of the bytes. */
    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line without the default mode's line breaks. Null in gives
        // null out.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of Base64 text; null for text that is empty, malformed or holds no bytes. */
    public static byte[] decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            // An empty array counts as no key, so callers need to test only for null.
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** "0a1B" gives {0x0A, 0x1B}; an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex throws NumberFormatException. "7" gives an empty array.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask matters: 0xF0 >> 4 is -1 as a signed byte, and & 0x0F turns it into 15.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** The BCD digits of the bytes, two a byte: {0x01, 0x20} gives "0120". */
    public static String toDigitString(byte[] data) {
        // BCD digits are the hex digits 0 to 9, so the hex text of a BCD byte is its two digits.
        return toHexString(data);
    }

    /** The unsigned big-endian number of up to four bytes. */
    public static int toInt(byte[] data) {
        int value = 0;
        for (byte b : data) {
            // b & 0xFF keeps 0x80 at 128 rather than -128: {0x01, 0x00} gives 256. A fifth byte
            // would push the first out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The flags as a string of bits, first flag first: (1, 0, 1) gives "101". */
    public static String bitString(int first, int second, int third) {
        return "" + first + second + third;
    }

    /** A string of eight bits, highest first, as a byte: "00000101" gives 5. */
    public static byte parseBits(String bits) {
        // Values from 128 to 255 wrap: "10000000" gives -128.
        return (byte) Integer.parseInt(bits, 2);
    }
}
