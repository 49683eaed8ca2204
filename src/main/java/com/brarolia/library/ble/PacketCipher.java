package com.brarolia.library.ble;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The lock protocol's framing and encryption. Every frame, either way, is 20 bytes:
 * <pre>
 *   0      kind: AUTH (0x5A) or DATA (0xA5)
 *   1      AUTH: the key type asked for, or in the lock's answer its status (0 accepted);
 *          DATA: how many bytes of the plain block carry meaning
 *   2..17  the 16-byte plain block, AES-128/ECB under the key of the frame
 *   18..19 CRC-16/CCITT of the plain block, big-endian
 * </pre>
 * To authenticate, the phone sends a random block under the key that it holds; the lock, which
 * holds the same keys, answers with a fresh session key under that key. Commands and their
 * answers then go under the session key. A command's plain block is its 15 command bytes and a
 * zero; an answer's starts with the command, the sub-command and the result (0 success).
 */
public class PacketCipher {

    public static final byte KIND_AUTH = 0x5A;
    public static final byte KIND_DATA = (byte) 0xA5;
    public static final int FRAME_LENGTH = 20;

    /** Status bytes of the lock's answer to an authentication. */
    public static final byte AUTH_KEY_UNKNOWN = 1;
    public static final byte AUTH_KEY_EXPIRED = 2;
    public static final byte AUTH_KEY_NOT_YET_VALID = 3;

    private final SecureRandom random = new SecureRandom();
    // the key of the last authentication, which the lock's answer is under
    private byte[] authKey = new byte[16];

    /**
     * The authentication frame for the key, of the given type.
     */
    public byte[] encryptPacket(byte[] key, byte type) {
        // Replaces the stored key, so the lock's answer must be parsed before the next
        // authentication starts.
        authKey = aesKey(key);
        byte[] plain = new byte[16];
        // A fresh random block each time, so no two authentication frames repeat.
        random.nextBytes(plain);
        return frame(KIND_AUTH, type, plain, authKey);
    }

    /**
     * The frame of a command (at most 16 bytes) under the session key.
     */
    public byte[] encryptFrame(byte[] data, byte[] sessionKey) {
        // Shorter commands are padded with zeros, longer ones are cut: a 15-byte command gives
        // byte 1 = 15 and one trailing zero.
        byte[] plain = Arrays.copyOf(data, 16);
        return frame(KIND_DATA, (byte) Math.min(data.length, 16), plain, aesKey(sessionKey));
    }

    /**
     * The status of the lock's answer to an authentication, as a LockErrorMessages code: 0 when
     * the answer is whole and its session key checks out; -43 for a frame of another length,
     * -115 for another kind of frame, -12, -41 or -42 when the lock refused the key (unknown,
     * expired, not yet valid), -11 when the session key fails its CRC, -116 for any other status.
     */
    public int parseStatus(byte[] response) {
        if (response == null || response.length != FRAME_LENGTH) {
            return -43;
        }
        if (response[0] != KIND_AUTH) {
            return -115;
        }
        // Compared as a signed byte; statuses above 0x7F fall to the default.
        switch (response[1]) {
            case 0:
                // Status 0 alone is not enough: the session key must also pass the CRC.
                return verifyChecksum(response, decryptResponse(response)) ? 0 : -11;
            case AUTH_KEY_UNKNOWN:
                return -12;
            case AUTH_KEY_EXPIRED:
                return -41;
            case AUTH_KEY_NOT_YET_VALID:
                return -42;
            default:
                return -116;
        }
    }

    /**
     * The session key in the lock's answer to the last authentication.
     */
    public byte[] decryptResponse(byte[] response) {
        return decryptBlock(response, authKey);
    }

    /**
     * The plain block of a frame under the key; 16 zero bytes for a frame of another length.
     */
    public byte[] decryptBlock(byte[] response, byte[] key) {
        if (response == null || response.length != FRAME_LENGTH) {
            // A zero block, not an error; verifyChecksum rejects the same frame by its length.
            return new byte[16];
        }
        return aes(Cipher.DECRYPT_MODE, aesKey(key), Arrays.copyOfRange(response, 2, 18));
    }

    /**
     * Whether the frame's CRC is that of the plain block.
     */
    public boolean verifyChecksum(byte[] response, byte[] plain) {
        if (response == null || response.length != FRAME_LENGTH || plain == null) {
            return false;
        }
        int crc = crc16(plain);
        // High byte first: a CRC of 0x29B1 must arrive as 0x29 at 18 and 0xB1 at 19.
        return response[18] == (byte) (crc >> 8) && response[19] == (byte) crc;
    }

    /**
     * The answer's data: the bytes after command, sub-command and result, as many as the frame
     * says carry meaning.
     */
    public byte[] buildPayload(byte[] response, byte[] plain) {
        // Byte 1 is clamped to 3..16: 7 gives plain[3..7), 4 bytes; 0 to 3 give none.
        int end = Math.max(3, Math.min(16, response[1] & 0xFF));
        return Arrays.copyOfRange(plain, 3, end);
    }

    /**
     * The answer's data followed by the frame's CRC, which the server checks.
     */
    public byte[] buildSignedPayload(byte[] response, byte[] plain) {
        // Needs a whole 20-byte frame; the CRC is of the plain block, not of the data.
        return concat(buildPayload(response, plain), new byte[]{response[18], response[19]});
    }

    public byte[] concat(byte[] first, byte[] second) {
        byte[] both = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF).
     */
    public static int crc16(byte[] data) {
        // No reflection and no final XOR: ASCII "123456789" gives 0x29B1, and empty input gives
        // 0xFFFF.
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A key of any length as an AES-128 key: cut or padded with zeros to 16 bytes. */
    static byte[] aesKey(byte[] key) {
        // A 32-byte key is cut to its first 16 bytes.
        return key == null ? new byte[16] : Arrays.copyOf(key, 16);
    }

    static byte[] frame(byte kind, byte second, byte[] plain, byte[] key) {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = kind;
        frame[1] = second;
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, key, plain), 0, frame, 2, 16);
        // The CRC covers the plain block, so the receiver can check it only after decrypting.
        int crc = crc16(plain);
        frame[18] = (byte) (crc >> 8);
        frame[19] = (byte) crc;
        return frame;
    }

    static byte[] aes(int mode, byte[] key, byte[] block) {
        try {
            // NoPadding needs a multiple of 16 bytes; every caller here passes exactly 16.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            // Unchecked, so a failure here surfaces at the call site.
            throw new IllegalStateException(e);
        }
    }
}
