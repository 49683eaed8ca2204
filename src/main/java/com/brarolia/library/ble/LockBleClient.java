/*
 * Drives a Bluetooth LE lock device over one GATT connection. It finds the fff0 service, turns on
 * notifications for two characteristics, turns each public request into an encrypted 15-byte
 * command frame, and sends every notification back to the callback that request registered. On a
 * link that is not yet authenticated, a request first sends an authentication packet.
 * pendingCommand then records which reply is awaited, and expectedResponse records which command
 * to send once the session key arrives. Replies on fff2 are decrypted with sessionKey, checked
 * against their checksum and matched on their first two bytes, while fff3 carries status frames
 * that are read raw. Every write goes through a FIFO that keeps at most one characteristic write
 * in flight, so flushSendQueue must be called after each write completes.
 */
package com.brarolia.library.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.brarolia.library.api.LockHandler;
import com.brarolia.library.bridge.AddCardCallback;
import com.brarolia.library.bridge.AddCardModeCallback;
import com.brarolia.library.bridge.AddPasswordCallback;
import com.brarolia.library.bridge.AntiLockAlarmCallback;
import com.brarolia.library.bridge.BatteryCallback;
import com.brarolia.library.bridge.BindCallback;
import com.brarolia.library.bridge.CalibrateTimeCallback;
import com.brarolia.library.bridge.CardEnrollCallback;
import com.brarolia.library.bridge.CardStatusCallback;
import com.brarolia.library.bridge.ChangePasswordCallback;
import com.brarolia.library.bridge.ClearCardCallback;
import com.brarolia.library.bridge.DeleteKeyCallback;
import com.brarolia.library.bridge.FingerprintCallback;
import com.brarolia.library.bridge.FingerprintModeCallback;
import com.brarolia.library.bridge.GatewayAddCallback;
import com.brarolia.library.bridge.GatewaySearchCallback;
import com.brarolia.library.bridge.InitCardCallback;
import com.brarolia.library.bridge.KeyCountCallback;
import com.brarolia.library.bridge.KeyInfoCallback;
import com.brarolia.library.bridge.LocationCodeCallback;
import com.brarolia.library.bridge.LockInfoCallback;
import com.brarolia.library.bridge.LockStateCallback;
import com.brarolia.library.bridge.LockUseStateCallback;
import com.brarolia.library.bridge.MessageConfirmCallback;
import com.brarolia.library.bridge.NormalOpenCallback;
import com.brarolia.library.bridge.OpenLockCallback;
import com.brarolia.library.bridge.OpenToneCallback;
import com.brarolia.library.bridge.RequestEntryCardCallback;
import com.brarolia.library.bridge.ResetCallback;
import com.brarolia.library.bridge.RespondEntryCardCallback;
import com.brarolia.library.bridge.RestoreFactoryCallback;
import com.brarolia.library.bridge.ReverseLockCallback;
import com.brarolia.library.bridge.UnlockCallback;
import com.brarolia.library.bridge.UpdateTimeCallback;
import com.brarolia.library.bridge.VerifyCallback;
import com.brarolia.library.config.LibraryConfig;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.keystore.CardErrorMessages;
import com.brarolia.library.keystore.Epoch2000Utils;
import com.brarolia.library.keystore.LockErrorMessages;
import com.brarolia.library.module.KeyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * One instance serves one connection. All requests share a single pendingCommand and
 * expectedResponse pair, so starting a new request before the previous reply has arrived changes
 * which handler reads that reply. Each callback field holds only the latest listener of its kind.
 */
public class LockBleClient implements LockHandler {
    /**
     * Read once, when the object is built, from LibraryConfig.DEBUG. The log lines and hex dumps
     * below print only when it is true.
     */
    private final boolean debugEnabled = LibraryConfig.DEBUG;
    /**
     * Set only by discoverServices. While it is null, both write paths skip the write and leave
     * packets waiting in pendingPackets.
     */
    private BluetoothGatt gatt;
    /**
     * The fff1 characteristic. Every outgoing packet, authentication or command, is written to it,
     * and it stays null until discoverServices has matched it.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    // notification characteristic whose subscription has to be repeated later
    BluetoothGattCharacteristic notifyCharacteristic;
    // state of the exchange whose response is awaited
    int pendingCommand;
    // operation to run once the authentication response arrives
    int expectedResponse;
    /**
     * Authentication payload saved by initCard and initCardPartly. The init-card frame itself is
     * built from initCardType and partialInitMode, never from this array.
     */
    byte[] pendingPayload;
    /**
     * Kept in a field so the init-card frame can be built later, in the authentication handler
     * under expectedResponse 150 or 151, when the original argument is no longer available.
     */
    int initCardType = 0;
    /**
     * Option byte for the partial-init frame. It is stored for the same delayed send as
     * initCardType and is written as byte 7 of the 08 11 frame.
     */
    int partialInitMode = 0;

    /**
     * Must run after service discovery has finished and before any request, because it captures
     * the gatt handle and the write characteristic that every send uses. A null gatt throws
     * IllegalArgumentException. If the fff0 service is absent, getService returns null and the
     * next line throws NullPointerException.
     */
    @Override
    public void discoverServices(BluetoothGatt gatt) {
        if (gatt == null) {
            throw new IllegalArgumentException();
        }
        this.gatt = gatt;

        // The service is looked up by its full 128-bit UUID. Characteristics are then matched by
        // string comparison, which works because UUID.toString always produces lowercase
        // hexadecimal text.
        BluetoothGattService sunService = this.gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
        List<BluetoothGattCharacteristic> characteristics = sunService.getCharacteristics();
        // Characteristics are matched one at a time, so the order the stack reports them in does
        // not matter. The exception is that a later subscription needing a retry overwrites
        // notifyCharacteristic.
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            String characteristicUuidString = characteristic.getUuid().toString();

            // fff1 is only remembered here. Nothing is written to it until the first request calls
            // sendBytes.
            if (characteristicUuidString.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                writeCharacteristic = characteristic;
                if (debugEnabled)
                    Log.i(TAG, "getService: UUID_SUN_WRITE");
            } else if (characteristicUuidString.equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                // Turning notifications on locally is not enough for the remote side to send them.
                // The client configuration descriptor must also be written with
                // ENABLE_NOTIFICATION_VALUE, which the following lines do.
                this.gatt.setCharacteristicNotification(characteristic, true);
                // Assumes the characteristic has the descriptor named by
                // CommandBytes.descriptorUuid. getDescriptor returns null otherwise, and setValue
                // on the next line would throw.
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CommandBytes.descriptorUuid);
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                byte value[] = clientConfig.getValue();
                // Prints only the array object's identity to standard output. The subscription
                // does not depend on this line.
                System.out.print(value);
                // writeDescriptor returns false when the write could not be started, which happens
                // for example while another GATT operation is still pending. The fff3 descriptor
                // write that follows can meet exactly that situation.
                boolean enbleRet = this.gatt.writeDescriptor(clientConfig);
                // A refused write leaves this characteristic in notifyCharacteristic, so
                // resubscribeSecondNotify can repeat the subscription once the stack is free.
                if (!enbleRet)
                    notifyCharacteristic = characteristic;
                // On API level 19 or lower, the characteristic is kept for a second subscription
                // even when the first descriptor write was accepted.
                if (Build.VERSION.SDK_INT <= 19)
                    notifyCharacteristic = characteristic;
                if (debugEnabled)
                    Log.i(TAG, "getService: \u627e\u5230UUID_USER_NOTIFY \u7ed3\u679c " + enbleRet);
            } else if (characteristicUuidString.equals("0000fff3-0000-1000-8000-00805f9b34fb")) {
                // fff3 is subscribed exactly like fff2. Its frames are the unencrypted status
                // notices handled at the end of onCharacteristicChanged, independent of
                // pendingCommand.
                this.gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CommandBytes.descriptorUuid);
                clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                byte value[] = clientConfig.getValue();
                System.out.print(value);
                boolean enbleRet = this.gatt.writeDescriptor(clientConfig);
                // Same retry rule as for fff2. If both subscriptions need a retry, this later
                // assignment wins and only fff3 is resubscribed.
                if (!enbleRet)
                    notifyCharacteristic = characteristic;
                if (Build.VERSION.SDK_INT <= 19)
                    notifyCharacteristic = characteristic;
                if (debugEnabled)
                    Log.i(TAG, "getService: \u627e\u5230UUID_USER_NOTIFY_CARD_STATUS \u7ed3\u679c" + enbleRet);
            }
        }
    }

    // Subscribes once more to the notification whose first descriptor write failed or was not reliable
    public void resubscribeSecondNotify(BluetoothGatt gatt) {

        // Does nothing when both first subscriptions were accepted on a newer API level. It uses
        // the stored gatt field rather than its argument, so discoverServices must have run first.
        if (notifyCharacteristic != null) {

            this.gatt.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor clientConfig = notifyCharacteristic.getDescriptor(CommandBytes.descriptorUuid);
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            byte value[] = clientConfig.getValue();
            System.out.print(value);
            boolean enbleRet = this.gatt.writeDescriptor(clientConfig);
            if (debugEnabled)
                Log.i(TAG, "\u7b2c\u4e8c\u6b21\u8ba2\u9605 \u7ed3\u679c " + enbleRet);
            // Cleared after one attempt, so a repeated call does nothing and a second failure is
            // only logged.
            notifyCharacteristic = null;
        }
    }

    /**
     * Sends the card-bind request frame. Its reply is parsed under pendingCommand 20 and delivered
     * to unlockListener when the header is 01 01. Without a session key, phoneNumber is sent as
     * the authentication packet first, and expectedResponse 120 makes the authentication handler
     * send the same request once the key is known.
     */
    @Override
    public void readDeviceInfo(byte[] phoneNumber, UnlockCallback unlockListener) {
        this.unlockListener = unlockListener;
        // Every request method follows this pattern. With a session key it sends its frame at once
        // and points pendingCommand at that reply's handler. Without one it sends an
        // authentication packet of type byte 2 and sets pendingCommand to 10. expectedResponse is
        // set in both branches because the authentication handler uses it to pick the follow-up
        // command on success and the callback on failure.
        if (authenticated) {
            sendCardBindRequest();
            pendingCommand = 20;
        } else {
            pendingCommand = 10;
            sendBytes(codec.encryptPacket(phoneNumber, (byte) 2), writeCharacteristic);
        }
        // 120 is 100 plus 20, the handler this request ends in. Most expectedResponse values
        // follow that rule; 110, 115 and 116 instead lead to handlers 11, 17 and 18.
        expectedResponse = 120;
    }


    /**
     * Sends the current clock through sendCalibrateTime, and the reply reaches calibrateListener
     * through case 17. Of the arguments, only signId is written to the device, as the
     * authentication payload when no session key exists yet.
     */
    @Override
    public void calibrateTime(String phoneNum, int memberId, byte[] signId, CalibrateTimeCallback calibrateListener) {
        if (debugEnabled)
            Log.i(TAG, "calibrateTime: \u51c6\u5907\u6821\u9a8c\u65f6\u95f4");
        this.calibrateListener = calibrateListener;
        if (authenticated) {
            // sendCalibrateTime already sets pendingCommand to 17 itself, so the next line only
            // repeats that value.
            sendCalibrateTime();
            pendingCommand = 17;
        } else {
            sendBytes(codec.encryptPacket(signId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        // 115 makes the authentication handler call sendCalibrateTime on success and
        // calibrateListener on failure.
        expectedResponse = 115;
    }

    /**
     * Requests the battery level. Case 18 reports afterDecrypt[3] on success, or -1 with a
     * translated error code otherwise. sign is used only as the authentication payload.
     */
    public void getBattery(byte[] sign, BatteryCallback batteryListener) {
        if (debugEnabled)
            Log.i(TAG, "getBattery: \u5f00\u59cb\u83b7\u53d6\u7535\u91cf");
        this.batteryListener = batteryListener;
        if (authenticated) {
            sendGetBattery();
            pendingCommand = 18;
        } else {
            sendBytes(codec.encryptPacket(sign, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 116;
    }

    /**
     * Asks the device to enter card-issuing mode. Case 21 passes the callback a payload built from
     * the reply on success, or null on failure. signedId is kept in entryCardPayload, which
     * respondEntryCard later overwrites.
     */
    @Override
    public void requestEntryCard(byte[] signedId, RequestEntryCardCallback entryCardListener) {
        if (debugEnabled)
            Log.i(TAG, "requestEntryCard: \u8bf7\u6c42\u8fdb\u5165\u53d1\u5361\u6a21\u5f0f");
        this.entryCardListener = entryCardListener;
        // For this request the array serves only as the authentication payload.
        // sendRequestEntryCard sends a fixed frame and never reads this field.
        this.entryCardPayload = signedId;
        if (authenticated) {
            sendRequestEntryCard();
            pendingCommand = 21;
        } else {
            sendBytes(codec.encryptPacket(this.entryCardPayload, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 121;
    }

    /**
     * Sends frame 08 03 with the first 8 bytes of signedId in bytes 2..9, so signedId must hold at
     * least 8 bytes or System.arraycopy throws. The same array doubles as the authentication
     * payload when no session key exists.
     */
    @Override
    public void respondEntryCard(byte[] signedId, RespondEntryCardCallback respondEntryListener) {
        if (debugEnabled)
            Log.i(TAG, "respondEntryCard: \u9a8c\u8bc1\u53d1\u5361\u6a21\u5f0f");
        this.respondEntryListener = respondEntryListener;
        // Stored before sending because sendRespondEntryCard reads the field, not a parameter.
        // After authentication, case 122 of the handler reads it again.
        this.entryCardPayload = signedId;
        if (authenticated) {
            sendRespondEntryCard();
            pendingCommand = 22;
        } else {
            sendBytes(codec.encryptPacket(signedId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 122;
    }

    /**
     * Sends the fixed updateTime10S frame. Its reply header, 07 04, is the same one cases 24 and
     * 45 accept, so only pendingCommand decides which case reads it.
     */
    @Override
    public void updateTime10S(byte[] signedId, UpdateTimeCallback timeListener) {
        if (debugEnabled)
            Log.i(TAG, "updateTime10S:\u4fee\u6539\u65f6\u95f410s");
        this.timeListener = timeListener;
        if (authenticated) {
            sendUpdateTime10S();
            pendingCommand = 23;
        } else {
            sendBytes(codec.encryptPacket(signedId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 123;
    }

    /**
     * Same flow as updateTime10S, with the updateTime240S frame and handler 24. Both share
     * timeListener, so a later call replaces the callback of an earlier request that is still
     * waiting.
     */
    @Override
    public void updateTime240S(byte[] signedId, UpdateTimeCallback timeListener) {
        if (debugEnabled)
            Log.i(TAG, "updateTime240S:\u4fee\u6539\u65f6\u95f4240s");
        this.timeListener = timeListener;
        if (authenticated) {
            sendUpdateTime240S();
            pendingCommand = 24;
        } else {
            sendBytes(codec.encryptPacket(signedId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 124;
    }

    /**
     * Stores signedId for the command frame and, when not authenticated, sends cardId as the
     * authentication packet. sendAddCard copies the first 8 bytes of addCardPayload, so signedId
     * needs at least 8 bytes.
     */
    @Override
    public void addCard(byte[] signedId, byte[] cardId, AddCardCallback addCardListener) {
        if (debugEnabled)
            Log.i(TAG, "addCard:\u53d1\u5361");
        this.addCardListener = addCardListener;
        // Saved before any send because the add-card frame may only be built later, in case 125 of
        // the authentication handler.
        this.addCardPayload = signedId;
        if (authenticated) {
            sendAddCard();
            pendingCommand = 25;
        } else {
            sendBytes(codec.encryptPacket(cardId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 125;
    }

    /**
     * Sends the fixed clearCard frame. Case 26 accepts only a reply whose header is 08 06.
     */
    @Override
    public void clearCard(byte[] signedId, ClearCardCallback clearCardListener) {
        if (debugEnabled)
            Log.i(TAG, "clearCard:\u6e05\u7a7a\u5361");
        this.clearCardListener = clearCardListener;
        if (authenticated) {
            sendClearCard();
            pendingCommand = 26;
        } else {
            sendBytes(codec.encryptPacket(signedId, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 126;
    }

    /**
     * Only registers the callback, and nothing is written to the device. The callback is reached
     * by fff3 frames whose first byte is 8; those are handled whatever pendingCommand holds, and
     * signedId plays no part.
     */
    @Override
    public void setCardStatusListener(byte[] signedId, CardStatusCallback cardStatusListener) {
        if (debugEnabled)
            Log.i(TAG, "cardStatus:\u5361\u72b6\u6001");
        this.cardStatusListener = cardStatusListener;

    }

    /**
     * Sends frame 08 05 with initType as four big-endian bytes. receiptId serves only as the
     * authentication payload. The reply goes to handler 50 and initCardListener.
     */
    @Override
    public void initCard(int initType, byte[] receiptId, InitCardCallback initCardListener) {
        if (debugEnabled)
            Log.i(TAG, "initCard: \u521d\u59cb\u5316\u5361");
        this.initCardListener = initCardListener;
        initCardType = initType;
        pendingPayload = receiptId;
        if (authenticated) {
            sendInitCard(initType);
            pendingCommand = 50;
        } else {
            sendBytes(codec.encryptPacket(pendingPayload, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 150;
    }

    /**
     * Like initCard but with command 08 11 and an extra option byte. Both init variants share
     * initCardListener, initCardType and pendingPayload, so when two calls overlap the later one's
     * values are used.
     */
    @Override
    public void initCardPartly(int initType, byte[] receiptId, int option, InitCardCallback initCardListener) {
        if (debugEnabled)
            Log.i(TAG, "initCard: \u90e8\u5206\u521d\u59cb\u5316\u5361");
        this.initCardListener = initCardListener;
        initCardType = initType;
        pendingPayload = receiptId;
        partialInitMode = option;
        if (authenticated) {
            sendInitCardPartly(initType, option);
            pendingCommand = 51;
        } else {
            sendBytes(codec.encryptPacket(pendingPayload, (byte) 2), writeCharacteristic);
            pendingCommand = 10;
        }
        expectedResponse = 151;
    }

    // ==========  Send methods (internal) ==========

    void sendInitCard(int initType) {
        // Command plaintexts are 15 bytes: byte 0 is the command group, byte 1 the command, and
        // any unused trailing byte stays 0 from array creation. encryptFrame then encrypts the
        // frame with sessionKey.
        byte[] data = new byte[15];
        data[0] = 0x08;
        data[1] = 0x05;
        data[2] = 0x00;
        // initType goes into bytes 3..6 with the most significant byte first, so 0x01020304 yields
        // 01 02 03 04. The 0xFF masks keep each shifted value to one byte.
        data[3] = (byte) ((initType >> 24) & 0xFF);
        data[4] = (byte) ((initType >> 16) & 0xFF);
        data[5] = (byte) ((initType >> 8) & 0xFF);
        data[6] = (byte) (initType & 0xFF);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendInitCardPartly(int initType, int option) {
        // Same layout as sendInitCard under command 0x11, plus option in byte 7 cut to its low 8
        // bits: 258 would be sent as 2.
        byte[] data = new byte[15];
        data[0] = 0x08;
        data[1] = 0x11;
        data[2] = 0x00;
        data[3] = (byte) ((initType >> 24) & 0xFF);
        data[4] = (byte) ((initType >> 16) & 0xFF);
        data[5] = (byte) ((initType >> 8) & 0xFF);
        data[6] = (byte) (initType & 0xFF);
        data[7] = (byte) option;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    /**
     * Single entry point for incoming notifications. On fff2 the branch is chosen by
     * pendingCommand, not by the frame's contents, so a reply is read correctly only if
     * pendingCommand still names the request that caused it. On fff3 the frame's own first bytes
     * choose the branch. A reply whose checksum or header does not match is dropped without any
     * callback, apart from the notifyError calls.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, final byte[] response) {
        if (debugEnabled)
            HexLogger.printHex("\u84dd\u7259\u8fd4\u56de", response);
        String characteristicUuidString = characteristic.getUuid().toString();

        // fff2 carries command replies. All are decrypted with the session key except the
        // authentication reply handled in case 10.
        if (characteristicUuidString.equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
            // pendingCommand is not cleared after a reply is handled, so a further frame arriving
            // on fff2 is parsed by the same case again and may call the same listener a second
            // time.
            switch (pendingCommand) {
                case 10: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u6536\u5230\u9a8c\u8bc1\u8eab\u4efd\u7684\u56de\u8c03");
                    // parseStatus reads the status of the authentication reply. Only a 20-byte
                    // frame with status 0 yields a session key; any other frame goes to the
                    // failure branch with hint as its code.
                    int hint = codec.parseStatus(response);
                    if (response.length == 20 && hint == 0) {
                        // The new key replaces whatever an earlier session left in sessionKey.
                        // From here on, every encryptFrame and decryptBlock uses it.
                        sessionKey = codec.decryptResponse(response);
                        // Set before the follow-up send, so later requests skip authentication
                        // until resetAuthentication clears the flag.
                        authenticated = true;
                        // Sends the command the original request wanted. The new pendingCommand is
                        // expectedResponse minus 100, except that 110, 115 and 116 lead to 11, 17
                        // and 18. Numbers 117 and 118 have no case here because they are only
                        // pendingCommand values of the card-entry bind.
                        switch (expectedResponse) {
                            case 110: {
                                // Starts the admin bind. Its reply is parsed by case 11, which may
                                // continue into the card-entry steps or into time calibration.
                                sendBindAdmin();
                                pendingCommand = 11;
                                break;
                            }
                            case 115: {
                                pendingCommand = 17;
                                // pendingCommand is set before sending in this case.
                                // sendCalibrateTime sets the same value again, so the order
                                // changes nothing.
                                sendCalibrateTime();
                                break;
                            }
                            case 116: {
                                sendGetBattery();
                                pendingCommand = 18;
                                break;
                            }
                            case 119: {
                                sendCardBindRequest();
                                pendingCommand = 19;
                                break;
                            }
                            case 120: {
                                sendCardBindRequest();
                                pendingCommand = 20;
                                break;
                            }
                            case 121: {
                                sendRequestEntryCard();
                                pendingCommand = 21;
                                break;
                            }
                            case 122: {
                                sendRespondEntryCard();
                                pendingCommand = 22;
                                break;
                            }
                            case 123: {
                                sendUpdateTime10S();
                                pendingCommand = 23;
                                break;
                            }
                            case 124: {
                                sendUpdateTime240S();
                                pendingCommand = 24;
                                break;
                            }
                            case 125: {
                                sendAddCard();
                                pendingCommand = 25;
                                break;
                            }
                            case 126: {
                                sendClearCard();
                                pendingCommand = 26;
                                break;
                            }
                            case 127: {
                                // The arguments in these follow-up calls are read from fields of
                                // this object, so they must still hold the values of the request
                                // that set expectedResponse. sendOpenLock1S also copies 8 bytes of
                                // timePayload, which must be at least that long by now.
                                sendOpenLock1S(openDurationSeconds);
                                pendingCommand = 27;
                                break;
                            }
                            case 128: {
                                sendOpenLock100Ms(openDurationSeconds);
                                pendingCommand = 28;
                                break;
                            }
                            case 129: {
                                sendLocationCode(locationCode);
                                pendingCommand = 29;
                                break;
                            }
                            case 130: {
                                sendReset();
                                pendingCommand = 30;
                                break;
                            }
                            case 131: {
                                sendGetLockInfo();
                                pendingCommand = 31;
                                break;
                            }
                            case 132: {
                                sendGetLockState();
                                pendingCommand = 32;
                                break;
                            }
                            case 133: {
                                // The boolean fields are turned into a 1 or 0 byte inside each
                                // setter.
                                setNormalOpen(normalOpenFlag);
                                pendingCommand = 33;
                                break;
                            }
                            case 134: {
                                setReverseLock(reverseLockFlag);
                                pendingCommand = 34;
                                break;
                            }
                            case 135: {
                                setOpenTone(openToneFlag);
                                pendingCommand = 35;
                                break;
                            }
                            case 136: {
                                setLockUseState(lockUseState);
                                pendingCommand = 36;
                                break;
                            }
                            case 137: {
                                // The three addPassword flags are also passed to the card-mode and
                                // fingerprint-mode setters below, so they act as shared option
                                // bits for all three kinds of enrolment.
                                setAddLockPassword(addPasswordFlag, addPasswordFlag2, addPasswordFlag3, addedPassword);
                                pendingCommand = 37;
                                break;
                            }
                            case 138: {
                                setAddCardMode(addCardModeFlag, addPasswordFlag, addPasswordFlag2, addPasswordFlag3);
                                pendingCommand = 38;
                                break;
                            }
                            case 139: {
                                setAddFingerprintMode(fingerprintModeFlag, addPasswordFlag, addPasswordFlag2, addPasswordFlag3);
                                pendingCommand = 39;
                                break;
                            }
                            case 140: {
                                // keyType is used as deleteKey's type byte and keyQueryType as its
                                // key code. Both fields serve other commands too.
                                deleteKey(keyType, keyQueryType);
                                pendingCommand = 40;
                                break;
                            }
                            case 141: {
                                sendGetKeyCount();
                                pendingCommand = 41;
                                break;
                            }
                            case 142: {
                                // keyQueryCount goes out as the last parameter byte and is used
                                // again by case 42 to cap how many entries it reads.
                                sendGetKeyInfo(keyQueryType, keyQueryStart, keyQueryCount);
                                pendingCommand = 42;
                                break;
                            }
                            case 143: {
                                sendRestoreFactory();
                                pendingCommand = 43;
                                break;
                            }
                            case 144: {
                                // sendMessageConfirm needs deviceAddressBytes, which only a
                                // successful fff3 status frame fills.
                                sendMessageConfirm();
                                pendingCommand = 44;
                                break;
                            }
                            case 145: {
                                sendUpdateTimeOnDisconnect(disconnectTime);
                                pendingCommand = 45;
                                break;
                            }
                            case 146: {
                                setPassword(keyType, oldLockPassword, newLockPassword);
                                pendingCommand = 46;
                                break;
                            }
                            case 147: {
                                setAntiLockAlarm(antiAlarmFlag);
                                pendingCommand = 47;
                                break;
                            }
                            case 148: {
                                setAddGatewayMode(gatewayAddState);
                                pendingCommand = 48;
                                break;
                            }
                            case 149: {
                                setGatewaySearch(gatewaySearchState);
                                pendingCommand = 49;
                                break;
                            }
                            case 150: {
                                sendInitCard(initCardType);
                                pendingCommand = 50;
                                break;
                            }
                            case 151: {
                                sendInitCardPartly(initCardType, partialInitMode);
                                pendingCommand = 51;
                                break;
                            }
                            // An unknown expectedResponse sends nothing and leaves pendingCommand
                            // at 10, so the next fff2 frame is read again as an authentication
                            // reply.
                            default:
                                break;
                        }
                    } else {
                        // Authentication failed. The callback chosen by expectedResponse receives
                        // hint as its code, along with the text LockErrorMessages gives for that
                        // code, and authenticated stays false.
                        if (debugEnabled)
                            Log.i(TAG, "parseResponse: \u8eab\u4efd\u9a8c\u8bc1\u5931\u8d25");
                        switch (expectedResponse) {
                            case 110: {
                                if (bindListener != null) {
                                    // Empty strings, a null payload and -1 fill the result fields
                                    // that a failed bind cannot supply.
                                    bindListener.onResult(hint, LockErrorMessages.getMessage(hint),
                                            "", "", null, "", -1);
                                }
                                break;
                            }
                            case 115: {
                                if (calibrateListener != null) {
                                    calibrateListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 116: {
                                if (batteryListener != null) {
                                    batteryListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), -1);
                                }
                                break;
                            }
                            case 120: {
                                if (unlockListener != null) {
                                    unlockListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0);
                                }
                                break;
                            }
                            case 121: {
                                if (entryCardListener != null) {
                                    entryCardListener.onResult(hint, LockErrorMessages.getMessage(hint), null);
                                }
                                break;
                            }
                            case 122: {
                                if (respondEntryListener != null) {
                                    respondEntryListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 125: {
                                if (addCardListener != null) {
                                    addCardListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 126: {
                                if (clearCardListener != null) {
                                    clearCardListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            // 127 and 128 share openLockListener, and 123, 124 and 145 further
                            // down share timeListener, matching the listeners their handlers use.
                            case 127:
                            case 128: {
                                if (openLockListener != null) {
                                    openLockListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 129: {
                                if (locationListener != null) {
                                    locationListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 130: {
                                if (resetListener != null) {
                                    resetListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 131: {
                                if (lockInfoListener != null) {
                                    lockInfoListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0, null, null, 0);
                                }
                                break;
                            }
                            case 132: {
                                if (lockStateListener != null) {
                                    lockStateListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0, 0, 0, 0);
                                }
                                break;
                            }
                            case 133: {
                                if (normalOpenListener != null) {
                                    normalOpenListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 134: {
                                if (reverseLockListener != null) {
                                    reverseLockListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 135: {
                                if (openToneListener != null) {
                                    openToneListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 136: {
                                if (lockUseListener != null) {
                                    lockUseListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 137: {
                                if (addPasswordListener != null) {
                                    addPasswordListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0);
                                }
                                break;
                            }
                            case 138: {
                                if (addCardModeListener != null) {
                                    addCardModeListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 139: {
                                if (fingerprintModeListener != null) {
                                    fingerprintModeListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0);
                                }
                                break;
                            }
                            case 140: {
                                if (deleteKeyListener != null) {
                                    deleteKeyListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 141: {
                                if (keyCountListener != null) {
                                    keyCountListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0, 0, 0);
                                }
                                break;
                            }
                            case 142: {
                                if (keyInfoListener != null) {
                                    keyInfoListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint), 0, null);
                                }
                                break;
                            }
                            case 143: {
                                if (restoreFactoryListener != null) {
                                    restoreFactoryListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 144: {
                                if (messageConfirmListener != null) {
                                    messageConfirmListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 123:
                            case 124:
                            case 145: {
                                if (timeListener != null) {
                                    timeListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 146: {
                                if (passwordListener != null) {
                                    passwordListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 147: {
                                if (antiAlarmListener != null) {
                                    antiAlarmListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 148: {
                                if (gatewayAddListener != null) {
                                    gatewayAddListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 149: {
                                if (gatewaySearchListener != null) {
                                    gatewaySearchListener.onResult(hint, LockErrorMessages
                                            .getMessage(hint));
                                }
                                break;
                            }
                            case 150:
                            case 151: {
                                if (initCardListener != null) {
                                    initCardListener.onResult(hint, LockErrorMessages.getMessage(hint));
                                }
                                break;
                            }
                            // Values without a failure callback, for example 119, go unreported
                            // apart from the debug log line above.
                            default:
                                break;
                        }
                    }
                    break;
                }
                // Reply to the admin-bind frame. decryptBlock uses the key from case 10, and
                // verifyChecksum compares the raw and decrypted frames. A mismatch reports -115
                // through notifyError, which reaches bindListener because pendingCommand is still
                // 11.
                case 11: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u6536\u5230\u6dfb\u52a0\u7ba1\u7406\u5458\u4e4b\u540e\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check \u6210\u529f");
                        // Header 02 01 marks the bind reply. Any other header is dropped without a
                        // callback.
                        if ((afterDecrypt[0] == 2 && afterDecrypt[1] == 1)) {
                            // afterDecrypt[2] is a signed byte, so only values 17..127 report
                            // failure with -100. Values 0..16, and raw values from 0x80 upward
                            // (which read as negative), continue as success. The same byte is
                            // later passed to the callback as its last argument.
                            if ((afterDecrypt[2] > 16)) {
                                notifyError(-100);
                                if (debugEnabled)
                                    Log.i(TAG, "\u7ed1\u5b9a\u5931\u8d25");
                            } else {
                                if (debugEnabled)
                                    Log.i(TAG, "\u7ed1\u5b9a\u6210\u529f");
                                // In card-entry mode the bind continues with two more exchanges,
                                // 117 and 118, before bindListener is called. The signed payload
                                // and the decrypted reply are saved so that final callback can
                                // include them.
                                if (isCardEntryMode) {
                                    sendGetVersion();
                                    // Built now because neither the raw frame nor the decrypted
                                    // one is stored once this call returns.
                                    bindSignedPayload = codec.buildSignedPayload(response, afterDecrypt);
                                    bindResponse = afterDecrypt;
                                    pendingCommand = 117;
                                } else {
                                    if (bindListener != null) {
                                        bindListener.onResult(0, LockErrorMessages.getMessage(0),
                                                "", "", codec.buildSignedPayload(response, afterDecrypt), "", afterDecrypt[2]);
                                    }
                                    // After a plain bind the clock is calibrated straight away.
                                    // sendCalibrateTime moves pendingCommand to 17, so the
                                    // calibration reply is delivered to calibrateListener, which
                                    // may be null at this point.
                                    sendCalibrateTime();
                                }
                            }
                        }
                    } else {
                        notifyError(-115);
                    }
                    break;
                }
                // Delete-key reply with header F5 0A. Every handler from here follows the same
                // steps: decrypt with sessionKey, verify the checksum, match the two header bytes,
                // then report status byte 0 as success or pass it through toLockErrorCode.
                case 40: {
                    if (debugEnabled)
                        Log.i(TAG, "deleteKey: \u5220\u9664\u94a5\u5319\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check26 \u6210\u529f");
                        // -11 is how Java's signed byte holds 0xF5, the group byte the F5 commands
                        // share with their replies.
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x0A) {
                            if (afterDecrypt[2] == 0) {
                                if (deleteKeyListener != null) {
                                    deleteKeyListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (deleteKeyListener != null) {
                                    deleteKeyListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages.getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Time-calibration reply. Header 03 01 matches the group and command bytes
                // sendCalibrateTime wrote.
                case 17: {
                    if (debugEnabled) {
                        Log.i(TAG, "parseResponse: \u6536\u5230\u6821\u9a8c\u65f6\u95f4\u7684\u56de\u8c03");
                    }
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check \u6210\u529f");
                        if (afterDecrypt[0] == 0x03 && afterDecrypt[1] == 0x01) {
                            if (afterDecrypt[2] == 0) {
                                if (calibrateListener != null) {
                                    calibrateListener.onResult(0, LockErrorMessages
                                            .getMessage(0));
                                }
                            } else {
                                if (calibrateListener != null) {
                                    calibrateListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Battery reply with header 01 04. On success byte 3 is the reported level.
                case 18: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u6536\u5230\u83b7\u53d6\u7535\u91cf\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check \u6210\u529f");
                        if (afterDecrypt[0] == 0x01 && afterDecrypt[1] == 0x04) {
                            if (afterDecrypt[2] == 0) {
                                if (batteryListener != null) {
                                    // afterDecrypt[3] is passed without masking, so a raw byte of
                                    // 0x80 or more arrives negative, unlike the masked fields in
                                    // later handlers.
                                    batteryListener.onResult(0, LockErrorMessages.getMessage(0), afterDecrypt[3]);
                                }
                            } else {
                                if (batteryListener != null) {
                                    batteryListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), -1);
                                }
                            }
                        }
                    }
                    break;
                }
                // Reply to the request readDeviceInfo sends, with header 01 01. The last callback
                // argument is always 0 in this handler.
                case 20: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u6536\u5230\u666e\u901a\u7528\u6237\u5f00\u95e8\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check6 \u6210\u529f");
                        if (afterDecrypt[0] == 0x01 && afterDecrypt[1] == 0x01) {
                            if (afterDecrypt[2] == 0) {
                                if (unlockListener != null) {
                                    unlockListener.onResult(0, LockErrorMessages.getMessage(0), 0);
                                }
                            } else {
                                if (unlockListener != null) {
                                    unlockListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // Entry-card request reply, header 08 02. On success the callback receives the
                // array buildSignedPayload forms from the raw and decrypted frames; on failure it
                // receives null.
                case 21: {
                    if (debugEnabled)
                        Log.i(TAG, "requestEntryCard: \u6536\u5230\u8bf7\u6c42\u8fdb\u5165\u53d1\u5361\u6a21\u5f0f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check7 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x02) {
                            if (afterDecrypt[2] == 0) {
                                if (entryCardListener != null) {
                                    entryCardListener.onResult(0, LockErrorMessages.getMessage(0),
                                            codec.buildSignedPayload(response, afterDecrypt));
                                }
                            } else {
                                if (entryCardListener != null) {
                                    entryCardListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), null);
                                }
                            }
                        }
                    }
                    break;
                }
                // Header 08 03 repeats the command bytes sendRespondEntryCard wrote.
                case 22: {
                    if (debugEnabled)
                        Log.i(TAG, "responseEntryCard: \u6536\u5230\u9a8c\u8bc1\u53d1\u5361\u6a21\u5f0f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check8 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x03) {
                            if (afterDecrypt[2] == 0) {
                                if (respondEntryListener != null) {
                                    respondEntryListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (respondEntryListener != null) {
                                    respondEntryListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Header 07 04 is shared with cases 24 and 45. Only pendingCommand decides which
                // of the three handles the frame, and all three report to timeListener.
                case 23: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u4fee\u653910s\u65f6\u95f4");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check9 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x04) {
                            if (afterDecrypt[2] == 0) {
                                if (timeListener != null) {
                                    timeListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeListener != null) {
                                    timeListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                case 24: {
                    if (debugEnabled)
                        Log.i(TAG, "parseResponse: \u4fee\u6539240s\u65f6\u95f4");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check10 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x04) {
                            if (afterDecrypt[2] == 0) {
                                if (timeListener != null) {
                                    timeListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeListener != null) {
                                    timeListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Add-card reply. Header 08 07 matches the frame sendAddCard builds.
                case 25: {
                    if (debugEnabled)
                        Log.i(TAG, "addCard: \u53d1\u5361\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check11 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x07) {
                            if (afterDecrypt[2] == 0) {
                                if (addCardListener != null) {
                                    addCardListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (addCardListener != null) {
                                    addCardListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Clear-card reply, header 08 06.
                case 26: {
                    if (debugEnabled)
                        Log.i(TAG, "clearCard: \u6e05\u7a7a\u5361\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check12 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x06) {
                            if (afterDecrypt[2] == 0) {
                                if (clearCardListener != null) {
                                    clearCardListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (clearCardListener != null) {
                                    clearCardListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Reply to the 07 05 open command. Cases 27 and 28 both report to openLockListener
                // and differ only in the command byte they expect.
                case 27: {
                    if (debugEnabled)
                        Log.i(TAG, "openLockDuration1S: \u5f00\u9501\u6301\u7eed1s\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check13 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x05) {
                            if (afterDecrypt[2] == 0) {
                                if (openLockListener != null) {
                                    openLockListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openLockListener != null) {
                                    openLockListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Header 07 07 answers sendOpenLock100Ms.
                case 28: {
                    if (debugEnabled)
                        Log.i(TAG, "openLockDuration100MS: \u5f00\u9501\u6301\u7eed100ms\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check14 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x07) {
                            if (afterDecrypt[2] == 0) {
                                if (openLockListener != null) {
                                    openLockListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openLockListener != null) {
                                    openLockListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Header 07 08 answers sendLocationCode.
                case 29: {
                    if (debugEnabled)
                        Log.i(TAG, "locationCode: \u66f4\u6539\u5730\u5740\u7f16\u53f7\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check15 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x08) {
                            if (afterDecrypt[2] == 0) {
                                if (locationListener != null) {
                                    locationListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (locationListener != null) {
                                    locationListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Header 07 0B answers the reset frame.
                case 30: {
                    if (debugEnabled)
                        Log.i(TAG, "reset: \u91cd\u542f");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check16 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x0B) {
                            if (afterDecrypt[2] == 0) {
                                if (resetListener != null) {
                                    resetListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (resetListener != null) {
                                    resetListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Lock-info reply. On success, bytes 3..4 give communityId through
                // BinaryCodec.toInt, bytes 5..6 and 7..8 give the hardware and software versions,
                // and byte 9 gives the battery value.
                case 31: {
                    if (debugEnabled)
                        Log.i(TAG, "getLockInfo: \u83b7\u53d6\u9501\u8bbe\u5907\u4fe1\u606f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check17 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x01) {
                            if (afterDecrypt[2] == 0) {
                                int communityId = 0;
                                String hardwareVersion = "";
                                String softwareVersion = "";
                                int battery = 0;
                                byte[] res = new byte[2];
                                // res is reused for all three two-byte fields. Each arraycopy
                                // overwrites both of its bytes, so no earlier value carries into
                                // the next field.
                                System.arraycopy(afterDecrypt, 3, res, 0, 2);
                                communityId = BinaryCodec.toInt(res);

                                System.arraycopy(afterDecrypt, 5, res, 0, 2);
                                hardwareVersion = BinaryCodec.toDigitString(res);
                                String s = "";
                                for (int i = 0; i < hardwareVersion.length(); ) {
                                    s += hardwareVersion.charAt(i) + ".";
                                    i = i + 1;
                                }
                                hardwareVersion = s.substring(0, s.length() - 1);

                                System.arraycopy(afterDecrypt, 7, res, 0, 2);
                                softwareVersion = BinaryCodec.toDigitString(res);
                                String s2 = "";
                                for (int i2 = 0; i2 < softwareVersion.length(); ) {
                                    s2 += softwareVersion.charAt(i2) + ".";
                                    i2 = i2 + 1;
                                }
                                softwareVersion = s2.substring(0, s2.length() - 1);

                                // Masked with 0xFF so the value lies in 0..255 instead of the
                                // signed range -128..127.
                                battery = afterDecrypt[9] & 0xFF;

                                if (lockInfoListener != null) {
                                    lockInfoListener.onResult(0, LockErrorMessages.getMessage(0), communityId, hardwareVersion, softwareVersion, battery);
                                }
                            } else {
                                if (lockInfoListener != null) {
                                    lockInfoListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages.
                                            getMessage(toLockErrorCode(afterDecrypt[2])), 0, null, null, 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // Lock-state reply. On success, bytes 3..6 become four unsigned values passed in
                // the order bolt, door, stress, deadbold.
                case 32: {
                    if (debugEnabled)
                        Log.i(TAG, "getLockState: \u83b7\u53d6\u9501\u8bbe\u5907\u72b6\u6001\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check18 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x02) {
                            if (afterDecrypt[2] == 0) {
                                int bolt = 0;
                                int door = 0;
                                int stress = 0;
                                int deadbold = 0;
                                bolt = afterDecrypt[3] & 0xFF;
                                door = afterDecrypt[4] & 0xFF;
                                stress = afterDecrypt[5] & 0xFF;
                                deadbold = afterDecrypt[6] & 0xFF;

                                if (lockStateListener != null) {
                                    lockStateListener.onResult(0, LockErrorMessages.getMessage(0), bolt, door, stress, deadbold);
                                }
                            } else {
                                if (lockStateListener != null) {
                                    lockStateListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages.
                                            getMessage(toLockErrorCode(afterDecrypt[2])), 0, 0, 0, 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 03 answers setNormalOpen.
                case 33: {
                    if (debugEnabled)
                        Log.i(TAG, "changeNormalOpen: \u6fc0\u6d3b/\u53d6\u6d88\u5e38\u5f00\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check19 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x03) {
                            if (afterDecrypt[2] == 0) {
                                if (normalOpenListener != null) {
                                    normalOpenListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (normalOpenListener != null) {
                                    normalOpenListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 04 answers setReverseLock.
                case 34: {
                    if (debugEnabled)
                        Log.i(TAG, "changeElectronicReverseLock: \u6fc0\u6d3b/\u53d6\u6d88app\u7535\u5b50\u9501\u5b9a\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check20 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x04) {
                            if (afterDecrypt[2] == 0) {
                                if (reverseLockListener != null) {
                                    reverseLockListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (reverseLockListener != null) {
                                    reverseLockListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 05 answers setOpenTone.
                case 35: {
                    if (debugEnabled)
                        Log.i(TAG, "changeOpenTone: \u8bbe\u7f6e\u5f00\u9501\u63d0\u793a\u97f3\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check21 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x05) {
                            if (afterDecrypt[2] == 0) {
                                if (openToneListener != null) {
                                    openToneListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (openToneListener != null) {
                                    openToneListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 06 answers setLockUseState.
                case 36: {
                    if (debugEnabled)
                        Log.i(TAG, "changeLockUseState: \u4fee\u6539\u9501\u7684\u4f7f\u7528\u72b6\u6001\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check22 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x06) {
                            if (afterDecrypt[2] == 0) {
                                if (lockUseListener != null) {
                                    lockUseListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (lockUseListener != null) {
                                    lockUseListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 07 answers setAddLockPassword. On success, byte 3 is returned as an unsigned
                // id in 0..255.
                case 37: {
                    if (debugEnabled)
                        Log.i(TAG, "addLockPassword: \u6dfb\u52a0\u5bc6\u7801\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check23 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x07) {
                            if (afterDecrypt[2] == 0) {
                                int id = afterDecrypt[3] & 0xFF;
                                if (addPasswordListener != null) {
                                    addPasswordListener.onResult(0, LockErrorMessages.getMessage(0), id);
                                }
                            } else {
                                if (addPasswordListener != null) {
                                    addPasswordListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 08 answers setAddCardMode, whether the frame entered or left the mode.
                case 38: {
                    if (debugEnabled)
                        Log.i(TAG, "changeAddCardMode: \u8fdb\u5165/\u9000\u51fa\u6dfb\u52a0\u5361\u6a21\u5f0f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check24 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x08) {
                            if (afterDecrypt[2] == 0) {
                                if (addCardModeListener != null) {
                                    addCardModeListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (addCardModeListener != null) {
                                    addCardModeListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 09 answers setAddFingerprintMode. Byte 3 is returned as an unsigned id, as in
                // case 37.
                case 39: {
                    if (debugEnabled)
                        Log.i(TAG, "changeAddFingerprintManagement: \u8fdb\u5165/\u9000\u51fa\u6dfb\u52a0\u6307\u7eb9\u7ba1\u7406\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check25 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x09) {
                            if (afterDecrypt[2] == 0) {
                                int id = 0;
                                id = afterDecrypt[3] & 0xFF;
                                if (fingerprintModeListener != null) {
                                    fingerprintModeListener.onResult(0, LockErrorMessages.getMessage(0), id);
                                }
                            } else {
                                if (fingerprintModeListener != null) {
                                    fingerprintModeListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // Key-count reply F5 0B. Bytes 3, 4 and 5 are the unsigned password, card and
                // fingerprint counts.
                case 41: {
                    if (debugEnabled)
                        Log.i(TAG, "getKeyCount: \u83b7\u53d6\u94a5\u5319\u6570\u91cf\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check27 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x0B) {
                            if (afterDecrypt[2] == 0) {
                                int password = 0;
                                int card = 0;
                                int fingerprint = 0;
                                password = afterDecrypt[3] & 0xFF;
                                card = afterDecrypt[4] & 0xFF;
                                fingerprint = afterDecrypt[5] & 0xFF;

                                if (keyCountListener != null) {
                                    keyCountListener.onResult(0, LockErrorMessages.getMessage(0), password, card, fingerprint);
                                }
                            } else {
                                if (keyCountListener != null) {
                                    keyCountListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])), 0, 0, 0);
                                }
                            }
                        }
                    }
                    break;
                }
                // Key-list reply F5 0C. buildPayload gives a buffer whose first byte is the total
                // number of keys, followed by one (code, property) byte pair per key.
                case 42: {
                    if (debugEnabled)
                        Log.i(TAG, "getKeyInfo: \u83b7\u53d6\u94a5\u5319\u8be6\u7ec6\u4fe1\u606f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check28 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 12) {
                            if (afterDecrypt[2] == 0) {
                                byte[] st = codec.buildPayload(response, afterDecrypt);
                                if (debugEnabled)
                                    HexLogger.printHex("\u94a5\u5319\u8be6\u60c5\u89e3\u6790\u540e==", st);
                                int theTotalCount = st[0] & 0xFF;
                                byte[] reallyReturn = null;
                                // Reads the smaller of keyQueryCount and the total, counted in
                                // pairs. With total 3 and keyQueryCount 5 the copy covers
                                // st[1..6], six bytes or three pairs; with keyQueryCount 2 it
                                // covers st[1..4]. Arrays.copyOfRange pads with zeros if the end
                                // runs past st.
                                if (keyQueryCount > theTotalCount) {
                                    reallyReturn = Arrays.copyOfRange(st, 1, theTotalCount * 2 + 1);
                                } else {
                                    reallyReturn = Arrays.copyOfRange(st, 1, keyQueryCount * 2 + 1);
                                }
                                if (debugEnabled)
                                    HexLogger.printHex("\u67e5\u8be2\u94a5\u5319\u8fd4\u56de==", reallyReturn);
                                List<KeyInfo> keyInfoList = new ArrayList<>();
                                int code = 0;
                                int property = 0;

                                // entries are (key code, key property) byte pairs
                                for (int i = 0; i < reallyReturn.length; i++) {
                                    // A KeyInfo is created on every pass, but only the one made at
                                    // an odd index is filled and added, using the code kept from
                                    // the preceding even byte. The copy above always has an even
                                    // length, so no byte is left without a partner.
                                    KeyInfo keyInfo = new KeyInfo();
                                    if (i % 2 == 0) {
                                        code = reallyReturn[i] & 0xFF;
                                    } else {
                                        property = reallyReturn[i] & 0xFF;
                                        keyInfo.setKeyCode(code);
                                        keyInfo.setKeyProperty(property);
                                        keyInfoList.add(keyInfo);
                                    }
                                }

                                if (keyInfoListener != null) {
                                    // theTotalCount is the device's own total, which can exceed
                                    // the list size when keyQueryCount asked for fewer entries.
                                    keyInfoListener.onResult(0, LockErrorMessages.getMessage(0), theTotalCount, keyInfoList);
                                }
                            } else {
                                if (keyInfoListener != null) {
                                    keyInfoListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages.
                                            getMessage(toLockErrorCode(afterDecrypt[2])), 0, null);
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 0D answers sendRestoreFactory.
                case 43: {
                    if (debugEnabled)
                        Log.i(TAG, "restoreFactorySetting: \u6062\u590d\u51fa\u5382\u8bbe\u7f6e\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check29 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x0D) {
                            if (afterDecrypt[2] == 0) {
                                if (restoreFactoryListener != null) {
                                    restoreFactoryListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (restoreFactoryListener != null) {
                                    restoreFactoryListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 0E answers sendMessageConfirm.
                case 44: {
                    if (debugEnabled)
                        Log.i(TAG, "messageConfirm: app\u6536\u5230\u901a\u77e5\u6d88\u606f\u7684\u786e\u8ba4\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check30 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x0E) {
                            if (afterDecrypt[2] == 0) {
                                if (messageConfirmListener != null) {
                                    messageConfirmListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (messageConfirmListener != null) {
                                    messageConfirmListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Reply to sendUpdateTimeOnDisconnect. That frame reuses command bytes 07 04, so
                // this header check is the same as in cases 23 and 24.
                case 45: {
                    if (debugEnabled)
                        Log.i(TAG, "updateTime: \u4fee\u6539\u65ad\u5f00\u8fde\u63a5\u65f6\u95f4\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check31 \u6210\u529f");
                        if (afterDecrypt[0] == 0x07 && afterDecrypt[1] == 0x04) {
                            if (afterDecrypt[2] == 0) {
                                if (timeListener != null) {
                                    timeListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (timeListener != null) {
                                    timeListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 11 answers setPassword.
                case 46: {
                    if (debugEnabled)
                        Log.i(TAG, "changePassword: \u4fee\u6539\u5bc6\u7801\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check32 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x11) {
                            if (afterDecrypt[2] == 0) {
                                if (passwordListener != null) {
                                    passwordListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (passwordListener != null) {
                                    passwordListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 12 answers setAntiLockAlarm.
                case 47: {
                    if (debugEnabled)
                        Log.i(TAG, "changeAntiLockAlarm: \u6253\u5f00/\u5173\u95ed\u9632\u64ac\u62a5\u8b66\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check33 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x12) {
                            if (afterDecrypt[2] == 0) {
                                if (antiAlarmListener != null) {
                                    antiAlarmListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (antiAlarmListener != null) {
                                    antiAlarmListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 13 answers setAddGatewayMode.
                case 48: {
                    if (debugEnabled)
                        Log.i(TAG, "enableAddGateway: \u4f7f\u8bbe\u5907\u8fdb\u5165\u53ef\u88ab\u7f51\u5173\u6dfb\u52a0\u6a21\u5f0f\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check34 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x13) {
                            if (afterDecrypt[2] == 0) {
                                if (gatewayAddListener != null) {
                                    gatewayAddListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (gatewayAddListener != null) {
                                    gatewayAddListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // F5 14 answers setGatewaySearch.
                case 49: {
                    if (debugEnabled)
                        Log.i(TAG, "enableAddGateway: \u4f7f\u7f51\u5173\u8fdb\u5165\u641c\u7d22\u72b6\u6001\u7684\u56de\u8c03");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check35 \u6210\u529f");
                        if (afterDecrypt[0] == -11 && afterDecrypt[1] == 0x14) {
                            if (afterDecrypt[2] == 0) {
                                if (gatewaySearchListener != null) {
                                    gatewaySearchListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (gatewaySearchListener != null) {
                                    gatewaySearchListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // 08 05 answers sendInitCard.
                case 50: {
                    if (debugEnabled)
                        Log.i(TAG, "initCard: \u521d\u59cb\u5316\u5361");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check36 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x05) {
                            if (afterDecrypt[2] == 0) {
                                if (initCardListener != null) {
                                    initCardListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (initCardListener != null) {
                                    initCardListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // 08 11 answers sendInitCardPartly. Both init handlers report to initCardListener.
                case 51: {
                    if (debugEnabled)
                        Log.i(TAG, "initCardPartly: \u90e8\u5206\u521d\u59cb\u5316\u5361");
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (debugEnabled)
                        HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--\u89e3\u6790\u540e", afterDecrypt);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (debugEnabled)
                            Log.i(TAG, "check37 \u6210\u529f");
                        if (afterDecrypt[0] == 0x08 && afterDecrypt[1] == 0x11) {
                            if (afterDecrypt[2] == 0) {
                                if (initCardListener != null) {
                                    initCardListener.onResult(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (initCardListener != null) {
                                    initCardListener.onResult(toLockErrorCode(afterDecrypt[2]), LockErrorMessages
                                            .getMessage(toLockErrorCode(afterDecrypt[2])));
                                }
                            }
                        }
                    }
                    break;
                }
                // Second step of the card-entry bind. The reply to sendGetVersion, with header 05
                // 01, supplies the first half of the bind key, and sendCardBindSecond starts the
                // third step. A checksum failure ends the exchange without a callback. A wrong
                // header calls notifyError(-117), which reports only while pendingCommand is 11,
                // so from here no listener hears of it.
                case 117: {
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (afterDecrypt[0] == 0x05 && afterDecrypt[1] == 0x01) {
                            bindKeyPartOne = codec.buildSignedPayload(response, afterDecrypt);
                            sendCardBindSecond();
                            pendingCommand = 118;
                        } else {
                            notifyError(-117);
                        }
                    }
                    break;
                }
                // Third step. Header 05 02 supplies the second half of the key. The callback
                // receives the payload and bind reply saved in case 11, plus both halves joined
                // and turned into one hex string.
                case 118: {
                    byte afterDecrypt[] = codec.decryptBlock(response, sessionKey);
                    if (codec.verifyChecksum(response, afterDecrypt)) {
                        if (afterDecrypt[0] == 0x05 && afterDecrypt[1] == 0x02) {
                            bindKeyPartTwo = codec.buildSignedPayload(response, afterDecrypt);
                            if (bindListener != null) {
                                bindListener.onResult(0, LockErrorMessages.getMessage(0),
                                        "", "", bindSignedPayload, BinaryCodec.toHexString(codec.concat(bindKeyPartOne, bindKeyPartTwo)), bindResponse[2]);
                            }
                        } else {
                            notifyError(-117);
                        }
                    }
                    break;
                }
                // A pendingCommand without a case here leaves the frame unread and pendingCommand
                // unchanged.
                default: {
                    break;
                }
            }
        } else if (characteristicUuidString.equals("0000fff3-0000-1000-8000-00805f9b34fb")) {
            // fff3 status frames are read raw, with no decryption or checksum check, and whatever
            // pendingCommand holds. Any frame that is not exactly 20 bytes long is ignored.
            if (debugEnabled)
                HexLogger.printHex("\u84dd\u7259\u8fd4\u56de--status", response);
            if (response.length == 20) {
                // response[0] picks the group: -11 (0xF5) for the frames that reach
                // fingerprintListener, cardEnrollListener and verifyListener, and 8 for the frames
                // that reach cardStatusListener.
                switch (response[0]) {
                    case -11: {
                        // Sub-command 0x0f: byte 2 is the status, byte 3 the result code, byte 4 a
                        // member id and byte 5 an unsigned rssi in 0..255.
                        if (response[1] == 0x0f) {
                            if (response[2] == 0) {
                                int memberId = response[4] & 0xFF;
                                int rssi = response[5] & 0xFF;

                                // Result codes above 3 produce no callback at all.
                                switch (response[3]) {
                                    case 0: {
                                        // The first 12 raw bytes are kept for sendMessageConfirm,
                                        // which copies them into its frame. Here and in the 0x10
                                        // branch only result 0 refreshes them; the 0x15 branch
                                        // stores them for any result once the status byte is 0.
                                        deviceAddressBytes = Arrays.copyOfRange(response, 0, 12);
                                        if (fingerprintListener != null) {
                                            fingerprintListener.onResult(0, CardErrorMessages.getMessage(0),
                                                    memberId, rssi);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        // Results 1, 2 and 3 map to -14, -15 and -16 with
                                        // CardErrorMessages text. The member id is reported as -1,
                                        // while rssi is still passed on.
                                        if (fingerprintListener != null) {
                                            fingerprintListener.onResult(-14, CardErrorMessages.getMessage(-14),
                                                    -1, rssi);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (fingerprintListener != null) {
                                            fingerprintListener.onResult(-15, CardErrorMessages.getMessage(-15),
                                                    -1, rssi);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (fingerprintListener != null) {
                                            fingerprintListener.onResult(-16, CardErrorMessages.getMessage(-16),
                                                    -1, rssi);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }

                            } else {
                                // A nonzero status is translated through toLockErrorCode, and its
                                // text comes from LockErrorMessages rather than CardErrorMessages.
                                if (fingerprintListener != null) {
                                    fingerprintListener.onResult(toLockErrorCode(response[2]),
                                            LockErrorMessages.getMessage(toLockErrorCode(response[2])),
                                            0, 0);
                                }
                            }
                        }

                        // These are separate if statements rather than else-if, but response[1]
                        // can equal only one of 0x0f, 0x10 and 0x15, so at most one branch runs.
                        if (response[1] == 0x10) {
                            if (response[2] == 0) {
                                // In the 0x10 frame, rssi sits at byte 4 because this frame
                                // carries no member id.
                                int rssi = response[4] & 0xFF;

                                switch (response[3]) {
                                    case 0: {
                                        deviceAddressBytes = Arrays.copyOfRange(response, 0, 12);
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(0, LockErrorMessages.getMessage(0), rssi);
                                        }
                                        break;
                                    }
                                    // Results 1..5 map to -17..-21 by the rule code = -16 -
                                    // result, so result 3 gives -19.
                                    case 1: {
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(-17, CardErrorMessages.getMessage(-17), -1);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(-18, CardErrorMessages.getMessage(-18), -1);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(-19, CardErrorMessages.getMessage(-19), -1);
                                        }
                                        break;
                                    }
                                    case 4: {
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(-20, CardErrorMessages.getMessage(-20), -1);
                                        }
                                        break;
                                    }
                                    case 5: {
                                        if (cardEnrollListener != null) {
                                            cardEnrollListener.onResult(-21, CardErrorMessages.getMessage(-21), -1);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else {
                                if (cardEnrollListener != null) {
                                    cardEnrollListener.onResult(toLockErrorCode(response[2]),
                                            LockErrorMessages.getMessage(toLockErrorCode(response[2])), 0);
                                }
                            }
                        }

                        // Sub-command 0x15. With status 0, bytes 4..9 and bytes 12..17 each become
                        // a digit string through BinaryCodec.toDigitString, and result 0..3 maps
                        // to 0, -22, -23 or -24. A nonzero status produces no callback in this
                        // branch.
                        if (response[1] == 0x15) {
                            if (response[2] == 0) {
                                deviceAddressBytes = Arrays.copyOfRange(response, 0, 12);

                                // macArray is reused. The second arraycopy overwrites all 6 bytes
                                // after the first string has already been built, so the two values
                                // stay independent.
                                byte[] macArray = new byte[6];
                                System.arraycopy(response, 4, macArray, 0, 6);
                                String mIt300s = BinaryCodec.toDigitString(macArray);

                                System.arraycopy(response, 12, macArray, 0, 6);
                                String mac = BinaryCodec.toDigitString(macArray);

                                switch (response[3]) {
                                    case 0: {
                                        if (verifyListener != null) {
                                            verifyListener.onResult(0, LockErrorMessages.getMessage(0),
                                                    mIt300s, mac);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (verifyListener != null) {
                                            verifyListener.onResult(-22, LockErrorMessages.getMessage(-22),
                                                    mIt300s, mac);
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (verifyListener != null) {
                                            verifyListener.onResult(-23, LockErrorMessages.getMessage(-23),
                                                    mIt300s, mac);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        if (verifyListener != null) {
                                            verifyListener.onResult(-24, LockErrorMessages.getMessage(-24),
                                                    mIt300s, mac);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 8: {
                        // Both conditions must hold to enter the switch. Any other group-8 frame
                        // goes to the else branch, where a status of 0 paired with a different
                        // command byte maps through toLockErrorCode(0) to -116.
                        if (response[1] == 0x04 && response[2] == 0) {
                            switch (response[3]) {
                                case 0: {
                                    if (cardStatusListener != null) {
                                        // Results 0, 1 and 2 carry only a code, -11, -12 or -13,
                                        // with zeros and nulls in the data fields.
                                        cardStatusListener.onResult(-11, CardErrorMessages.getMessage(-11), 0, 0, null, null);
                                    }
                                    break;
                                }
                                case 1: {
                                    if (cardStatusListener != null) {
                                        cardStatusListener.onResult(-12, CardErrorMessages.getMessage(-12), 0, 0, null, null);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (cardStatusListener != null) {
                                        cardStatusListener.onResult(-13, CardErrorMessages.getMessage(-13), 0, 0, null, null);
                                    }
                                    break;
                                }
                                case 3: {
                                    // Result 3: bytes 4..7 become cardId through BinaryCodec.toInt
                                    // and byte 8 an unsigned rssi, reported under code -25.
                                    int cardId = 0;
                                    int rssi = 0;
                                    byte[] id = Arrays.copyOfRange(response, 4, 8);
                                    cardId = BinaryCodec.toInt(id);
                                    rssi = response[8] & 0xFF;

                                    if (cardStatusListener != null) {
                                        cardStatusListener.onResult(-25, CardErrorMessages.getMessage(-25), cardId, rssi, null, null);
                                    }
                                    break;
                                }
                                case 4: {
                                    // Result 4: bytes 4..5 are passed undecoded as the last
                                    // argument, under code -26.
                                    byte[] mBatteryVoltArray = Arrays.copyOfRange(response, 4, 6);
                                    if (cardStatusListener != null) {
                                        cardStatusListener.onResult(-26, CardErrorMessages.getMessage(-26),
                                                0, 0, null, mBatteryVoltArray);
                                    }
                                    break;
                                }
                                case 5: {
                                    // Result 5 combines result 3's card id and rssi with two raw
                                    // two-byte values taken from bytes 9..10 and 11..12, under
                                    // code -27.
                                    int cardId = 0;
                                    int rssi = 0;
                                    byte[] id = Arrays.copyOfRange(response, 4, 8);
                                    cardId = BinaryCodec.toInt(id);
                                    rssi = response[8] & 0xFF;

                                    byte[] mBatteryVoltArray = Arrays.copyOfRange(response, 9, 11);
                                    byte[] mCoolVoltArray = Arrays.copyOfRange(response, 11, 13);

                                    if (cardStatusListener != null) {
                                        cardStatusListener.onResult(-27, CardErrorMessages.getMessage(-27),
                                                cardId, rssi, mBatteryVoltArray, mCoolVoltArray);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else {
                            if (cardStatusListener != null) {
                                cardStatusListener.onResult(toLockErrorCode(response[2]), LockErrorMessages.
                                        getMessage(toLockErrorCode(response[2])), 0, 0, null, null);
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    private void sendBindAdmin() {
        // Sends the fixed bindAdmin frame; its reply is parsed by case 11. Like every encryptFrame
        // call, it depends on the sessionKey set in case 10.
        sendBytes(codec.encryptFrame(CommandBytes.bindAdmin, sessionKey), writeCharacteristic);
    }

    void sendGetBattery() {
        sendBytes(codec.encryptFrame(CommandBytes.getBattery, sessionKey), writeCharacteristic);
    }

    void sendRequestEntryCard() {
        sendBytes(codec.encryptFrame(CommandBytes.requestEntryCard, sessionKey), writeCharacteristic);
    }

    void sendRespondEntryCard() {
        // Frame 08 03 takes the first 8 bytes of entryCardPayload into bytes 2..9; bytes 10..14
        // stay 0.
        byte[] data = new byte[15];
        data[0] = 0x08;
        data[1] = 0x03;
        System.arraycopy(entryCardPayload, 0, data, 2, 8);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendUpdateTime10S() {
        sendBytes(codec.encryptFrame(CommandBytes.updateTime10S, sessionKey), writeCharacteristic);
    }

    void sendUpdateTime240S() {
        sendBytes(codec.encryptFrame(CommandBytes.updateTime240S, sessionKey), writeCharacteristic);
    }

    void sendAddCard() {
        // Frame 08 07 takes the first 8 bytes of addCardPayload into bytes 2..9, so that field
        // must hold at least 8 bytes.
        byte[] data = new byte[15];
        data[0] = 0x08;
        data[1] = 0x07;
        System.arraycopy(addCardPayload, 0, data, 2, 8);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendClearCard() {
        sendBytes(codec.encryptFrame(CommandBytes.clearCard, sessionKey), writeCharacteristic);
    }

    void sendOpenLock1S(long time) {
        byte[] data = new byte[15];
        data[0] = 0x07;
        data[1] = 0x05;
        // The cast keeps only the low 8 bits of the long: 5 is sent as 5, while 300 is sent as 44.
        data[2] = (byte) time;
        // timePayload fills bytes 3..10 and must hold at least 8 bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(timePayload, 0, data, 3, 8);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendOpenLock100Ms(long time) {
        // Same group as sendOpenLock1S but command 07 07 and only the duration byte; no
        // timePayload is copied.
        byte[] data = new byte[15];
        data[0] = 0x07;
        data[1] = 0x07;
        data[2] = (byte) time;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendLocationCode(int code) {
        byte[] data = new byte[15];
        data[0] = 0x07;
        data[1] = 0x08;
        // code is written big-endian into bytes 2..5, so 0x0000012C produces 00 00 01 2C.
        data[2] = (byte) ((code >> 24) & 0xFF);
        data[3] = (byte) ((code >> 16) & 0xFF);
        data[4] = (byte) ((code >> 8) & 0xFF);
        data[5] = (byte) (code & 0xFF);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendReset() {
        sendBytes(codec.encryptFrame(CommandBytes.reset, sessionKey), writeCharacteristic);
    }

    void sendGetLockInfo() {
        sendBytes(codec.encryptFrame(CommandBytes.getLockInfo, sessionKey), writeCharacteristic);
    }

    void sendGetLockState() {
        sendBytes(codec.encryptFrame(CommandBytes.getLockState, sessionKey), writeCharacteristic);
    }

    void setNormalOpen(boolean normalOpen) {
        // The F5 flag frames put 1 or 0 in byte 2. setReverseLock, setOpenTone and
        // setAntiLockAlarm use the same layout with their own command byte.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x03;
        if (normalOpen) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setReverseLock(boolean reverseLock) {
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x04;
        if (reverseLock) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setOpenTone(boolean openTone) {
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x05;
        if (openTone) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setLockUseState(int state) {
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x06;
        // state is cut to one byte, so values 0..255 arrive intact and 256 becomes 0.
        data[2] = (byte) state;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setAntiLockAlarm(boolean controlAntiAlarm) {
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x12;
        if (controlAntiAlarm) {
            data[2] = 1;
        } else {
            data[2] = 0;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setAddLockPassword(boolean isTemp, boolean limitCount, boolean limitTime, String pwd) {
        byte[] data = new byte[15];
        // The three flags become a string through BinaryCodec.bitString. The loop appends the
        // character '0' until the string is 8 characters long; the bound stays fixed because s
        // does not change.
        String s = BinaryCodec.bitString(isTemp ? 1 : 0, limitCount ? 1 : 0, limitTime ? 1 : 0);
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < 8 - s.length(); i++) {
            sb.append(0);
        }
        // Reversing after padding puts the added zeros first and the flag characters last, in
        // reverse order. A three-character s "abc" gives "00000cba", which parseBits packs into
        // the byte written at position 2.
        String ss = sb.reverse().toString();
        byte actext = BinaryCodec.parseBits(ss);
        data[0] = -11;
        data[1] = 0x07;
        data[2] = actext;
        // the password is padded with 'f' to 12 hex digits
        StringBuffer password = new StringBuffer(pwd);
        // Strings of 12 or more digits are used as they are, and only the first 6 bytes from
        // hexToBytes reach bytes 3..8. Example: "1234" becomes "1234ffffffff".
        if (pwd.length() < 12) {
            // The bound 12 - pwd.length() uses the unchanged argument, not the growing buffer, so
            // exactly the missing number of 'f' characters is appended.
            for (int i = 0; i < 12 - pwd.length(); i++) {
                password.append('f');
            }
        }

        byte[] passwordBytes = BinaryCodec.hexToBytes(password.toString());
        System.arraycopy(passwordBytes, 0, data, 3, 6);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setAddCardMode(boolean isEnable, boolean isTemp, boolean limitCount, boolean limitTime) {
        // Byte 2 is 1 to enable the mode and 0 to disable it. When enabling, byte 3 carries the
        // packed option flags built as in setAddLockPassword; when disabling, it is 0xFF, written
        // as -1.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x08;
        String s = BinaryCodec.bitString(isTemp ? 1 : 0, limitCount ? 1 : 0, limitTime ? 1 : 0);
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < 8 - s.length(); i++) {
            sb.append(0);
        }
        String ss = sb.reverse().toString();
        byte actext = BinaryCodec.parseBits(ss);
        if (isEnable) {
            data[2] = 1;
            data[3] = actext;
        } else {
            data[2] = 0;
            data[3] = -1;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setAddFingerprintMode(boolean isEnable, boolean isTemp, boolean limitCount, boolean limitTime) {
        // Same layout as setAddCardMode, under command 09.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x09;
        String s = BinaryCodec.bitString(isTemp ? 1 : 0, limitCount ? 1 : 0, limitTime ? 1 : 0);
        StringBuffer sb = new StringBuffer(s);
        for (int i = 0; i < 8 - s.length(); i++) {
            sb.append(0);
        }
        String ss = sb.reverse().toString();
        byte actext = BinaryCodec.parseBits(ss);
        if (isEnable) {
            data[2] = 1;
            data[3] = actext;
        } else {
            data[2] = 0;
            data[3] = -1;
        }
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void deleteKey(int type, int code) {
        // Both arguments are cut to single bytes, placed at positions 2 and 3.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x0A;
        data[2] = (byte) type;
        data[3] = (byte) code;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendGetKeyCount() {
        sendBytes(codec.encryptFrame(CommandBytes.getKeyCount, sessionKey), writeCharacteristic);
    }

    void sendGetKeyInfo(int type, int start, int end) {
        // type, start and end each become one byte, at positions 2, 3 and 4. The authentication
        // handler passes keyQueryCount as end.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x0C;
        data[2] = (byte) type;
        data[3] = (byte) start;
        data[4] = (byte) end;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendRestoreFactory() {
        // After the F5 0D header, bytes 2..8 hold the ASCII characters of "Restore" and byte 9 is
        // 0.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x0D;
        data[2] = 'R';
        data[3] = 'e';
        data[4] = 's';
        data[5] = 't';
        data[6] = 'o';
        data[7] = 'r';
        data[8] = 'e';
        data[9] = 0;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setPassword(int type, String oldPassword, String newPassword) {
        // Byte 2 is the key type, bytes 3..8 the old password and bytes 9..14 the new one, each
        // padded with 'f' to 12 hex digits. 9 + 6 ends exactly at the frame's last byte.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x11;
        data[2] = (byte) type;
        // A null or empty old password is sent as six zero bytes instead of 'f' padding.
        if (oldPassword != null && oldPassword.length() != 0) {
            StringBuffer password = new StringBuffer(oldPassword);
            if (oldPassword.length() < 12) {
                for (int i = 0; i < 12 - oldPassword.length(); i++) {
                    password.append('f');
                }
            }
            byte[] oldPasswordBytes = BinaryCodec.hexToBytes(password.toString());
            System.arraycopy(oldPasswordBytes, 0, data, 3, 6);
        } else {
            byte[] oldPasswordBytes = BinaryCodec.hexToBytes("000000000000");
            System.arraycopy(oldPasswordBytes, 0, data, 3, 6);
        }

        // newPassword has no null or empty fallback: a null value throws when the StringBuffer is
        // built.
        StringBuffer password = new StringBuffer(newPassword);
        if (newPassword.length() < 12) {
            for (int i = 0; i < 12 - newPassword.length(); i++) {
                password.append('f');
            }
        }
        byte[] newPasswordBytes = BinaryCodec.hexToBytes(password.toString());
        System.arraycopy(newPasswordBytes, 0, data, 9, 6);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendMessageConfirm() {
        // Copies the 12 bytes a successful fff3 status frame left in deviceAddressBytes into bytes
        // 2..13. Before any such frame the field is null and arraycopy throws
        // NullPointerException.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x0E;
        System.arraycopy(deviceAddressBytes, 0, data, 2, 12);
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void sendUpdateTimeOnDisconnect(int time) {
        // Reuses command bytes 07 04 from the update-time frames, with time cut to one byte at
        // position 2.
        byte[] data = new byte[15];
        data[0] = 0x07;
        data[1] = 0x04;
        data[2] = (byte) time;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setAddGatewayMode(int state) {
        // state is sent as a single byte at position 2. setGatewaySearch below differs only in
        // command byte 0x14.
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x13;
        data[2] = (byte) state;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    void setGatewaySearch(int state) {
        byte[] data = new byte[15];
        data[0] = -11;
        data[1] = 0x14;
        data[2] = (byte) state;
        sendBytes(codec.encryptFrame(data, sessionKey), writeCharacteristic);
    }

    /**
     * Makes the next request authenticate again. sessionKey, pendingCommand and the write queue
     * are left untouched until a new authentication reply replaces the key.
     */
    @Override
    public void resetAuthentication() {
        authenticated = false;
    }

    /**
     * Reports errorCode only while the bind reply is awaited, when pendingCommand is 11. For any
     * other pendingCommand the call does nothing.
     */
    void notifyError(int errorCode) {
        switch (pendingCommand) {
            case 11: {
                if (bindListener != null) {
                    bindListener.onResult(errorCode, LockErrorMessages.getMessage(errorCode),
                            "", "", null, "", -1);
                }
                break;
            }
            default:
                break;
        }
    }

    // Maps the status byte reported by the lock to the library's error code
    int toLockErrorCode(byte espCode) {
        // Status bytes 0x01..0x08 map to -100..-107 and 0x0A..0x13 map to -117..-126. 0x09 maps to
        // -101, the same as 0x02.
        switch (espCode) {
            case 0x01:
                return -100;
            case 0x02:
                return -101;
            case 0x03:
                return -102;
            case 0x04:
                return -103;
            case 0x05:
                return -104;
            case 0x06:
                return -105;
            case 0x07:
                return -106;
            case 0x08:
                return -107;
            case 0x09:
                return -101;
            case 0x0A:
                return -117;
            case 0x0B:
                return -118;
            case 0x0C:
                return -119;
            case 0x0D:
                return -120;
            case 0x0E:
                return -121;
            case 0x0F:
                return -122;
            case 0x10:
                return -123;
            case 0x11:
                return -124;
            case 0x12:
                return -125;
            case 0x13:
                return -126;
            // The negative cases are status bytes of 0x80 and above in signed form. 0x80 gives
            // -127 and 0x81 gives -128, then 0x82..0x89 give -129..-136; for example, -0x7A is
            // 0x86 and gives -133.
            case -0x7F:
                return -128;
            case -0x80:
                return -127;
            case -0x7E:
                return -129;
            case -0x7D:
                return -130;
            case -0x7C:
                return -131;
            case -0x7B:
                return -132;
            case -0x7A:
                return -133;
            case -0x79:
                return -134;
            case -0x78:
                return -135;
            case -0x77:
                return -136;
            // Every other byte, including 0, becomes -116.
            default:
                return -116;
        }
    }

    private void sendCardBindRequest() {
        // Sends the fixed frame used by readDeviceInfo and by expectedResponse 119 and 120 after
        // authentication.
        sendBytes(codec.encryptFrame(CommandBytes.cardBindRequest, sessionKey), writeCharacteristic);
    }

    void sendGetVersion() {
        // Its reply drives step 117 of the card-entry bind.
        sendBytes(codec.encryptFrame(CommandBytes.getVersion, sessionKey), writeCharacteristic);
    }

    void sendCardBindSecond() {
        // Its reply drives step 118, the last step of the card-entry bind.
        sendBytes(codec.encryptFrame(CommandBytes.cardBindSecond, sessionKey), writeCharacteristic);
    }

    void sendCalibrateTime() {
        Log.i(TAG, "\u51c6\u5907\u6821\u9a8c\u65f6\u95f4");
        // Builds frame 03 01 with the current time from Epoch2000Utils.toEpochSeconds in bytes
        // 2..5, most significant byte first.
        byte[] timeArray = new byte[15];
        timeArray[0] = 0x03;
        timeArray[1] = 0x01;
        Calendar cal = Calendar.getInstance();
        // getTimeInMillis gives the same instant whatever time zone the Calendar uses, so only
        // toEpochSeconds decides the value sent.
        int timeStamp = Epoch2000Utils.toEpochSeconds(cal.getTimeInMillis());
        timeArray[2] = (byte) ((timeStamp >> 24) & 0xFF);
        timeArray[3] = (byte) ((timeStamp >> 16) & 0xFF);
        timeArray[4] = (byte) ((timeStamp >> 8) & 0xFF);
        timeArray[5] = (byte) (timeStamp & 0xFF);
        sendBytes(codec.encryptFrame(timeArray, sessionKey), writeCharacteristic);
        // Sets pendingCommand itself because case 11 calls this method without assigning a
        // handler. Callers that also assign 17 only repeat the value.
        pendingCommand = 17;
    }
    // ==========  GATT write queue  ==========

    void sendBytes(byte[] data, BluetoothGattCharacteristic characteristic) {
        if (debugEnabled)
            Log.i(TAG, "sendBytes: \u51c6\u5907\u5199\u5165\u6570\u636e");
        // Every packet is queued first, even when nothing is being written, so packets always
        // leave in the order they were passed in.
        Pair<BluetoothGattCharacteristic, byte[]> pair = new Pair<>(characteristic, data);
        pendingPackets.offer(pair);
        // Writes at once only when no other write is in flight; otherwise the packet waits for
        // flushSendQueue.
        sendNextPacket();
    }

    /**
     * Must be called each time a characteristic write completes. It clears the in-flight flag and
     * writes the next queued packet; if it is never called, writing stays true and every later
     * packet remains queued.
     */
    public void flushSendQueue() {
        if (debugEnabled)
            Log.i(TAG, "appendSendData: \u53d1\u9001\u5b8c\u6210");
        writing = false;
        // With an empty queue or no gatt, writing stays false, so the next sendBytes writes
        // straight away.
        if (gatt != null && pendingPackets.size() > 0) {
            Pair<BluetoothGattCharacteristic, byte[]> pair = pendingPackets.poll();
            BluetoothGattCharacteristic bluetoothGattCharacteristic = pair.first;
            // The value is set on the characteristic object just before each write because the
            // same object carries every packet in turn.
            bluetoothGattCharacteristic.setValue(pair.second);
            boolean result = gatt.writeCharacteristic(bluetoothGattCharacteristic);
            if (debugEnabled)
                Log.i(TAG, "appendSendData: \u5199\u5165\u6570\u636e\u6210\u529f" + result);
            if (debugEnabled)
                HexLogger.printHex("appendSendData \u51c6\u5907\u5199\u5165\u6570\u636e\uff1a", pair.second);
            // Set regardless of the boolean result. The queue then waits for the next
            // flushSendQueue.
            writing = true;
        }
    }

    private void sendNextPacket() {
        // Called only from sendBytes. Unlike flushSendQueue it never clears writing, so it can
        // only start a write when the link is idle.
        if (writing) {
            if (debugEnabled)
                Log.i(TAG, "send: \u63a8\u8fdf\u53d1\u9001");
        } else {
            if (gatt != null && pendingPackets.size() > 0) {
                if (debugEnabled)
                    Log.i(TAG, "send: \u76f4\u63a5\u5199\u5165");
                Pair<BluetoothGattCharacteristic, byte[]> pair = pendingPackets.poll();
                BluetoothGattCharacteristic bluetoothGattCharacteristic = pair.first;
                bluetoothGattCharacteristic.setValue(pair.second);
                if (debugEnabled)
                    HexLogger.printHex("send \u51c6\u5907\u5199\u5165\u6570\u636e\uff1a", pair.second);
                boolean result = gatt.writeCharacteristic(bluetoothGattCharacteristic);
                if (debugEnabled)
                    Log.i(TAG, "send: \u5199\u5165\u6570\u636e\u6210\u529f" + result);
                writing = true;
            }
        }
    }

    /**
     * Tag for every Log call in this class.
     */
    private static final String TAG = "SunLock";

    /**
     * FIFO of (characteristic, bytes) pairs; poll always takes the oldest. Nothing here empties it
     * on resetAuthentication, so queued packets survive that call.
     */
    private LinkedList<Pair<BluetoothGattCharacteristic, byte[]>> pendingPackets = new LinkedList<>();
    // true while a characteristic write is in flight
    private boolean writing = false;
    /**
     * True after a successful authentication reply. Every request method checks it to choose
     * between sending its command and authenticating first.
     */
    boolean authenticated = false;
    /**
     * Does all the packet work: encryptPacket for authentication, encryptFrame and decryptBlock
     * with the session key for everything else, plus the checksum and payload helpers the handlers
     * call.
     */
    PacketCipher codec = new PacketCipher();
    /**
     * Filled by case 10 from the authentication reply and used by every later encryptFrame and
     * decryptBlock.
     */
    byte[] sessionKey = new byte[0];
    /**
     * When true, a successful admin bind continues through steps 117 and 118 instead of calling
     * bindListener straight away.
     */
    private boolean isCardEntryMode;
    /**
     * Read by sendRespondEntryCard, which needs at least 8 bytes here.
     */
    byte[] entryCardPayload = new byte[0];
    byte[] addCardPayload = new byte[0];
    /**
     * Duration passed to both open commands and cut to one byte when sent.
     */
    private long openDurationSeconds = 0;
    private boolean normalOpenFlag = false;
    private boolean reverseLockFlag = false;
    private boolean openToneFlag = false;
    private boolean antiAlarmFlag = false;
    private boolean addCardModeFlag = false;
    private boolean fingerprintModeFlag = false;
    /**
     * Three option bits shared by the password, card-mode and fingerprint-mode frames, in the
     * order they are passed to BinaryCodec.bitString.
     */
    private boolean addPasswordFlag = false;
    private boolean addPasswordFlag2 = false;
    private boolean addPasswordFlag3 = false;
    byte[] timePayload = new byte[0];
    private int locationCode;
    private int lockUseState;
    private int gatewayAddState;
    /**
     * Used both as deleteKey's type byte and as setPassword's type byte.
     */
    private int keyType;
    private int gatewaySearchState;
    private int keyQueryType;
    private int keyQueryStart;
    /**
     * Limits the F5 0C request and also caps how many pairs case 42 reads from the reply.
     */
    private int keyQueryCount;
    private String addedPassword;
    private String oldLockPassword;
    private String newLockPassword;
    private int disconnectTime;

    /**
     * The two halves of the card-entry bind key, from steps 117 and 118. They are joined and
     * hex-encoded for the callback.
     */
    private byte[] bindKeyPartOne;
    private byte[] bindKeyPartTwo;
    /**
     * Saved in case 11 during card-entry mode so step 118 can report them after the extra
     * exchanges.
     */
    private byte[] bindSignedPayload;
    private byte[] bindResponse;
    /**
     * First 12 raw bytes of the latest fff3 status frame that took a storing path.
     * sendMessageConfirm consumes it.
     */
    private byte[] deviceAddressBytes;
    /**
     * Callbacks are stored by the request methods and read when the matching reply arrives. Each
     * is overwritten by the next request of its kind, and every call site checks it for null.
     */
    BindCallback bindListener;
    UnlockCallback unlockListener;
    CalibrateTimeCallback calibrateListener;
    BatteryCallback batteryListener;
    RequestEntryCardCallback entryCardListener;
    RespondEntryCardCallback respondEntryListener;
    /**
     * Shared by updateTime10S, updateTime240S and disconnect-time handler 45.
     */
    UpdateTimeCallback timeListener;
    AddCardCallback addCardListener;
    ClearCardCallback clearCardListener;
    CardStatusCallback cardStatusListener;
    /**
     * Shared by initCard and initCardPartly.
     */
    InitCardCallback initCardListener;
    OpenLockCallback openLockListener;
    LocationCodeCallback locationListener;
    ResetCallback resetListener;
    LockInfoCallback lockInfoListener;
    LockStateCallback lockStateListener;
    NormalOpenCallback normalOpenListener;
    ReverseLockCallback reverseLockListener;
    OpenToneCallback openToneListener;
    LockUseStateCallback lockUseListener;
    AntiLockAlarmCallback antiAlarmListener;
    AddPasswordCallback addPasswordListener;
    AddCardModeCallback addCardModeListener;
    FingerprintModeCallback fingerprintModeListener;
    DeleteKeyCallback deleteKeyListener;
    KeyCountCallback keyCountListener;
    KeyInfoCallback keyInfoListener;
    RestoreFactoryCallback restoreFactoryListener;
    ChangePasswordCallback passwordListener;
    MessageConfirmCallback messageConfirmListener;
    GatewayAddCallback gatewayAddListener;
    GatewaySearchCallback gatewaySearchListener;
    /**
     * verifyListener, fingerprintListener and cardEnrollListener are reached only from fff3
     * frames, whatever pendingCommand holds.
     */
    VerifyCallback verifyListener;
    FingerprintCallback fingerprintListener;
    CardEnrollCallback cardEnrollListener;

}
