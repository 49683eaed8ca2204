package com.chuanglan.shanyan_sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the tokens: AES/CBC/PKCS5Padding with a key and IV of 16 characters each, taken
 * from the 32 characters that deriveKey makes of the app id.
 */
public class CryptoUtils {

    /**
     * MD5 hex is always 32 ASCII characters, so any 16 of them are exactly the 16 bytes AES-128
     * needs.
     */
    public static String deriveKey(String secret) {
        return HashUtils.hash(secret);
    }

    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be 16 bytes and the key 16, 24 or 32, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"), new IvParameterSpec(iv.getBytes("utf-8")));
        return cipher.doFinal(data);
    }
}
