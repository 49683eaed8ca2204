package com.brarolia.library.api;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.brarolia.library.bridge.AddCardCallback;
import com.brarolia.library.bridge.CalibrateTimeCallback;
import com.brarolia.library.bridge.CardStatusCallback;
import com.brarolia.library.bridge.ClearCardCallback;
import com.brarolia.library.bridge.InitCardCallback;
import com.brarolia.library.bridge.RequestEntryCardCallback;
import com.brarolia.library.bridge.RespondEntryCardCallback;
import com.brarolia.library.bridge.UnlockCallback;
import com.brarolia.library.bridge.UpdateTimeCallback;

/**
 * The lock protocol over one GATT connection: the service hands it the connection and what the
 * lock notifies, and calls one method per command. Each command authenticates with the key given
 * first, unless the connection is authenticated already, and answers through its callback.
 */
public interface LockHandler {

    /**
     * Hands over the GATT connection that the commands go over.
     */
    void discoverServices(BluetoothGatt gatt);

    /**
     * Each notification from the lock as raw bytes; the answers to commands arrive here.
     */
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] response);

    /** Opens the lock with the user's key. */
    void readDeviceInfo(byte[] phoneNumber, UnlockCallback unlockListener);

    void calibrateTime(String phoneNum, int memberId, byte[] signId, CalibrateTimeCallback calibrateListener);

    void requestEntryCard(byte[] signedId, RequestEntryCardCallback entryCardListener);

    void respondEntryCard(byte[] signedId, RespondEntryCardCallback respondEntryListener);

    /**
     * Same command as updateTime240S, with the 10 s frame from CommandBytes.
     */
    void updateTime10S(byte[] signedId, UpdateTimeCallback timeListener);

    void updateTime240S(byte[] signedId, UpdateTimeCallback timeListener);

    void addCard(byte[] signedId, byte[] cardId, AddCardCallback addCardListener);

    void clearCard(byte[] signedId, ClearCardCallback clearCardListener);

    void setCardStatusListener(byte[] signedId, CardStatusCallback cardStatusListener);

    /**
     * initType and receiptId are passed through as given; the answer comes through the callback.
     */
    void initCard(int initType, byte[] receiptId, InitCardCallback initCardListener);

    void initCardPartly(int initType, byte[] receiptId, int option, InitCardCallback initCardListener);

    /** Forgets the session, so that the next command authenticates again. */
    void resetAuthentication();
}
