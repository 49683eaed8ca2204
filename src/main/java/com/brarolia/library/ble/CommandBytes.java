package com.brarolia.library.ble;

import java.util.UUID;

/**
 * The fixed command frames (15 bytes: command, sub-command, arguments) and the descriptor that
 * switches the lock's notifications on.
 */
public class CommandBytes {

    /**
     * The standard Client Characteristic Configuration descriptor; writing it switches
     * notifications on.
     */
    public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Shared arrays: writing into one changes it for every later sender.
     */
    public static final byte[] getBattery = frame(0x01, 0x04);
    /** Opens the lock. */
    public static final byte[] cardBindRequest = frame(0x01, 0x01);
    public static final byte[] bindAdmin = frame(0x02, 0x01);
    public static final byte[] getVersion = frame(0x05, 0x01);
    public static final byte[] cardBindSecond = frame(0x05, 0x02);
    /** Keeps the time window 10 s open. */
    public static final byte[] updateTime10S = frame(0x07, 0x04, 10);
    /** Keeps the time window 240 s open. */
    public static final byte[] updateTime240S = frame(0x07, 0x04, 240);
    public static final byte[] reset = frame(0x07, 0x0B);
    public static final byte[] requestEntryCard = frame(0x08, 0x02);
    public static final byte[] clearCard = frame(0x08, 0x06);
    public static final byte[] getLockInfo = frame(0xF5, 0x01);
    public static final byte[] getLockState = frame(0xF5, 0x02);
    public static final byte[] getKeyCount = frame(0xF5, 0x0B);

    private static byte[] frame(int... head) {
        // Bytes past the given values stay zero; more than 15 values would throw.
        byte[] data = new byte[15];
        for (int i = 0; i < head.length; i++) {
            // The cast keeps the low 8 bits: 240 becomes 0xF0.
            data[i] = (byte) head[i];
        }
        return data;
    }
}
