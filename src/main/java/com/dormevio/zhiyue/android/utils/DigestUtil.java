/*
 * Both methods hash the text's UTF-8 bytes and return them as lowercase hex.
 */
package com.dormevio.zhiyue.android.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of text: digest is MD5 (request keys and signatures), hash is SHA-1 (the x-digest
 * header).
 */
public class DigestUtil {

    public static String digest(String text) {
        return hex("MD5", text);
    }

    public static String getMD5(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return hex("SHA-1", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            // String.valueOf makes a null text hash as the string "null".
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Two hex digits per byte, high nibble first, leading zero kept: 0x0A gives "0a",
                // -1 gives "ff", so MD5 is always 32 characters and SHA-1 40.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and SHA-1, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
