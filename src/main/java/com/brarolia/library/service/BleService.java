/*
 * Finds locks by their advertisements and drives one GATT connection to them, handing every lock
 * command to a LockBleClient that owns the protocol state. Scan results pass through toDevice to
 * the static scan callback. connect opens GATT and reports the device as connected only after
 * service discovery, while a main-thread timeout runs against that wait. GATT events (write done,
 * descriptor done, notifications) go on to the client, which needs the connection up and its
 * services found before any lock command can work. The four static callbacks are shared by every
 * instance and outlive it, while the connection fields belong to the bound instance.
 */
package com.brarolia.library.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brarolia.library.ble.LockBleClient;
import com.brarolia.library.bridge.AddCardCallback;
import com.brarolia.library.bridge.BluetoothStateCallback;
import com.brarolia.library.bridge.CalibrateTimeCallback;
import com.brarolia.library.bridge.CardStatusCallback;
import com.brarolia.library.bridge.ClearCardCallback;
import com.brarolia.library.bridge.ConnectResultCallback;
import com.brarolia.library.bridge.DisconnectCallback;
import com.brarolia.library.bridge.EntryCardCallback;
import com.brarolia.library.bridge.InitCardCallback;
import com.brarolia.library.bridge.LockCallback;
import com.brarolia.library.bridge.RespondEntryCallback;
import com.brarolia.library.bridge.ScanCallback;
import com.brarolia.library.bridge.ScanFailedCallback;
import com.brarolia.library.bridge.TimeResultCallback;
import com.brarolia.library.bridge.UnlockCallback;
import com.brarolia.library.bridge.UpdateTimeCallback;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.keystore.LockErrorMessages;
import com.brarolia.library.module.Device;

import java.util.Arrays;

/**
 * The Bluetooth side of the library: scans for locks and card readers, keeps one GATT connection
 * and runs the lock protocol (LockBleClient) over it. A lock advertises its name (the model) and
 * manufacturer data under LOCK_MANUFACTURER_ID: four bytes of cipher id, then a flag byte whose
 * lowest bit asks for the clock to be set.
 */
public class BleService extends Service {

    /**
     * Key of the manufacturer-specific data in a lock's advertisement; a result without data under
     * this key never becomes a Device.
     */
    public static final int LOCK_MANUFACTURER_ID = 0x0A5A;

    /**
     * Static, so a caller can set these before the service is created or bound; nothing here
     * clears them, so each stays set until a caller passes null.
     */
    private static ScanCallback scanCallback;
    private static ScanFailedCallback scanFailedCallback;
    private static DisconnectCallback disconnectCallback;
    private static BluetoothStateCallback bluetoothStateCallback;

    public static void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    public static void setScanFailedCallback(ScanFailedCallback callback) {
        scanFailedCallback = callback;
    }

    public static void setDisconnectCallback(DisconnectCallback callback) {
        disconnectCallback = callback;
    }

    public static void setBluetoothStateCallback(BluetoothStateCallback callback) {
        bluetoothStateCallback = callback;
    }

    public class ServiceBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final ServiceBinder binder = new ServiceBinder();
    /**
     * Runs connectTimeout on the main thread; the same handler removes it once an attempt ends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the protocol and authentication state for the one connection. It is reset on every new
     * connect and on every disconnect, so a key must authenticate again after reconnecting.
     */
    private final LockBleClient client = new LockBleClient();
    private BluetoothAdapter adapter;
    /**
     * True from startScan until stopWork, a scan failure or the adapter turning off; it keeps
     * startScan and stopScan in pairs.
     */
    private boolean working;
    private BluetoothGatt gatt;
    private Device currentDevice;
    /**
     * connectingDevice and connectCallback are set only while an attempt is pending. Whichever
     * comes first, connectFailed or a successful service discovery, clears both, so the callback
     * hears of the attempt only once.
     */
    private Device connectingDevice;
    private ConnectResultCallback connectCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter stays null on hardware without Bluetooth; startWork checks for that, and
        // connect never uses it.
        adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Paired with the unregister in onDestroy, so stateReceiver hears adapter changes for as
        // long as the service lives.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stateReceiver);
        stopWork();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // ========== scanning ==========

    /** Starts the scan; found devices go to the scan callback. Needs Bluetooth on. */
    public void startWork() {
        // There is no scanner when there is no adapter or it is off; that case goes out as
        // SCAN_FAILED_INTERNAL_ERROR through the same callback as real scan failures.
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            if (scanFailedCallback != null) {
                scanFailedCallback.onFailed(android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            }
            return;
        }
        // A second call while scanning starts nothing, so leScanCallback is never registered
        // twice.
        if (!working) {
            working = true;
            scanner.startScan(leScanCallback);
        }
    }

    public void stopWork() {
        // After onScanFailed or the adapter turning off, working is already false, so no stopScan
        // is sent for a scan that has already ended.
        if (working) {
            working = false;
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(leScanCallback);
            }
        }
    }

    public boolean isWorking() {
        return working;
    }

    private final android.bluetooth.le.ScanCallback leScanCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Every advertisement is filtered here, and results that are not locks are dropped
            // silently.
            Device device = toDevice(result);
            if (device != null && scanCallback != null) {
                scanCallback.onFound(device);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Clearing the flag lets the next startWork start a fresh scan instead of treating
            // this one as still running.
            working = false;
            if (scanFailedCallback != null) {
                scanFailedCallback.onFailed(errorCode);
            }
        }
    };

    /** The lock that the advertisement shows, or null for any other device. */
    static Device toDevice(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(LOCK_MANUFACTURER_ID);
        // Five bytes are needed: four of cipher id, then the flag byte. For data 12 34 56 78 03
        // the cipher id is the hex text of the first four bytes and the flag is 03 & 0x01 = 1, so
        // the lock asks for its clock to be set; a flag byte of 02 gives 0.
        if (data == null || data.length < 5) {
            return null;
        }
        BluetoothDevice bluetoothDevice = result.getDevice();
        String name = record.getDeviceName() != null ? record.getDeviceName() : bluetoothDevice.getName();
        // The advertised name wins over the device's own name. The address loses its colons, which
        // leaves twelve hex digits as the device's id.
        return new Device(bluetoothDevice, name, bluetoothDevice.getAddress().replace(":", ""),
                BinaryCodec.toHexString(Arrays.copyOfRange(data, 0, 4)), result.getRssi(), data[4] & 0x01);
    }

    // ========== connection ==========

    /**
     * Connects to the device; the callback hears of it once its services are found, or gets -87
     * when that has not happened within timeoutMillis or the connection fails, -2 for no device.
     */
    public void connect(Device device, long timeoutMillis, ConnectResultCallback callback) {
        // Reported at once with -2, and no state changes; the callback itself must not be null.
        if (device == null || device.getBluetoothDevice() == null) {
            callback.onError(-2, LockErrorMessages.getMessage(-2));
            return;
        }
        // Only one connection is kept, so an earlier one is closed and forgotten before the new
        // attempt.
        if (gatt != null) {
            gatt.close();
            gatt = null;
            currentDevice = null;
        }
        // Ends any attempt still pending: its callback gets -87, and its timeout is removed before
        // the new one is posted.
        connectFailed();
        client.resetAuthentication();
        connectingDevice = device;
        connectCallback = callback;
        // The timeout is posted before connectGatt, so an attempt that never reports back still
        // ends with -87 after timeoutMillis.
        handler.postDelayed(connectTimeout, timeoutMillis);
        // autoConnect false asks for a direct connection, over the LE transport even on dual-mode
        // devices.
        gatt = device.getBluetoothDevice().connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            connectFailed();
        }
    };

    private void connectFailed() {
        // The timeout is removed first so it cannot fire after the attempt has ended. The callback
        // is copied and cleared before it is called; clearing it after the call would wipe a new
        // attempt started from inside the callback.
        handler.removeCallbacks(connectTimeout);
        ConnectResultCallback callback = connectCallback;
        connectCallback = null;
        connectingDevice = null;
        if (callback != null) {
            callback.onError(-87, LockErrorMessages.getMessage(-87));
        }
    }

    public void disconnect(Device device) {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /** The device whose connection is up, or null. */
    public Device getCurrentDevice() {
        return currentDevice;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            // Services are requested only on a successful connect. A connected state with an error
            // status is left alone, and the timeout ends that attempt.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The device is picked before the fields are cleared, so the disconnect callback
                // hears about the connected device or, if there is none, the one being connected.
                bluetoothGatt.close();
                Device device = currentDevice != null ? currentDevice : connectingDevice;
                // A late disconnect from an older GATT leaves a newer connection in place.
                if (bluetoothGatt == gatt) {
                    gatt = null;
                }
                currentDevice = null;
                client.resetAuthentication();
                // A disconnect during a pending attempt fails it with -87 at once instead of
                // waiting for the timeout.
                connectFailed();
                if (disconnectCallback != null && device != null) {
                    disconnectCallback.onDisconnect(device, status, newState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            // After a failed discovery the timeout ends the attempt. With no attempt pending, as
            // after a timeout, the discovery is ignored.
            if (status != BluetoothGatt.GATT_SUCCESS || connectCallback == null) {
                return;
            }
            // The client learns the characteristics before the caller hears of the connection, so
            // commands sent from onConnected can find them.
            client.discoverServices(bluetoothGatt);
            handler.removeCallbacks(connectTimeout);
            currentDevice = connectingDevice;
            ConnectResultCallback callback = connectCallback;
            connectCallback = null;
            connectingDevice = null;
            callback.onConnected(bluetoothGatt.getDevice());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each finished write, whatever its status, lets the client send its next queued
            // packet.
            client.flushSendQueue();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            // Each finished descriptor write lets the client go on to its next subscription.
            client.resubscribeSecondNotify(bluetoothGatt);
        }

        // Android 13 and later call this overload with the value; older versions call the one
        // below, which reads the value from the characteristic. Both reach the same client method.
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            client.onCharacteristicChanged(characteristic, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            client.onCharacteristicChanged(characteristic, characteristic.getValue());
        }
    };

    // ========== Bluetooth state ==========

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // The scan ends with the adapter, so the flag is cleared without a stopScan; a missing
            // extra reads as ERROR and only reaches the callback.
            if (state == BluetoothAdapter.STATE_OFF) {
                working = false;
            }
            if (bluetoothStateCallback != null) {
                bluetoothStateCallback.onResult(state, stateText(state));
            }
        }
    };

    /**
     * One text per adapter state; STATE_TURNING_OFF and any other value, ERROR included, share the
     * default text.
     */
    static String stateText(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                return "蓝牙已打开";
            case BluetoothAdapter.STATE_OFF:
                return "蓝牙已关闭";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "蓝牙正在打开";
            default:
                return "蓝牙正在关闭";
        }
    }

    // ========== lock commands (each authenticates with its key unless the connection has) ==========

    public void unlock(byte[] key, UnlockCallback callback) {
        // unlock, optParkLock and optParkLockDirect send the same client request and differ only
        // in the callback type.
        client.readDeviceInfo(key, callback);
    }

    /** A parking lock opens with the same command as a door. */
    public void optParkLock(byte[] key, LockCallback callback) {
        client.readDeviceInfo(key, callback);
    }

    public void optParkLockDirect(byte[] key, LockCallback callback) {
        client.readDeviceInfo(key, callback);
    }

    /**
     * The protocol has no door-time command, so the answer is always "no door time" (-1), which
     * the caller replaces with the opening angle.
     */
    public void queryDoorTime(byte[] key, TimeResultCallback callback) {
        // Answered at once with code 0 and -1; neither the key nor the connection is used.
        callback.onResult(0, LockErrorMessages.getMessage(0), -1);
    }

    public void calibrateTime(byte[] key, CalibrateTimeCallback callback) {
        // Plain calibration passes no phone number and member id 0, where verifyTime passes the
        // caller's.
        client.calibrateTime("", 0, key, callback);
    }

    public void verifyTime(String phoneNumber, int memberId, byte[] key, CalibrateTimeCallback callback) {
        client.calibrateTime(phoneNumber, memberId, key, callback);
    }

    public void updateShortTime(byte[] key, UpdateTimeCallback callback) {
        // The short update maps to the client's updateTime10S, and the long one below maps to
        // updateTime240S.
        client.updateTime10S(key, callback);
    }

    public void updateLongTime(byte[] key, UpdateTimeCallback callback) {
        client.updateTime240S(key, callback);
    }

    public void requestCardReaderModeKey(byte[] key, EntryCardCallback callback) {
        client.requestEntryCard(key, callback);
    }

    public void verifyCardReaderMode(byte[] resKey, RespondEntryCallback callback) {
        client.respondEntryCard(resKey, callback);
    }

    public void initCard(int cardId, byte[] key, InitCardCallback callback) {
        client.initCard(cardId, key, callback);
    }

    public void initCardAtIndex(int cardId, byte[] key, int cardIndex, InitCardCallback callback) {
        // The card index goes to the client's initCardPartly, unlike initCard above.
        client.initCardPartly(cardId, key, cardIndex, callback);
    }

    public void addCard(byte[] uniqueId, byte[] key, AddCardCallback callback) {
        client.addCard(uniqueId, key, callback);
    }

    public void clearCards(byte[] key, ClearCardCallback callback) {
        client.clearCard(key, callback);
    }

    /** The card reader's reports about the card on it go to the callback from now on. */
    public void getCardStatus(byte[] key, CardStatusCallback callback) {
        // Registers a listener instead of sending a one-shot request; the key is handed over with
        // it.
        client.setCardStatusListener(key, callback);
    }
}
