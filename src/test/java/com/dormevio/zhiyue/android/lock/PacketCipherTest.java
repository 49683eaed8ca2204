/*
 * Checks PacketCipher's 20-byte frames and BinaryCodec's conversions with no Bluetooth involved.
 * The frame helper builds expected frames independently with the JDK's AES, so encryption,
 * decryption, checksums and status parsing are measured against a layout the test writes itself.
 * Tests cover the authentication exchange, command frames under the session key, answer payloads,
 * and the codec's hex, integer, digit and bit helpers. The fields are fixed keys shared by all
 * tests.
 */
package com.dormevio.zhiyue.android.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brarolia.library.ble.CommandBytes;
import com.brarolia.library.ble.PacketCipher;
import com.brarolia.library.http.codec.BinaryCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's framing and encryption (PacketCipher) against frames built by its layout, and
 * the codec of keys and lock fields (BinaryCodec).
 */
@RunWith(RobolectricTestRunner.class)
public class PacketCipherTest {

    final PacketCipher cipher = new PacketCipher();
    /**
     * Two different 16-byte AES keys; decrypting with one what the other encrypted is how the
     * tests make a wrong-key case.
     */
    final byte[] userKey = BinaryCodec.hexToBytes("00112233445566778899aabbccddeeff");
    final byte[] sessionKey = BinaryCodec.hexToBytes("0f0e0d0c0b0a09080706050403020100");

    /** A frame as the layout says: kind, second byte, the block under the key, the block's CRC. */
    static byte[] frame(byte kind, int second, byte[] plain, byte[] key) throws Exception {
        // ECB without padding needs exactly 16 plain bytes; any other length makes doFinal throw.
        Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // Byte 0 is the kind, byte 1 the second value, bytes 2 to 17 the encrypted block, and
        // bytes 18 and 19 the CRC of the plain block, high byte first.
        byte[] frame = new byte[20];
        frame[0] = kind;
        frame[1] = (byte) second;
        System.arraycopy(aes.doFinal(plain), 0, frame, 2, 16);
        // The CRC covers the plain block, not the ciphertext, so it can only be checked after
        // decrypting.
        int crc = PacketCipher.crc16(plain);
        frame[18] = (byte) (crc >> 8);
        frame[19] = (byte) crc;
        return frame;
    }

    @Test
    public void authenticationAnswersGiveTheSessionKeyOrTheLocksRefusal() throws Exception {
        // An auth request under the user key with 2 in byte 1; decrypting it back and matching its
        // CRC proves the round trip.
        byte[] request = cipher.encryptPacket(userKey, (byte) 2);
        assertEquals(PacketCipher.KIND_AUTH, request[0]);
        assertEquals(2, request[1]);
        byte[] challenge = cipher.decryptBlock(request, userKey);
        assertTrue(cipher.verifyChecksum(request, challenge));

        // A well-formed answer under the user key parses as status 0 and decrypts to the session
        // key.
        byte[] answer = frame(PacketCipher.KIND_AUTH, 0, sessionKey, userKey);
        assertEquals(0, cipher.parseStatus(answer));
        assertArrayEquals(sessionKey, cipher.decryptResponse(answer));

        // Status by case: wrong key -11, a 19-byte frame -43, a data kind -115, and byte 1 values
        // 1, 2, 3 and 9 give -12, -41, -42 and -116.
        byte[] underAnotherKey = frame(PacketCipher.KIND_AUTH, 0, sessionKey, sessionKey);
        assertEquals(-11, cipher.parseStatus(underAnotherKey));
        assertEquals(-43, cipher.parseStatus(Arrays.copyOf(answer, 19)));
        assertEquals(-115, cipher.parseStatus(frame(PacketCipher.KIND_DATA, 0, sessionKey, userKey)));
        assertEquals(-12, cipher.parseStatus(frame(PacketCipher.KIND_AUTH, 1, new byte[16], new byte[16])));
        assertEquals(-41, cipher.parseStatus(frame(PacketCipher.KIND_AUTH, 2, new byte[16], new byte[16])));
        assertEquals(-42, cipher.parseStatus(frame(PacketCipher.KIND_AUTH, 3, new byte[16], new byte[16])));
        assertEquals(-116, cipher.parseStatus(frame(PacketCipher.KIND_AUTH, 9, new byte[16], new byte[16])));
    }

    @Test
    public void commandFramesCarryTheCommandUnderTheSessionKeyAndRejectChanges() {
        byte[] command = cipher.encryptFrame(CommandBytes.updateTime240S, sessionKey);

        assertEquals(PacketCipher.KIND_DATA, command[0]);
        assertEquals(15, command[1]);
        // The command is zero-extended to 16 bytes before encryption, so the decrypted block
        // equals the command padded with zeros.
        byte[] plain = cipher.decryptBlock(command, sessionKey);
        assertArrayEquals(Arrays.copyOf(CommandBytes.updateTime240S, 16), plain);
        assertEquals((byte) 240, plain[2]);
        assertTrue(cipher.verifyChecksum(command, plain));

        byte[] tampered = command.clone();
        // Flipping one ciphertext bit, or decrypting with the user key, yields a block whose CRC
        // no longer matches.
        tampered[5] ^= 0x01;
        assertFalse(cipher.verifyChecksum(tampered, cipher.decryptBlock(tampered, sessionKey)));
        assertFalse(cipher.verifyChecksum(command, cipher.decryptBlock(command, userKey)));
        // A frame cut to 18 bytes decrypts to a block of zeros rather than throwing.
        assertArrayEquals(new byte[16], cipher.decryptBlock(Arrays.copyOf(command, 18), sessionKey));
    }

    @Test
    public void answersPayloadIsAsLongAsTheFrameSaysAndItsSignatureIsTheCrc() throws Exception {
        byte[] plain = BinaryCodec.hexToBytes("08020011223344556677880000000000");
        // Both cases fit a payload length of byte 1 minus 3, starting after the first three plain
        // bytes: 11 gives the 8 bytes 1122334455667788, and 3 gives none.
        byte[] answer = frame(PacketCipher.KIND_DATA, 11, plain, sessionKey);
        byte[] decrypted = cipher.decryptBlock(answer, sessionKey);

        assertArrayEquals(BinaryCodec.hexToBytes("1122334455667788"), cipher.buildPayload(answer, decrypted));
        // The signed payload is the payload followed by the frame's two CRC bytes, 18 and 19.
        assertArrayEquals(BinaryCodec.hexToBytes("1122334455667788" + BinaryCodec.toHexString(Arrays.copyOfRange(answer, 18, 20))),
                cipher.buildSignedPayload(answer, decrypted));
        assertEquals(0, cipher.buildPayload(frame(PacketCipher.KIND_DATA, 3, plain, sessionKey), decrypted).length);
    }

    @Test
    public void codecReadsKeysAndLockFields() {
        // Encoding then decoding returns the key; empty, null and undecodable text all decode to
        // null.
        assertArrayEquals(userKey, BinaryCodec.decode(BinaryCodec.encode(userKey)));
        assertNull(BinaryCodec.decode(""));
        assertNull(BinaryCodec.decode(null));
        assertNull(BinaryCodec.decode("%%%"));

        // toInt reads bytes big-endian and unsigned: 0x0C80 is 3200, and three 0xFF bytes are
        // 16777215.
        assertEquals(3200, BinaryCodec.toInt(new byte[]{0x0C, (byte) 0x80}));
        assertEquals(0xFFFFFF, BinaryCodec.toInt(new byte[]{-1, -1, -1}));
        // Two digits per byte, so {0x01, 0x20} becomes "0120".
        assertEquals("0120", BinaryCodec.toDigitString(new byte[]{0x01, 0x20}));
        assertEquals("00FF", BinaryCodec.toHexString(BinaryCodec.hexToBytes("00ff")));

        // LockBleClient pads the flags to eight bits and reads them highest first
        String bits = new StringBuilder(BinaryCodec.bitString(1, 0, 1)).append("00000").reverse().toString();
        // Padded with five zeros and reversed, the flags 1, 0, 1 parse as 5, so the first flag
        // lands in the lowest bit.
        assertEquals(5, BinaryCodec.parseBits(bits));
    }
}
