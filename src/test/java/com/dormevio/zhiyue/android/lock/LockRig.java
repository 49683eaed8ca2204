package com.dormevio.zhiyue.android.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.brarolia.device.LockDevice;
import com.brarolia.library.EdenApi;
import com.brarolia.library.bridge.LockManager;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.service.BleService;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.LockArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The tests' side of the locks: the backend with its key server, the app's EdenApi with the
 * library's BleService bound as Android binds it, and lock stand-ins that Robolectric's Bluetooth
 * shadows reach: a lock advertises to the scan, and a GATT connection to it talks to it.
 */
final class LockRig {

    final BackendServer backend;
    final ZhiyueApplication app;
    final LockArea.LockState server;
    final LockArea.Account account;
    /**
     * Robolectric shadows this adapter; the tests enable it and register scan results on its
     * scanner.
     */
    final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    final BleService service;
    final EdenApi edenApi;
    final LockManager manager;
    private final SecureRandom random = new SecureRandom();
    private final Map<LockDevice, LockArea.Lock> records = new HashMap<>();

    LockRig() throws Exception {
        // LockManager keeps one instance a process; each test starts with a new one
        Field instance = LockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target is null. It must be cleared before getInstance below,
        // or a manager from an earlier test is handed back.
        instance.set(null, null);
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        shadowOf(adapter).setEnabled(true);
        service = Robolectric.buildService(BleService.class).create().get();
        // Any bindService for the BleService component now receives this service's binder, so the
        // app talks to the same instance that the field holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), service.onBind(null));
        edenApi = ZhiyueApplication.getEdenApi();
        manager = LockManager.getInstance(app);
        // Runs work the binding posted to the main looper, such as its connection callback, before
        // any test uses the manager.
        idle();
        server = backend.getData().state(LockArea.LockState.class);
        // Every key and operator grant made by this rig goes to this one account.
        account = server.account(backend.getData().users.create("alice", "13900000001", "secret").id);
    }

    void stop() {
        backend.stop();
    }

    /** A lock (or card reader, by its model) that the server knows and the scan finds. */
    LockDevice addLock(final String mac, String model) {
        byte[] cipherId = bytes(4);
        byte[] operationKey = bytes(16);
        final LockDevice lock = new LockDevice(mac, model, cipherId, operationKey);
        // The server keeps the cipher id as hex (4 bytes give 8 characters) and the MAC without
        // colons, so "AA:BB:CC:00:01:01" becomes "AABBCC000101". That is also the form
        // Device.getLockMac reports. Locks not added here give null from records.
        records.put(lock, server.addLock(BinaryCodec.toHexString(cipherId), mac.replace(":", ""), model, operationKey));
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // This runs on each connectGatt to this address, so a reconnect gets a fresh attach.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(lock.gattService());
            for (BluetoothGattCharacteristic characteristic : lock.gattService().getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(characteristic);
            }
            // The lock wraps the app's callback, so it sees every write and can answer through it.
            shadowGatt.setGattCallback(lock.attach(gatt, shadowGatt.getGattCallback()));
            // Posted rather than run inline, so connectGatt returns first and the connection
            // arrives only when the looper idles.
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(mac));
        });
        // Every later scan reports this lock at -60 dBm.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(lock.advertisement(device, -60));
        return lock;
    }

    /** Gives the user a key to the lock on the server and in the lock; seconds, 0 is open. */
    byte[] giveKey(LockDevice lock, String keyId, long validBegin, long validEnd) {
        byte[] key = giveServerKey(lock, keyId, validBegin, validEnd);
        // The same bytes and validity go into the lock, so the server's copy and the lock's copy
        // match.
        lock.addKey(key, validBegin, validEnd);
        return key;
    }

    /** A key that the server hands out but the lock does not hold. */
    byte[] giveServerKey(LockDevice lock, String keyId, long validBegin, long validEnd) {
        // A new random 16-byte key that is never put into the lock.
        byte[] key = bytes(16);
        server.addKey(account, records.get(lock), keyId, key, "door " + keyId, validBegin, validEnd);
        return key;
    }

    /** Lets the user operate the card reader. */
    void makeOperator(LockDevice cardReader) {
        server.addOperator(records.get(cardReader), account);
    }

    byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    static void idle() {
        // Runs what is due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (the key server answers on OkHttp's threads). */
    static void await(BooleanSupplier done) {
        // Uses wall-clock time because the answers come from real threads. The limit is 10
        // seconds.
        long end = System.currentTimeMillis() + 10_000;
        // Idles first, so a condition already met by posted work passes without sleeping.
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Gives the OkHttp threads time to answer; the idle below then runs what they
                // posted.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    static void advance(Duration duration) {
        // Moves the looper clock forward by the duration and runs the delayed tasks that fall
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
