package com.brarolia.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarolia.library.api.OnAddCardCallback;
import com.brarolia.library.api.OnCardStatusCallback;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.api.OnGetCardReaderPublicKeyCallback;
import com.brarolia.library.api.OnInitCardCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.bridge.ConnectListener;
import com.brarolia.library.bridge.LockManager;
import com.brarolia.library.config.LibraryConfig;
import com.brarolia.library.module.Device;

/**
 * What the app calls: LockManager's jobs for the user whose keys were synced last. Making it
 * points the library at the key server and binds the BLE service.
 */
public class EdenApi {

    private final LockManager lockManager;
    private final String deviceId;
    /**
     * onConnected's work is posted to the main thread, so it runs after the manager's current call
     * has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until syncUserKeys runs; every card job passes whatever value it holds at that moment.
     */
    private String userId;
    /**
     * Remembers the last start or stop, so a service that binds later starts a scan only if one is
     * still wanted.
     */
    private boolean scanWanted;

    /**
     * @param serverUrl the key server, up to and including the last "/"
     * @param deviceId  the id that the key server knows this phone by
     */
    public EdenApi(Context context, String serverUrl, String deviceId) {
        // Static, so every EdenApi and every HTTP call share the last URL set here.
        LibraryConfig.SERVER_URL = serverUrl;
        this.deviceId = deviceId;
        // The manager gets the application context, never the one passed in.
        lockManager = LockManager.getInstance(context.getApplicationContext());
        lockManager.setConnectListener(new ConnectListener() {
            @Override
            public void onConnected() {
                // The manager stops the service's work right after this, so a scan asked for
                // before the service was bound starts once that is done.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanWanted) {
                            lockManager.startBleWork();
                        }
                    }
                });
            }
        });
    }

    /** Syncs the user's keys into the phone; later card jobs run for this user. */
    public void syncUserKeys(String accId, String token, OnSyncUserKeysCallback callback) {
        // Set before the sync answers, so card jobs use this user even if the sync fails.
        userId = accId;
        lockManager.syncUserKeys(accId, token, deviceId, callback);
    }

    public void setOnFoundDeviceListener(OnFoundDeviceListener listener) {
        // Only hands over the listener; startBleWork is called by startScanDevice.
        lockManager.scanDevices(listener);
    }

    public void startScanDevice() {
        // Set first, so a bind that completes later still starts the scan.
        scanWanted = true;
        lockManager.startBleWork();
    }

    public void stopScanDevice() {
        scanWanted = false;
        lockManager.stopBleWork();
    }

    public void connectDevice(Device device, long timeoutMillis, OnConnectCallback callback) {
        lockManager.connectDevice(device, timeoutMillis, callback);
    }

    public void disConnect(Device device) {
        lockManager.disconnectDevice(device);
    }

    public void setOnDisconnectCallback(OnDisconnectCallback callback) {
        lockManager.listenDisconnect(callback);
    }

    /**
     * Puts the connected card reader into card-issuing mode: fetches its operation key from the
     * server, then runs the mode exchange with the reader.
     */
    public void entryCardReaderMode(final Device device, final OnEntryCardReaderModeCallback callback) {
        // userId is read again when the key arrives, so a sync in between changes whose reader
        // mode this becomes.
        lockManager.getCardReaderPublicKey(userId, device, new OnGetCardReaderPublicKeyCallback() {
            @Override
            public void onGetCardReaderPublicKeyCallback(int code, String message) {
                // Only code 0 goes on to the reader; any other code and its message go straight to
                // the caller.
                if (code == 0) {
                    lockManager.enterCardReaderMode(userId, device, callback);
                } else {
                    callback.onEntryCardReaderModeCallback(code, message);
                }
            }
        });
    }

    public void cardStatus(OnCardStatusCallback callback) {
        lockManager.getCardStatus(callback);
    }

    public void initCard(OnInitCardCallback callback) {
        lockManager.initCard(userId, callback);
    }

    public void initCardPartly(int cardIndex, OnInitCardCallback callback) {
        lockManager.initCardByIndex(cardIndex, userId, callback);
    }

    /** Issues a card for each room on the connected reader. */
    public void addCard(Device device, String[] rooms, OnAddCardCallback callback) {
        lockManager.addCard(userId, device, rooms, callback);
    }
}
