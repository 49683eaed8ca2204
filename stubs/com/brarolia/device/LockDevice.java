/*
 * Stand-in for a door lock or card reader (a device, which is not rebuilt): it speaks the lock
 * protocol over the GATT profile that LockBleClient looks for (service fff0, write fff1, notify
 * fff2 and fff3) and keeps a lock's state: the keys it opens for (with their validity), its
 * operation key, its clock, its time window, whether it is in card-issuing mode, and the card on
 * the reader. It reads frames as PacketCipher describes them (a lock's own side of the framing,
 * written here) and answers as a lock would. The host's Bluetooth (Robolectric's shadows in tests)
 * hands it the GATT connection: attach() wraps the app's GATT callback so that each write reaches
 * the lock and its answers come back as notifications on the main thread.
 */
package com.brarolia.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.brarolia.library.ble.PacketCipher;
import com.brarolia.library.keystore.Epoch2000Utils;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LockDevice {

    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CARD_NOTIFY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Result bytes of the lock's answers (LockBleClient maps them to LockErrorMessages codes). */
    static final byte OK = 0, NO_PERMISSION = 0x01, NOT_SUPPORTED = 0x02, NOT_INITIALISED = 0x07,
            CHANGE_CARD = 0x0B, SERVER_DATA_WRONG = 0x0C, NOT_IN_CARD_MODE = 0x0D;

    /** A key that the lock opens for, valid between two times (seconds since 1970; 0 is open). */
    static class Key {
        final byte[] key;
        final long validBegin;
        final long validEnd;

        Key(byte[] key, long validBegin, long validEnd) {
            this.key = key;
            this.validBegin = validBegin;
            this.validEnd = validEnd;
        }
    }

    /** A card on the reader: initialised or not, its sectors free, partly or wholly another's. */
    public static class Card {
        public static final int FREE = 0, PARTLY_FOREIGN = 1, FOREIGN = 2;
        public final int foreign;
        public int cardId = -1;
        public int sector = -1;
        public final List<byte[]> roomIds = new ArrayList<>();

        public Card(int foreign) {
            this.foreign = foreign;
        }

        public boolean isInitialised() {
            return cardId >= 0;
        }
    }

    public final String address;
    public final String name;
    public final byte[] cipherId;
    final byte[] operationKey;
    final List<Key> keys = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler handler = new Handler(Looper.getMainLooper());

    long clockOffsetSeconds;
    boolean clockSet;
    int timeWindowSeconds;
    boolean cardMode;
    byte[] challenge;
    Card card;
    int battery = 80;
    int openings;

    private byte[] sessionKey;
    private boolean operatorSession;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;

    /**
     * @param cipherId     the four bytes the key server knows the device by
     * @param operationKey the key for card commands, which the key server hands to its operators
     */
    public LockDevice(String address, String name, byte[] cipherId, byte[] operationKey) {
        this.address = address;
        this.name = name;
        this.cipherId = cipherId;
        this.operationKey = operationKey;
    }

    public void addKey(byte[] key, long validBegin, long validEnd) {
        keys.add(new Key(key, validBegin, validEnd));
    }

    /** How many times the lock opened. */
    public int getOpenings() {
        return openings;
    }

    /** The lock's clock, seconds since 1970. */
    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    /** Sets the lock's clock off by the given seconds, as a lock whose clock was never set. */
    public void setClockOffset(long seconds) {
        clockOffsetSeconds = seconds;
        clockSet = false;
    }

    public boolean isClockSet() {
        return clockSet;
    }

    public boolean isInCardMode() {
        return cardMode;
    }

    public int getTimeWindowSeconds() {
        return timeWindowSeconds;
    }

    public Card getCard() {
        return card;
    }

    // ========== radio ==========

    /**
     * The advertisement: the name, and under the lock manufacturer id the cipher id and a flag
     * byte whose lowest bit asks for the clock to be set.
     */
    public ScanResult advertisement(BluetoothDevice device, int rssi) {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        byte[] nameBytes = name.getBytes();
        record.write(nameBytes.length + 1);
        record.write(0x09);
        record.write(nameBytes, 0, nameBytes.length);
        record.write(1 + 2 + 5);
        record.write(0xFF);
        record.write(0x5A);
        record.write(0x0A);
        record.write(cipherId, 0, 4);
        record.write(clockSet ? 0 : 1);
        return new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), rssi, 0);
    }

    /** The GATT profile, made once. */
    public BluetoothGattService gattService() {
        if (service == null) {
            service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            for (UUID uuid : new UUID[]{NOTIFY, CARD_NOTIFY}) {
                BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                service.addCharacteristic(characteristic);
            }
        }
        return service;
    }

    /**
     * The callback to give the GATT connection in place of the app's: writes to fff1 reach the
     * lock, and the write's acknowledgement and the lock's answers go to the app later, on the
     * main thread, as over the air. A new connection starts without a session.
     */
    public BluetoothGattCallback attach(final BluetoothGatt connection, final BluetoothGattCallback appCallback) {
        gatt = connection;
        app = appCallback;
        sessionKey = null;
        cardMode = false;
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
                final byte[] written = characteristic.getValue().clone();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appCallback.onCharacteristicWrite(g, characteristic, status);
                        byte[] answer = WRITE.equals(characteristic.getUuid()) ? receive(written) : null;
                        if (answer != null) {
                            notifyApp(NOTIFY, answer);
                        }
                    }
                });
            }
        };
    }

    private void notifyApp(UUID uuid, final byte[] value) {
        final BluetoothGattCharacteristic characteristic = gattService().getCharacteristic(uuid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                app.onCharacteristicChanged(gatt, characteristic, value);
            }
        });
    }

    // ========== the card reader ==========

    /** A card is laid on the reader (null: taken away); the reader reports it on fff3. */
    public void presentCard(Card newCard) {
        card = newCard;
        if (app != null) {
            notifyApp(CARD_NOTIFY, cardStatus());
        }
    }

    byte[] cardStatus() {
        byte[] status = new byte[20];
        status[0] = 0x08;
        status[1] = 0x04;
        int state;
        if (card == null) {
            state = 0;
        } else if (card.foreign == Card.FOREIGN) {
            state = 1;
        } else if (!card.isInitialised()) {
            state = card.foreign == Card.PARTLY_FOREIGN ? 4 : 2;
        } else {
            state = card.foreign == Card.PARTLY_FOREIGN ? 5 : 3;
        }
        status[3] = (byte) state;
        if (state == 3 || state == 5) {
            putInt(status, 4, card.cardId);
            status[8] = (byte) 60;
        }
        if (state == 4) {
            status[4] = 0x0C;
            status[5] = (byte) 0x80;
        }
        if (state == 5) {
            status[9] = 0x0C;
            status[10] = (byte) 0x80;
            status[11] = 0x0B;
            status[12] = 0x54;
        }
        return status;
    }

    // ========== the protocol ==========

    /** The lock's answer to one frame, or null when it has none. */
    byte[] receive(byte[] frame) {
        if (frame.length != PacketCipher.FRAME_LENGTH) {
            return null;
        }
        if (frame[0] == PacketCipher.KIND_AUTH) {
            return authenticate(frame);
        }
        if (frame[0] != PacketCipher.KIND_DATA || sessionKey == null) {
            return null;
        }
        byte[] command = aes(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(frame, 2, 18));
        if (!crcMatches(frame, command)) {
            return null;
        }
        return answer(command);
    }

    private byte[] authenticate(byte[] frame) {
        byte[] block = Arrays.copyOfRange(frame, 2, 18);
        byte status = PacketCipher.AUTH_KEY_UNKNOWN;
        byte[] found = null;
        boolean operator = false;
        if (crcMatches(frame, aes(Cipher.DECRYPT_MODE, aesKey(operationKey), block))) {
            found = operationKey;
            operator = true;
            status = OK;
        } else {
            for (Key key : keys) {
                if (crcMatches(frame, aes(Cipher.DECRYPT_MODE, aesKey(key.key), block))) {
                    found = key.key;
                    status = key.validEnd != 0 && now() > key.validEnd ? PacketCipher.AUTH_KEY_EXPIRED
                            : key.validBegin != 0 && now() < key.validBegin ? PacketCipher.AUTH_KEY_NOT_YET_VALID : OK;
                    break;
                }
            }
        }
        if (status != OK) {
            sessionKey = null;
            return frame(PacketCipher.KIND_AUTH, status, new byte[16], new byte[16]);
        }
        operatorSession = operator;
        sessionKey = new byte[16];
        random.nextBytes(sessionKey);
        return frame(PacketCipher.KIND_AUTH, OK, sessionKey, aesKey(found));
    }

    private byte[] answer(byte[] command) {
        int head = ((command[0] & 0xFF) << 8) | (command[1] & 0xFF);
        switch (head) {
            case 0x0101: // open
                openings++;
                return reply(command, OK);
            case 0x0104: // battery
                return reply(command, OK, (byte) battery);
            case 0x0301: // set the clock: seconds since 2000
                long lockSeconds = readInt(command, 2) & 0xFFFFFFFFL;
                clockOffsetSeconds = lockSeconds - Epoch2000Utils.toEpochSeconds(System.currentTimeMillis());
                clockSet = true;
                return reply(command, OK);
            case 0x0704: // the time window
                timeWindowSeconds = command[2] & 0xFF;
                return reply(command, OK);
            case 0x0802: // a card-issuing mode challenge, for the operator
                if (!operatorSession) {
                    return reply(command, NO_PERMISSION);
                }
                challenge = new byte[8];
                random.nextBytes(challenge);
                return reply(command, OK, challenge);
            case 0x0803: // the server's answer to the challenge
                byte[] expected = challenge == null ? null : Arrays.copyOf(aes(Cipher.ENCRYPT_MODE, aesKey(operationKey), Arrays.copyOf(challenge, 16)), 8);
                cardMode = expected != null && Arrays.equals(expected, Arrays.copyOfRange(command, 2, 10));
                return reply(command, cardMode ? OK : SERVER_DATA_WRONG);
            case 0x0805: // initialise the card
            case 0x0811: // initialise the card at a sector
                if (!cardMode) {
                    return reply(command, NOT_IN_CARD_MODE);
                }
                if (card == null || card.foreign == Card.FOREIGN) {
                    return reply(command, CHANGE_CARD);
                }
                card.cardId = readInt(command, 3);
                card.sector = head == 0x0811 ? command[7] & 0xFF : 0;
                card.roomIds.clear();
                return reply(command, OK);
            case 0x0807: // write a room's id on the card
                if (!cardMode) {
                    return reply(command, NOT_IN_CARD_MODE);
                }
                if (card == null || !card.isInitialised()) {
                    return reply(command, NOT_INITIALISED);
                }
                card.roomIds.add(Arrays.copyOfRange(command, 2, 10));
                return reply(command, OK);
            case 0x0806: // clear the card
                if (!cardMode) {
                    return reply(command, NOT_IN_CARD_MODE);
                }
                if (card == null) {
                    return reply(command, CHANGE_CARD);
                }
                card.roomIds.clear();
                return reply(command, OK);
            default:
                return reply(command, NOT_SUPPORTED);
        }
    }

    private byte[] reply(byte[] command, byte result, byte... data) {
        byte[] plain = new byte[16];
        plain[0] = command[0];
        plain[1] = command[1];
        plain[2] = result;
        System.arraycopy(data, 0, plain, 3, data.length);
        return frame(PacketCipher.KIND_DATA, (byte) (3 + data.length), plain, sessionKey);
    }

    private static byte[] frame(byte kind, byte second, byte[] plain, byte[] key) {
        byte[] frame = new byte[PacketCipher.FRAME_LENGTH];
        frame[0] = kind;
        frame[1] = second;
        System.arraycopy(aes(Cipher.ENCRYPT_MODE, key, plain), 0, frame, 2, 16);
        int crc = PacketCipher.crc16(plain);
        frame[18] = (byte) (crc >> 8);
        frame[19] = (byte) crc;
        return frame;
    }

    private static boolean crcMatches(byte[] frame, byte[] plain) {
        int crc = PacketCipher.crc16(plain);
        return frame[18] == (byte) (crc >> 8) && frame[19] == (byte) crc;
    }

    private static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
    }

    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    static byte[] aesKey(byte[] key) {
        return Arrays.copyOf(key, 16);
    }

    static byte[] aes(int mode, byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
