package com.brarolia.library.module;

import android.bluetooth.BluetoothDevice;

/**
 * A lock or card reader as its advertisement shows it: its name (the model), the lock's MAC
 * without colons, its cipher id (the id the key server knows it by), the signal strength, and
 * whether its clock asks to be set (1) before it opens.
 */
public class Device {

    private final BluetoothDevice bluetoothDevice;
    private final String name;
    /**
     * Colons are removed, so "AA:BB:CC:DD:EE:FF" is kept as "AABBCCDDEEFF", matching LocalKey's
     * mac.
     */
    private final String lockMac;
    private final String cipherId;
    private final int rssi;
    /**
     * Only 0 or 1: the lowest bit of the advertisement's flag byte.
     */
    private final int needSettingTime;

    public Device(BluetoothDevice bluetoothDevice, String name, String lockMac, String cipherId, int rssi, int needSettingTime) {
        this.bluetoothDevice = bluetoothDevice;
        this.name = name;
        this.lockMac = lockMac;
        this.cipherId = cipherId;
        this.rssi = rssi;
        this.needSettingTime = needSettingTime;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getCipherId() {
        return cipherId;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the flag as an int despite its name. 1 means the clock is set first.
     */
    public int isNeedSettingTime() {
        return needSettingTime;
    }
}
