/*
 * Joins a bound BleService, an SQLite-backed key store and an HTTP client into one shared entry
 * point, so an app can scan for, connect to and operate locks over Bluetooth. Binding starts from
 * setConnectListener. The ServiceConnection fills bleService, and most operations do nothing until
 * it is set. Lock operations look up the stored LocalKey by MAC and decode its AES key. They then
 * chain BLE steps (time calibration, unlock or park-lock, door-time query) through nested
 * callbacks, and upload an unlock record on success when credentials are given. Card features
 * share state across calls: operationKey from getCardReaderPublicKey feeds enterCardReaderMode,
 * initCard and addCard, and cardKey from enterCardReaderMode feeds clearCards and getCardStatus,
 * so they must run in that order.
 */
package com.brarolia.library.bridge;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brarolia.library.api.OnAddCardCallback;
import com.brarolia.library.api.OnBluetoothStateListener;
import com.brarolia.library.api.OnCalibrateTimeCallback;
import com.brarolia.library.api.OnCardStatusCallback;
import com.brarolia.library.api.OnClearCardCallback;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnDeviceScanFailedCallback;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.api.OnGetCardReaderModeKeyCallback;
import com.brarolia.library.api.OnGetCardReaderPublicKeyCallback;
import com.brarolia.library.api.OnInitCardCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.api.OnUserOptParkLockCallback;
import com.brarolia.library.api.OnUserUnlockCallback;
import com.brarolia.library.http.LockHttpApi;
import com.brarolia.library.http.LockHttpClient;
import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.keystore.DeviceCodeMapper;
import com.brarolia.library.keystore.LocalKeyRepository;
import com.brarolia.library.keystore.LockErrorMessages;
import com.brarolia.library.keystore.SqliteLocalKeyRepository;
import com.brarolia.library.module.Device;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.service.BleService;

import java.util.ArrayList;
import java.util.List;

/**
 * APP管理类
 */
public class LockManager {


    /**
     * Shared instance, created lazily by getInstance. The Context passed on that first call is the
     * one kept for binding the service and opening the key store.
     */
    private static LockManager instance;


    /**
     * Bound service that performs the Bluetooth work. It is set in onServiceConnected and cleared
     * by unbindBleService or onServiceDisconnected, so most public methods check it for null first
     * and do nothing when it is absent.
     */
    BleService bleService;

    private Context context;

    /**
     * Told through onConnected once the service binding completes. It is read only inside
     * serviceConnection.
     */
    ConnectListener connectListener;


    /**
     * Holds one LocalKey per lock, found by MAC address. It supplies the AES key for every lock
     * operation and the RSSI threshold for isDeviceInRange.
     */
    LocalKeyRepository keyStore;

    /**
     * Server client used for key sync, unlock-record upload and the card-reader and card-issuing
     * exchanges.
     */
    LockHttpApi httpClient;


    /**
     * Builds both collaborators from the given context. No binding happens here; that waits for
     * setConnectListener.
     */
    private LockManager(Context context) {
        this.context = context;
        httpClient = new LockHttpClient();
        keyStore = new SqliteLocalKeyRepository(context);


    }

    /**
     * Returns the shared instance, creating it on the first call. The context argument of any
     * later call is ignored.
     */
    public static LockManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockManager(context);
        }
        return instance;
    }

    /**
     * 设置BLE Service 连接状态监听
     */
    public void setConnectListener(ConnectListener connectListener) {
        // The listener is stored before binding so that onServiceConnected can find it when the
        // binding completes.
        this.connectListener = connectListener;
        // Binds only while no service is held. A call after binding has completed just replaces
        // the listener, and that new listener gets no onConnected because the connection already
        // fired.
        if (bleService == null) {
            bindBleService();
        }
    }


    private void bindBleService() {
        Intent intent = new Intent(context, BleService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The result arrives
        // asynchronously in serviceConnection, not before this method returns.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops the service's work only when it reports itself working, so repeated calls are
     * harmless.
     */
    public void stopBleWork() {
        if (bleService != null && bleService.isWorking()) {
            bleService.stopWork();
        }
    }

    /**
     * Registers a static scan callback on BleService without checking whether the service is
     * bound. Each found Device is forwarded to the listener, and a null listener simply drops
     * results.
     */
    public void scanDevices(final OnFoundDeviceListener listener) {
            BleService.setScanCallback(new ScanCallback() {
                @Override
                public void onFound(Device device) {
                    if (listener != null) {
                        listener.foundDevice(device);
                    }
                }
            });
    }

    /**
     * Unlike scanDevices, registers the failure callback only when the service is bound, so a call
     * made before binding completes is dropped.
     */
    public void listenScanFailed(final OnDeviceScanFailedCallback callback) {
        if (bleService != null ) {

            BleService.setScanFailedCallback(new ScanFailedCallback() {
                @Override
                public void onFailed(int errorcode) {
                    if (callback != null) {
                        callback.deviceScanFailed(errorcode);
                    }
                }
            });
        }
    }


    /**
     * Starts the service's work. After binding the service is explicitly stopped, so this call is
     * what resumes it.
     */
    public void startBleWork(){
        if (bleService != null ) {
            bleService.startWork();
        }
    }

    /**
     * Wraps the service's connection result. On success the Device passed in is reported, not the
     * BluetoothDevice the service returns. connectPower is passed through unchanged, and nothing
     * happens without a bound service.
     */
    public void connectDevice(final Device device, long connectPower, final OnConnectCallback callback) {
        if(bleService!=null) {
            bleService.connect(device, connectPower, new ConnectResultCallback() {
                @Override
                public void onConnected(BluetoothDevice bluetoothDevice) {
                    if (callback != null) {
                        callback.connectSuccess(device);
                    }
                }

                @Override
                public void onError(int errorcode, String message) {
                    if (callback != null) {
                        callback.connectError(errorcode, message);
                    }
                }
            });
        }
    }

    /**
     * 设置设备连接状态监听
     * 监听连接并执行处理,适用于连接成功后的监听
     */
    public void listenDisconnect(final OnDisconnectCallback callback) {
        // Registers a static disconnect callback directly on BleService, so it works before
        // binding. The device, status and error code are forwarded as received.
        BleService.setDisconnectCallback(new DisconnectCallback() {
            @Override
            public void onDisconnect(Device device, int status, int errorCode) {
                callback.disconnect(device,status,errorCode);
            }
        });
    }


    /**
     * Unbinds and clears bleService. Later operations then become no-ops, and the next
     * setConnectListener binds again.
     */
    public void unbindBleService() {
        if (bleService != null ) {
            context.unbindService(serviceConnection);
            bleService = null;
        }
    }

    public void disconnectDevice(Device device) {

        if (bleService != null ) {
            bleService.disconnect(device);
        }
    }

    /**
     * Compares the scanned signal strength with the threshold stored in the lock's key. For
     * example, a stored RSSI of -70 makes a device at -65 in range and one at -80 out of range. A
     * null device, or a lock with no stored key, gives false.
     */
    public boolean isDeviceInRange(Device device) {

        boolean isInRange = false;

        if (device != null) {
            LocalKey localKey = keyStore.findByMac(device.getLockMac());
            if (localKey != null && device.getRssi() >= localKey.getRssi()) {
                isInRange = true;
            }
        }
        return isInRange;
    }


    /**
     * app开门功能
     */
    public void unlockDoor(String userId, String token, String deviceId, Device device, final OnUserUnlockCallback callback) {
        // Opens the door through up to three chained BLE steps. If the device asks for time
        // setting, the time is calibrated first, then the lock is opened, then the door time is
        // queried. Otherwise the order is unlock, door-time query, then calibration with its
        // result ignored. Success is reported as code 0 with the door time. Any failing step
        // reports its own status and message with -1.
        if (bleService != null ) {
            // The key is found by the lock MAC carried in the Device, and its getAeskey is read
            // without a null check, so the lock must have a stored key.
            final LocalKey localkey = keyStore.findByMac(device.getLockMac());

            // Decoded once and reused for calibration, unlock and door-time query in both
            // branches.
            final byte[] operatorKey = BinaryCodec.decode(localkey.getAeskey());

            // A value of 1 makes calibration a precondition of unlocking. Any other value moves
            // calibration after the door-time query.
            if (device.isNeedSettingTime() == 1) {
                bleService.calibrateTime(operatorKey, new CalibrateTimeCallback() {

                    @Override
                    public void onResult(int status, String message) {
                        if (status == 0) {
                            bleService.unlock(operatorKey, new UnlockCallback() {
                                @Override
                                public void onResult(int status, String message, int openingAngle) {
                                    if (status == 0) {
                                        bleService.queryDoorTime(operatorKey, new TimeResultCallback() {
                                            @Override
                                            public void onResult(int status, String message, int doorTime) {

                                                if (callback != null) {

                                                    // The lock's door time takes priority. Only when it
                                                    // returns -1 is the opening angle from the unlock
                                                    // step reported instead; for example, doorTime -1
                                                    // with openingAngle 90 reports 90.
                                                    if (doorTime == -1) {
                                                        doorTime = openingAngle;
                                                    }
                                                    // The door-time query's own status is not checked,
                                                    // so once the unlock has succeeded this always
                                                    // reports code 0.
                                                    callback.OnUserUnlockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                                }
                                            }
                                        });

                                        // The unlock record is uploaded only when user id, token
                                        // and device id are all non-empty. The upload starts right
                                        // after unlock success, alongside the door-time query, and
                                        // is not reported back to the caller.
                                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                            // Milliseconds divided by 1000 gives whole seconds;
                                            // 12345678 ms becomes 12345.
                                            long time = System.currentTimeMillis() / 1000;
                                            // 上传开门记录
                                            httpClient.uploadUnlockRecord(userId, token, deviceId, localkey.getId(), time);
                                        }
                                    } else {
                                        if (callback != null) {
                                            // The unlock failed, so the lock's status and message
                                            // are passed on with -1 and no door-time query or
                                            // upload takes place.
                                            callback.OnUserUnlockCallback(status, message, -1);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                // Calibration failed, so the chain stops before any unlock
                                // attempt.
                                callback.OnUserUnlockCallback(status, message, -1);
                            }
                        }
                    }
                });
            } else {
                // Branch without prior calibration: unlocking is attempted straight away.
                bleService.unlock(operatorKey, new UnlockCallback() {
                    @Override
                    public void onResult(int status, String message, int openingAngle) {
                        if (status == 0) {
                            bleService.queryDoorTime(operatorKey, new TimeResultCallback() {
                                @Override
                                public void onResult(int status, String message, int doorTime) {

                                    // Calibration here runs after the door-time query whatever
                                    // that query returned, and its result is discarded. It does
                                    // not affect what the caller is told.
                                    bleService.calibrateTime(operatorKey, new CalibrateTimeCallback() {
                                        @Override
                                        public void onResult(int status, String message) {

                                        }
                                    });

                                    if (callback != null) {

                                        if (doorTime == -1) {
                                            doorTime = openingAngle;
                                        }
                                        // Reports success with the door time, or with the opening
                                        // angle when the lock returned -1.
                                        callback.OnUserUnlockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                    }
                                }
                            });

                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                long time = System.currentTimeMillis() / 1000;
                                // 上传开门记录
                                httpClient.uploadUnlockRecord(userId, token, deviceId, localkey.getId(), time);
                            }
                        } else {
                            if (callback != null) {
                                callback.OnUserUnlockCallback(status, message, -1);
                            }
                        }
                    }
                });
            }
        }
    }

    public void optParkLock(String userId, String token, String deviceId, Device device, final OnUserOptParkLockCallback callback) {

        // Same chain as unlockDoor, but it drives the park lock and does nothing for a null
        // device. The key is looked up by the Bluetooth address of the wrapped BluetoothDevice
        // rather than by getLockMac. The AES key is decoded afresh at every step instead of once.
        if (bleService != null && device != null ) {
            String macAddress = device.getBluetoothDevice().getAddress();
            final LocalKey localKey = keyStore.findByMac(macAddress);

            if (device.isNeedSettingTime() == 1) {
                // Calibration is required first here. A non-zero status ends the chain with -1.
                bleService.calibrateTime(BinaryCodec.decode(localKey.getAeskey()), new CalibrateTimeCallback() {
                    @Override
                    public void onResult(int status, String message) {
                        if (status == 0) {
                            bleService.optParkLock(BinaryCodec.decode(localKey.getAeskey()), new LockCallback() {
                                @Override
                                public void onResult(int status, String message, int openingAngle) {
                                    // Only a successful park-lock step leads on to the door-time
                                    // query and the record upload.
                                    if (status == 0) {
                                        bleService.queryDoorTime(BinaryCodec.decode(localKey.getAeskey()), new TimeResultCallback() {
                                            @Override
                                            public void onResult(int status, String message, int doorTime) {
                                                if (callback != null) {

                                                    // Same fallback as for unlocking: a door time of -1
                                                    // is replaced by the opening angle from the
                                                    // park-lock step.
                                                    if (doorTime == -1) {
                                                        doorTime = openingAngle;
                                                    }
                                                    callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                                }
                                            }
                                        });

                                        // Park-lock actions are uploaded through the same
                                        // unlock-record endpoint, under the same
                                        // all-three-non-empty rule.
                                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                            long time = System.currentTimeMillis() / 1000;
                                            httpClient.uploadUnlockRecord(userId, token, deviceId, localKey.getId(), time);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.userOptParkLockCallback(status, message, -1);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.userOptParkLockCallback(status, message, -1);
                            }
                        }
                    }
                });
            } else {
                // No calibration first: the park lock is operated directly, and calibration
                // follows the door-time query.
                bleService.optParkLock(BinaryCodec.decode(localKey.getAeskey()), new LockCallback() {
                    @Override
                    public void onResult(int status, String message, int openingAngle) {
                        if (status == 0) {

                            bleService.queryDoorTime(BinaryCodec.decode(localKey.getAeskey()), new TimeResultCallback() {
                                @Override
                                public void onResult(int status, String message, int doorTime) {

                                    // Post-operation calibration whose result is ignored,
                                    // mirroring the unlock path.
                                    bleService.calibrateTime(BinaryCodec.decode(localKey.getAeskey()), new CalibrateTimeCallback() {
                                        @Override
                                        public void onResult(int status, String message) {

                                        }
                                    });

                                    if (callback != null) {
                                        if (doorTime == -1) {
                                            doorTime = openingAngle;
                                        }
                                        callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                    }
                                }
                            });

                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                long time = System.currentTimeMillis() / 1000;
                                httpClient.uploadUnlockRecord(userId, token, deviceId, localKey.getId(), time);
                            }
                        } else {
                            if (callback != null) {
                                callback.userOptParkLockCallback(status, message, -1);
                            }
                        }
                    }
                });
            }
        }
    }

    public void optParkLockDirect(String userId, String token, String deviceId, Device device, final OnUserOptParkLockCallback callback) {
        // Mirrors optParkLock step for step but calls the service's optParkLockDirect. The only
        // difference in reporting is in the failure branch without calibration.
        if (bleService != null && device != null ) {
            String macAddress = device.getBluetoothDevice().getAddress();
            final LocalKey localKey = keyStore.findByMac(macAddress);

            if (device.isNeedSettingTime() == 1) {
                // Calibration must succeed before the direct park-lock operation is sent.
                bleService.calibrateTime(BinaryCodec.decode(localKey.getAeskey()), new CalibrateTimeCallback() {
                    @Override
                    public void onResult(int status, String message) {
                        if (status == 0) {
                            bleService.optParkLockDirect(BinaryCodec.decode(localKey.getAeskey()), new LockCallback() {
                                @Override
                                public void onResult(int status, String message, int openingAngle) {
                                    if (status == 0) {
                                        bleService.queryDoorTime(BinaryCodec.decode(localKey.getAeskey()), new TimeResultCallback() {
                                            @Override
                                            public void onResult(int status, String message, int doorTime) {
                                                if (callback != null) {

                                                    // A door time of -1 falls back to the opening angle,
                                                    // as in the other lock operations.
                                                    if (doorTime == -1) {
                                                        doorTime = openingAngle;
                                                    }
                                                    callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                                }
                                            }
                                        });

                                        // The record upload follows the same non-empty check and
                                        // seconds timestamp as unlockDoor.
                                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                            long time = System.currentTimeMillis() / 1000;
                                            httpClient.uploadUnlockRecord(userId, token, deviceId, localKey.getId(), time);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.userOptParkLockCallback(status, message, -1);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.userOptParkLockCallback(status, message, -1);
                            }
                        }
                    }
                });
            } else {
                // Direct operation without prior calibration; calibration runs later with its
                // result ignored.
                bleService.optParkLockDirect(BinaryCodec.decode(localKey.getAeskey()), new LockCallback() {
                    @Override
                    public void onResult(int status, String message, int openingAngle) {
                        if (status == 0) {
                            bleService.queryDoorTime(BinaryCodec.decode(localKey.getAeskey()), new TimeResultCallback() {
                                @Override
                                public void onResult(int status, String message, int doorTime) {

                                    bleService.calibrateTime(BinaryCodec.decode(localKey.getAeskey()), new CalibrateTimeCallback() {
                                        @Override
                                        public void onResult(int status, String message) {

                                        }
                                    });

                                    if (callback != null) {
                                        if (doorTime == -1) {
                                            doorTime = openingAngle;
                                        }
                                        callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), doorTime);
                                    }
                                }
                            });

                            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(deviceId)) {
                                long time = System.currentTimeMillis() / 1000;
                                httpClient.uploadUnlockRecord(userId, token, deviceId, localKey.getId(), time);
                            }
                        } else {
                            if (callback != null) {
                                // In this branch a failed operation reports the lock's opening
                                // angle rather than -1 as the third value, unlike every other
                                // failure path in the lock operations.
                                callback.userOptParkLockCallback(status, message, openingAngle);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * The deviceId argument is used as the MAC key for the store lookup. The lookup runs before
     * the service check, and the key's getAeskey is read only when the service is bound.
     */
    public void calibrateTime(String deviceId, final OnCalibrateTimeCallback callback) {
        LocalKey localKey = keyStore.findByMac(deviceId);

        if (bleService != null ) {
            bleService.calibrateTime(BinaryCodec.decode(localKey.getAeskey()), new CalibrateTimeCallback() {
                @Override
                public void onResult(int status, String message) {
                    // The callback is called without a null check, so callers must pass one.
                    callback.calibrateTime(status, message);
                }
            });
        }
    }

    /**
     * Registers a static Bluetooth-state callback on BleService that works without a bound
     * service. Status and message are forwarded to the listener as received.
     */
    public void listenBluetoothState(final OnBluetoothStateListener listener) {

        BleService.setBluetoothStateCallback(new BluetoothStateCallback() {
            @Override
            public void onResult(int status, String message) {
                listener.onBluetoothState(status, message);
            }
        });
    }

    /**
     * Returns whatever the repository holds, which is the set last written by saveLocalKeys or
     * syncUserKeys.
     */
    public ArrayList<LocalKey> getLocalKeys() {
        return keyStore.getAll();
    }

    /**
     * Receives the binding result. The service is taken from the binder, the listener is notified,
     * and then the service's work is stopped, so a freshly bound service is idle until
     * startBleWork.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from BleService's own ServiceBinder.
            bleService = ((BleService.ServiceBinder) service).getService();

            if (connectListener != null) {
                connectListener.onConnected();
            }
            // Runs after the listener is notified, so work the listener starts synchronously
            // inside onConnected is stopped again here.
            stopBleWork();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost. Clearing the field turns
            // later operations into no-ops until a new binding is made.
            bleService = null;
        }
    };

    /**
     * Reports whether the service is working, not merely bound. A bound but idle service, for
     * example right after binding, gives false.
     */
    public boolean isServiceConnected() {
        return bleService != null ? bleService.isWorking() : false;
    }

    /**
     * Writes the given keys through the repository without clearing it first, unlike syncUserKeys.
     */
    public void saveLocalKeys(ArrayList<LocalKey> localKeyList) {
        keyStore.saveAll(localKeyList);
    }

    /**
     * Empties the repository. Lock operations for any lock then find no key until keys are saved
     * or synced again.
     */
    public void clearLocalKeys() {
        keyStore.clear();
    }

    /**
     * Downloads the user's keys, sets each key's device type from its model prefix, then replaces
     * the whole local store. A null resp produces no callback at all.
     */
    public void syncUserKeys(String userId, String userToken, String deviceId, final OnSyncUserKeysCallback callback) {

        httpClient.syncUserKeys(userId, userToken, deviceId, new HttpCallback<Resp<List<LocalKey>>>() {
            @Override
            public void onSuccess(Resp<List<LocalKey>> resp) {
                if (resp != null) {
                    // When the response carries no data the stored keys are left untouched, but
                    // the code and message are still reported.
                    if (resp.getData() != null) {
                        for (LocalKey key : resp.getData()) {

                            // Device type is derived here through DeviceCodeMapper, so the stored
                            // keys carry a type code as well as the server's model.
                            key.setDeviceType(DeviceCodeMapper.prefixToCode(key.getModel()));
                        }
                        // Cleared before saving, so keys the server no longer returns are dropped
                        // locally rather than merged.
                        keyStore.clear();
                        keyStore.saveAll(resp.getData());
                    }
                    if (callback != null) {
                        callback.syncResponse(resp.getCode(), resp.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.syncFailed(t);
                }
            }
        });
    }

    //获取读卡器公钥时服务端返回的操作密钥
    String operationKey;

    /**
     * Checks preconditions in a fixed order, each with its own code: service unbound or empty
     * userId gives -1, no connected device -3, missing device or cipher id -2, and a device that
     * is not the connected one -4. Only then does it ask the server for the operation key. A
     * network failure reports -88, and a non-200 server code is passed through with its message.
     */
    public void getCardReaderPublicKey(String userId, Device device, final OnGetCardReaderPublicKeyCallback callback) {
        if (bleService != null && !TextUtils.isEmpty(userId)) {
            if (bleService.getCurrentDevice() == null) {
                callback.onGetCardReaderPublicKeyCallback(-3, LockErrorMessages.getMessage(-3));
            } else {
                if (device != null && !TextUtils.isEmpty(device.getCipherId())) {
                    // The Device passed in must be the one the service is connected to, compared
                    // by cipher id.
                    if (device.getCipherId().equals(bleService.getCurrentDevice().getCipherId())) {


                        httpClient.getOperationKey(userId, device.getCipherId(), new HttpCallback<Resp<OperationKeyModel>>() {
                            @Override
                            public void onSuccess(Resp<OperationKeyModel> resp) {
                                // The server signals success with code 200. Anything else is
                                // handed to the caller unchanged.
                                if (resp.getCode() == 200) {
                                    String cardReaderPublicKey = resp.getData().getAeskey();

                                    // The key is stored only if it decodes. If decoding gives
                                    // null, nothing is stored and the callback is never called.
                                    if (BinaryCodec.decode(cardReaderPublicKey) != null) {

                                        // Kept as the encoded string and decoded again by each
                                        // later card step that needs it.
                                        operationKey = cardReaderPublicKey;
                                        if (callback != null) {
                                            callback.onGetCardReaderPublicKeyCallback(0, LockErrorMessages.getMessage(0));
                                        }
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onGetCardReaderPublicKeyCallback(resp.getCode(), resp.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                if (callback != null) {
                                    callback.onGetCardReaderPublicKeyCallback(-88, LockErrorMessages.getMessage(-88));
                                }
                            }
                        });
                    } else {
                        callback.onGetCardReaderPublicKeyCallback(-4, LockErrorMessages.getMessage(-4));
                    }
                } else {
                    callback.onGetCardReaderPublicKeyCallback(-2, LockErrorMessages.getMessage(-2));
                }
            }

        } else {
            callback.onGetCardReaderPublicKeyCallback(-1, LockErrorMessages.getMessage(-1));
        }

    }

    /**
     * Set from the key the lock returns in enterCardReaderMode. clearCards and getCardStatus send
     * it, so they depend on that step having run.
     */
    byte[] cardKey = new byte[]{};

    /**
     * Enters card-reader mode through the same precondition checks and codes as
     * getCardReaderPublicKey, then a BLE chain keyed by operationKey: verify time, update the
     * short time setting, request the mode key, and finally the server exchange in
     * getCardReaderModeKey. Each failing step reports its status and message and stops the chain.
     * operationKey must already have been set by getCardReaderPublicKey.
     */
    public void enterCardReaderMode(final String userId, final Device device, final OnEntryCardReaderModeCallback callback) {

        if (bleService != null && !TextUtils.isEmpty(userId)) {
            if (bleService.getCurrentDevice() == null) {
                callback.onEntryCardReaderModeCallback(-3, LockErrorMessages.getMessage(-3));
            } else {
                if (device != null && !TextUtils.isEmpty(device.getCipherId())) {

                    if (device.getCipherId().equals(bleService.getCurrentDevice().getCipherId())) {
                        // Every step in this chain decodes operationKey, which is set only by a
                        // successful getCardReaderPublicKey.
                        bleService.verifyTime("", 0, BinaryCodec.decode(operationKey), new CalibrateTimeCallback() {
                            @Override
                            public void onResult(int status, String message) {

                                if (status == 0) {
                                    Log.i("okhttp:校验时间:", "status为" + 0);
                                    bleService.updateShortTime(BinaryCodec.decode(operationKey), new UpdateTimeCallback() {
                                        @Override
                                        public void onResult(int status, String message) {
                                            if (status == 0) {

                                                Log.i("okhttp:更改10s:", "status为" + 0);
                                                bleService.requestCardReaderModeKey(BinaryCodec.decode(operationKey), new EntryCardCallback() {
                                                    @Override
                                                    public void onResult(int status, String message, byte[] euiKey) {
                                                        if (status == 0) {

                                                            Log.i("okhttp:请求进入发卡模式key:", "status为" + 0);
                                                            // Stored before the server exchange, so cardKey
                                                            // holds the new lock key even if the later steps
                                                            // fail.
                                                            cardKey = euiKey;
                                                            getCardReaderModeKey(userId, device.getCipherId(), euiKey, new OnGetCardReaderModeKeyCallback() {
                                                                @Override
                                                                public void onGetCardReaderModeKeyCallback(int code, String message) {
                                                                    // Both branches forward the same code and message;
                                                                    // only the callback's null check differs.
                                                                    if (code == 0) {
                                                                        if (callback != null) {
                                                                            callback.onEntryCardReaderModeCallback(code, message);
                                                                        }
                                                                    } else if (callback != null) {
                                                                        callback.onEntryCardReaderModeCallback(code, message);
                                                                    }

                                                                }
                                                            });

                                                        } else {
                                                            Log.i("okhttp:请求进入发卡模式:", "status为" + status);
                                                            if (callback != null) {
                                                                callback.onEntryCardReaderModeCallback(status, message);
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {

                                                Log.i("okhttp:更改10s:", "status为" + status);
                                                callback.onEntryCardReaderModeCallback(status, message);
                                            }

                                        }
                                    });
                                } else {

                                    Log.i("okhttp:校验时间:", "status为" + status);
                                    callback.onEntryCardReaderModeCallback(status, message);
                                }
                            }
                        });
                    } else {
                        callback.onEntryCardReaderModeCallback(-4, LockErrorMessages.getMessage(-4));
                    }
                } else {
                    callback.onEntryCardReaderModeCallback(-2, LockErrorMessages.getMessage(-2));
                }
            }
        } else {
            callback.onEntryCardReaderModeCallback(-1, LockErrorMessages.getMessage(-1));
        }

    }

    /**
     * Sends the lock-provided key to the server in encoded form and receives a response key. It
     * then updates the long time setting using euiKey itself as the key, and asks the lock to
     * verify the mode with the decoded response key. A non-200 code is passed through, a network
     * failure reports -88, and a response key that does not decode produces no callback.
     */
    public void getCardReaderModeKey(String userId, String cipherId, final byte[] euiKey, final OnGetCardReaderModeKeyCallback callback) {
        httpClient.fetchCardReaderModeKey(userId, cipherId, BinaryCodec.encode(euiKey), new HttpCallback<Resp<CardReaderModeModel>>() {
            @Override
            public void onSuccess(Resp<CardReaderModeModel> resp) {
                if (resp.getCode() == 200) {
                    final String resKey = resp.getData().getResKey();
                    if (BinaryCodec.decode(resKey) != null) {
                        // This step is keyed with the lock's own euiKey, not with operationKey.
                        bleService.updateLongTime(euiKey, new UpdateTimeCallback() {
                            @Override
                            public void onResult(int status, String message) {
                                if (status == 0) {

                                    Log.i("okhttp:更改240s:", "status为" + 0);
                                    // The server's response key is what the lock checks to confirm
                                    // card-reader mode. A status of 0 here completes the whole
                                    // entry sequence.
                                    bleService.verifyCardReaderMode(BinaryCodec.decode(resKey), new RespondEntryCallback() {

                                        @Override
                                        public void onResult(int status, String message) {
                                            if (status == 0) {

                                                Log.i("okhttp验证发卡模式:", "status为" + 0);
                                                if (callback != null) {
                                                    callback.onGetCardReaderModeKeyCallback(0, LockErrorMessages.getMessage(0));
                                                }
                                            } else {

                                                Log.i("okhttp验证发卡模式:", "status为" + status);

                                                if (callback != null) {
                                                    callback.onGetCardReaderModeKeyCallback(status, message);
                                                }
                                            }
                                        }
                                    });
                                } else {

                                    Log.i("okhttp:更改240s:", "status为" + status);
                                    // A failed time update is reported without calling
                                    // verifyCardReaderMode.
                                    callback.onGetCardReaderModeKeyCallback(status, message);
                                }
                            }
                        });
                    }
                } else {
                    if (callback != null) {
                        callback.onGetCardReaderModeKeyCallback(resp.getCode(), resp.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (callback != null) {
                    callback.onGetCardReaderModeKeyCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }
        });
    }


    /**
     * Asks the server for a card id, parses it as an int and has the lock initialise a card with
     * it, using operationKey. Integer.valueOf throws NumberFormatException on a non-numeric id.
     * Nothing happens without a bound service, and a network failure reports -88.
     */
    public void initCard(String userId, final OnInitCardCallback callback) {
        if (bleService != null) {
            httpClient.getCardId(userId, new HttpCallback<Resp<CardIdModel>>() {
                @Override
                public void onSuccess(Resp<CardIdModel> resp) {
                    if (resp.getCode() == 200) {

                        // operationKey is decoded here, so getCardReaderPublicKey must have
                        // succeeded beforehand.
                        bleService.initCard(Integer.valueOf(resp.getData().getCardId()), BinaryCodec.decode(operationKey), new InitCardCallback() {

                            @Override
                            public void onResult(int status, String message) {
                                if (status == 0) {
                                    if (callback != null) {
                                        callback.onInitCardCallback(0, LockErrorMessages.getMessage(0));
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onInitCardCallback(status, message);
                                    }
                                }
                            }
                        });

                    } else {
                        if (callback != null) {
                            callback.onInitCardCallback(resp.getCode(), resp.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (callback != null) {
                        callback.onInitCardCallback(-88, LockErrorMessages.getMessage(-88));
                    }
                }
            });
        }
    }

    /**
     * Same as initCard, but the lock writes the card at the given cardIndex. The index is passed
     * straight to the service without a range check here.
     */
    public void initCardByIndex(final int cardIndex, String userId, final OnInitCardCallback callback) {
        if (bleService != null ) {
            httpClient.getCardId(userId, new HttpCallback<Resp<CardIdModel>>() {
                @Override
                public void onSuccess(Resp<CardIdModel> resp) {
                    if (resp.getCode() == 200) {

                        // The server id, the decoded operationKey and the caller's index all go
                        // into a single BLE request.
                        bleService.initCardAtIndex(Integer.valueOf(resp.getData().getCardId()), BinaryCodec.decode(operationKey), cardIndex, new InitCardCallback() {

                            @Override
                            public void onResult(int status, String message) {
                                if (status == 0) {
                                    if (callback != null) {
                                        callback.onInitCardCallback(0, LockErrorMessages.getMessage(0));
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onInitCardCallback(status, message);
                                    }
                                }
                            }
                        });

                    } else {
                        if (callback != null) {
                            callback.onInitCardCallback(resp.getCode(), resp.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (callback != null) {
                        callback.onInitCardCallback(-88, LockErrorMessages.getMessage(-88));
                    }
                }
            });
        }
    }

    /**
     * Queue of encoded card unique ids waiting to be written. It is shared by all addCard calls,
     * so a second call before the first finishes appends to the same queue.
     */
    ArrayList<String> cardData=new ArrayList<>();

    /**
     * Asks the server for one unique id per card for the given rooms, appends them to cardData and
     * hands the queue to addCardsInQueue. A non-200 code is passed through, a network failure
     * reports -88, and nothing happens without a bound service or with an empty userId.
     */
    public void addCard(String userId, Device device, final String[]  targetRoom, final OnAddCardCallback callback) {
        if (bleService != null && !TextUtils.isEmpty(userId)) {

            StringBuilder roomData=new StringBuilder();

            for (int i=0;i<targetRoom.length;i++){
                roomData.append(targetRoom[i]).append(",");
            }
            // Removes the trailing comma left by the loop; for example, rooms {"101","102"} become
            // "101,102".
            roomData.deleteCharAt(roomData.length()-1);
            Log.i("MiddleLayer","okhttp发卡targetRoom:"+roomData.toString());

            httpClient.getCardUniqueIds(userId, device.getCipherId(), roomData.toString(), new HttpCallback<Resp<List<Unique>>>() {
                @Override
                public void onSuccess(Resp<List<Unique>> resp) {
                    if (resp.getCode() == 200) {

                        // Ids are appended in server order, which is the order the lock receives
                        // them.
                        for (int i=0;i<resp.getData().size() ;i++){
                            cardData.add(resp.getData().get(i).getUniqueId());
                        }
                        Log.i("MiddleLayer","okhttp发卡:cardData="+cardData.size());
                        addCardsInQueue(callback);
                    } else {
                        if (callback != null) {
                            callback.onAddCardCallback(resp.getCode(), resp.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (callback != null) {
                        callback.onAddCardCallback(-88, LockErrorMessages.getMessage(-88));
                    }
                }
            });
        }
    }

    /**
     * Writes the queue to the lock one card at a time. Each success removes the head and calls
     * this method again from the callback, so writes never overlap. For example, three ids lead to
     * three BLE writes and a single final callback with 0. Any failure clears the rest of the
     * queue and reports that status. An empty queue on entry produces no callback.
     */
    public void addCardsInQueue(final OnAddCardCallback callback ){
        if (!cardData.isEmpty()){
            // The head id and operationKey are both decoded from their stored string form for each
            // write.
            bleService.addCard(BinaryCodec.decode(cardData.get(0)), BinaryCodec.decode(operationKey), new AddCardCallback() {

                @Override
                public void onResult(int status, String message) {

                    if (status == 0) {
                            // The head is removed only after the lock confirms it, so an id stays
                            // queued while its write is in flight.
                            cardData.remove(0);
                            Log.i("MiddleLayer","okhttp发卡:size="+cardData.size());
                            if (cardData.size()==0){
                                if (callback != null) {
                                    callback.onAddCardCallback(0, LockErrorMessages.getMessage(0));
                                }
                            }else {
                                addCardsInQueue(callback);
                            }

                    } else {
                        // Dropping the remaining ids means a later addCard starts from a fresh
                        // queue, not from a partly written batch.
                        cardData.clear();
                        if (callback != null) {
                            callback.onAddCardCallback(status, message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the lock to clear its cards, authorised by the cardKey from enterCardReaderMode. A
     * status of 0 is reported with the standard message; any other status is passed through with
     * the lock's message.
     */
    public void clearCards(final OnClearCardCallback callback) {
        if (bleService != null ) {
            bleService.clearCards(cardKey, new ClearCardCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status == 0) {
                        if (callback != null) {
                            callback.onClearCardCallback(0, LockErrorMessages.getMessage(0));
                        }
                    } else {
                        if (callback != null) {
                            callback.onClearCardCallback(status, message);
                        }

                    }
                }
            });

        }
    }

    /**
     * Reads the lock's card totals and index data using cardKey and passes every field through
     * unchanged, with no status translation. It calls bleService and the callback directly, so the
     * service must be bound and a callback given.
     */
    public void getCardStatus(final OnCardStatusCallback callback) {
        bleService.getCardStatus(cardKey, new CardStatusCallback() {
            @Override
            public void onResult(int status, String message, int cardTotalNum, int cardSurplusNum, byte[] cardAllIndex, byte[] cardRemainIndex) {
                callback.onCardStatusCallback(status, message, cardTotalNum, cardSurplusNum, cardAllIndex, cardRemainIndex);

            }
        });
    }

}
