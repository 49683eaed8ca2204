/*
 * Exercises the lock library through a LockRig, which supplies simulated locks, a server, an
 * account and a Bluetooth adapter. Every callback appends its arguments to results as an Object
 * array, and awaitResult hands them back one at a time in arrival order. That shared cursor means
 * each test must consume results in the order its calls produce them. The helpers build on one
 * another: scan finds a Device, connect scans and connects, sync loads the account's keys, and
 * enterCardMode does all of that and then switches a reader into card mode. The tests then unlock,
 * calibrate clocks, set time windows, issue cards, and watch the Bluetooth state.
 */
package com.dormevio.zhiyue.android.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;

import com.brarolia.device.LockDevice;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.keystore.LockErrorMessages;
import com.brarolia.library.module.Device;
import com.brarolia.library.module.LocalKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock jobs (map part 1, jobs 1 to 8), each from the call that the app's EdenApi makes, or
 * from LockManager's where the app offers none.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    LockRig rig;
    /**
     * Filled from callbacks that may run on other threads, and read only through awaitResult.
     */
    final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        rig = new LockRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    void record(Object... result) {
        results.add(result);
    }

    /**
     * Index of the next unread result. It only moves forward, so a result that is never awaited
     * shifts every later read by one.
     */
    int seen;

    /** The next result, in the order they came. */
    Object[] awaitResult() {
        LockRig.await(() -> results.size() > seen);
        return results.get(seen++);
    }

    OnSyncUserKeysCallback syncCallback() {
        return new OnSyncUserKeysCallback() {
            @Override
            public void syncResponse(int code, String message) {
                record(code, message);
            }

            @Override
            public void syncFailed(Throwable throwable) {
                // A failure is recorded with code -1 and the throwable itself in place of the
                // message.
                record(-1, throwable);
            }
        };
    }

    /** Scans and returns the device found at the address. */
    Device scan(String address) {
        final Device[] found = new Device[1];
        rig.edenApi.setOnFoundDeviceListener(device -> {
            // Lock MACs are compared without colons, so "AA:BB:CC:00:00:01" matches
            // "AABBCC000001".
            if (device.getLockMac().equals(address.replace(":", ""))) {
                found[0] = device;
            }
        });
        // The scan is stopped first so the start really begins a new one. Idling then runs it, and
        // if nothing matched, null is returned.
        rig.edenApi.stopScanDevice();
        rig.edenApi.startScanDevice();
        LockRig.idle();
        return found[0];
    }

    @Test
    public void syncsTheUsersKeysIntoTheLocalStore() {
        LockDevice lock = rig.addLock("AA:BB:CC:00:00:01", "ISD-101");
        rig.giveKey(lock, "k1", 0, 0);

        rig.edenApi.syncUserKeys(rig.account.accId, rig.account.token, syncCallback());

        assertEquals(200, awaitResult()[0]);
        List<LocalKey> keys = rig.manager.getLocalKeys();
        assertEquals(1, keys.size());
        assertEquals("AABBCC000001", keys.get(0).getMac());
        // The key's device type comes back as the string "0".
        assertEquals("0", keys.get(0).getDeviceType());
        assertEquals("k1", keys.get(0).getId());

        // A stale token gets 401, and the key already stored stays, so a refused sync does not
        // wipe the local store.
        rig.edenApi.syncUserKeys(rig.account.accId, "stale token", syncCallback());
        Object[] refused = awaitResult();

        assertEquals(401, refused[0]);
        assertEquals(1, rig.manager.getLocalKeys().size());
    }

    /** Syncs the user's keys (which also names the user for the card jobs). */
    void sync() {
        rig.edenApi.syncUserKeys(rig.account.accId, rig.account.token, syncCallback());
        assertEquals(200, awaitResult()[0]);
    }

    OnConnectCallback connectCallback() {
        return new OnConnectCallback() {
            @Override
            public void connectSuccess(Device device) {
                record("connected", device);
            }

            @Override
            public void connectError(int status, String message) {
                record(status, message);
            }
        };
    }

    Device connect(String address) {
        Device device = scan(address);
        // The time-out is in milliseconds, so ten seconds. connect asserts success and fails the
        // test otherwise.
        rig.edenApi.connectDevice(device, 10000L, connectCallback());
        assertEquals("connected", awaitResult()[0]);
        return device;
    }

    @Test
    public void findsConnectsAndDisconnectsALock() {
        LockDevice lock = rig.addLock("AA:BB:CC:00:00:02", "ISD-102");

        Device device = scan(lock.address);

        assertEquals(BinaryCodec.toHexString(lock.cipherId), device.getCipherId());
        assertEquals("ISD-102", device.getName());
        // The scan reports the cipher id as hex and flags that the lock needs its time set, which
        // the unlock below then does.
        assertEquals(1, device.isNeedSettingTime());

        rig.edenApi.setOnDisconnectCallback((dropped, status, newState) -> record("disconnected", dropped, newState));
        rig.edenApi.connectDevice(device, 10000L, connectCallback());
        Object[] connected = awaitResult();

        assertEquals("connected", connected[0]);
        assertSame(device, connected[1]);
        // The connection callback gets the same Device instance that was passed in, and the
        // service keeps it as the current device until disconnect.
        assertSame(device, rig.service.getCurrentDevice());

        rig.edenApi.disConnect(device);
        Object[] disconnected = awaitResult();

        assertEquals("disconnected", disconnected[0]);
        assertSame(device, disconnected[1]);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, disconnected[2]);
        assertNull(rig.service.getCurrentDevice());

        // a device that never answers: -87 once the time-out is over
        Device silent = new Device(rig.adapter.getRemoteDevice("AA:BB:CC:00:00:99"), "ISD-199", "AABBCC000099", "01020304", -60, 0);
        rig.edenApi.connectDevice(silent, 10000L, connectCallback());
        // Eleven seconds passes the 10000 ms time-out, which yields -87.
        LockRig.advance(Duration.ofSeconds(11));
        Object[] failed = awaitResult();

        assertEquals(-87, failed[0]);
        assertEquals(LockErrorMessages.getMessage(-87), failed[1]);
    }

    @Test
    public void unlocksADoorWithAStoredKey() {
        LockDevice lock = rig.addLock("AA:BB:CC:00:00:03", "ISD-103");
        rig.giveKey(lock, "k3", 0, 0);
        LockDevice old = rig.addLock("AA:BB:CC:00:00:04", "ISD-104");
        long now = System.currentTimeMillis() / 1000;
        // This key's window ended an hour ago: it started at now − 7200 seconds and ended at now −
        // 3600 seconds.
        rig.giveKey(old, "k4", now - 7200, now - 3600);
        sync();
        Device device = connect(lock.address);

        rig.manager.unlockDoor(rig.account.accId, rig.account.token, "phone-1", device, (status, message, doorTime) -> record(status, message, doorTime));
        Object[] opened = awaitResult();

        assertEquals(0, opened[0]);
        assertEquals(LockErrorMessages.getMessage(0), opened[1]);
        assertEquals(0, opened[2]);
        assertEquals(1, lock.getOpenings());
        assertTrue(lock.isClockSet());
        // The unlock record reaches the server after the callback, so it is awaited separately.
        LockRig.await(() -> rig.server.unlockRecords.size() == 1);
        assertEquals("k3", rig.server.unlockRecords.get(0).get("keyId"));

        // the lock refuses a key whose time is over
        rig.edenApi.disConnect(device);
        // The first lock is disconnected before connecting the second, leaving one current device.
        Device oldDevice = connect(old.address);
        rig.manager.unlockDoor(rig.account.accId, rig.account.token, "phone-1", oldDevice, (status, message, doorTime) -> record(status, message, doorTime));
        Object[] refused = awaitResult();

        assertEquals(-41, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-41), refused[1]);
        assertEquals(0, old.getOpenings());
    }

    @Test
    public void calibratesTheLocksClock() {
        LockDevice lock = rig.addLock("AA:BB:CC:00:00:05", "ISD-105");
        rig.giveKey(lock, "k5", 0, 0);
        // The lock's clock starts an hour behind. Calibration must bring it within two seconds of
        // the phone's clock.
        lock.setClockOffset(-3600);
        LockDevice stranger = rig.addLock("AA:BB:CC:00:00:06", "ISD-106");
        // The stranger lock's key is given through giveServerKey, and the refusal below shows the
        // lock does not hold it.
        rig.giveServerKey(stranger, "k6", 0, 0);
        sync();
        Device device = connect(lock.address);

        rig.manager.calibrateTime(device.getLockMac(), (status, message) -> record(status, message));

        assertEquals(0, awaitResult()[0]);
        assertTrue(lock.isClockSet());
        assertTrue(Math.abs(lock.now() - System.currentTimeMillis() / 1000) <= 2);

        // a key that the lock does not hold
        rig.edenApi.disConnect(device);
        Device strangerDevice = connect(stranger.address);
        rig.manager.calibrateTime(strangerDevice.getLockMac(), (status, message) -> record(status, message));
        Object[] refused = awaitResult();

        assertEquals(-12, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-12), refused[1]);
        assertFalse(stranger.isClockSet());
    }

    @Test
    public void setsTheLocksTimeWindowAuthenticatingFirstOnAFreshConnection() {
        LockDevice lock = rig.addLock("AA:BB:CC:00:00:12", "ISD-112");
        byte[] key = rig.giveKey(lock, "k12", 0, 0);
        sync();
        connect(lock.address);

        // a key that the lock does not hold leaves the connection unauthenticated
        rig.service.updateShortTime(rig.bytes(16), (status, message) -> record(status, message));
        assertEquals(-12, awaitResult()[0]);

        // With the real key, the long window is 240 seconds and the short one 10 seconds. The last
        // call sets the lock's window.
        rig.service.updateLongTime(key, (status, message) -> record(status, message));
        assertEquals(0, awaitResult()[0]);
        assertEquals(240, lock.getTimeWindowSeconds());
        rig.service.updateShortTime(key, (status, message) -> record(status, message));
        assertEquals(0, awaitResult()[0]);
        assertEquals(10, lock.getTimeWindowSeconds());
    }

    @Test
    public void answersAConnectionThatASecondConnectReplaces() {
        Device first = new Device(rig.adapter.getRemoteDevice("AA:BB:CC:00:00:97"), "ISD-197", "AABBCC000097", "01020397", -60, 0);
        Device second = new Device(rig.adapter.getRemoteDevice("AA:BB:CC:00:00:98"), "ISD-198", "AABBCC000098", "01020398", -60, 0);
        rig.edenApi.connectDevice(first, 10000L, connectCallback());
        // The second connect comes 6 s into the first attempt's ten. The first is answered at once
        // with -87 when it is replaced.
        LockRig.advance(Duration.ofSeconds(6));
        rig.edenApi.connectDevice(second, 10000L, connectCallback());

        assertEquals(-87, awaitResult()[0]);

        // the first attempt's time-out is gone; the second has its own ten seconds
        LockRig.advance(Duration.ofSeconds(6));
        assertEquals(1, results.size());
        LockRig.advance(Duration.ofSeconds(5));
        assertEquals(-87, awaitResult()[0]);
    }

    /** Connects to the card reader and puts it into card-issuing mode. */
    Device enterCardMode(LockDevice reader) {
        // The reader gets an operation key and no ordinary key, so the sync that follows
        // authenticates card mode with it.
        rig.makeOperator(reader);
        sync();
        Device device = connect(reader.address);
        rig.edenApi.entryCardReaderMode(device, (code, message) -> record(code, message));
        assertEquals(0, awaitResult()[0]);
        return device;
    }

    @Test
    public void putsACardReaderIntoCardIssuingMode() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:00:07", "ISC-107");

        enterCardMode(reader);

        assertTrue(reader.isInCardMode());
        // Card mode leaves the reader with the 240-second window.
        assertEquals(240, reader.getTimeWindowSeconds());

        // the reader connected is not the one asked for
        Device other = new Device(null, "ISC-108", "AABBCC000008", "FFFFFFFF", -60, 0);
        rig.edenApi.entryCardReaderMode(other, (code, message) -> record(code, message));
        Object[] refused = awaitResult();

        assertEquals(-4, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-4), refused[1]);
    }

    @Test
    public void reportsACardReaderThatRefusesCardIssuingMode() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:00:13", "ISC-113");
        rig.giveKey(reader, "k13", 0, 0);
        rig.makeOperator(reader);
        sync();
        Device device = connect(reader.address);
        // the connection is authenticated with the user's ordinary key, not the operation key
        rig.manager.calibrateTime(device.getLockMac(), (status, message) -> record(status, message));
        assertEquals(0, awaitResult()[0]);

        rig.edenApi.entryCardReaderMode(device, (code, message) -> record(code, message));

        Object[] refused = awaitResult();

        assertEquals(-100, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-100), refused[1]);
        assertFalse(reader.isInCardMode());
    }

    @Test
    public void issuesInitialisesAndClearsCards() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:00:11", "ISC-111");
        Device device = enterCardMode(reader);
        // Card status results are recorded as ("card", status, cardId), so the status sits at
        // index 1, not 0.
        rig.edenApi.cardStatus((status, message, cardId, rssi, first, second) -> record("card", status, cardId));
        LockDevice.Card card = new LockDevice.Card(LockDevice.Card.FREE);
        // A free card reports -13. After initCard and initCardPartly(3), the card has id 2 and
        // sector 3, and presenting it again reports -25 with that id.
        reader.presentCard(card);

        assertEquals(-13, awaitResult()[1]);

        rig.edenApi.initCard((state, message) -> record(state, message));
        assertEquals(0, awaitResult()[0]);
        rig.edenApi.initCardPartly(3, (state, message) -> record(state, message));
        assertEquals(0, awaitResult()[0]);
        assertEquals(2, card.cardId);
        assertEquals(3, card.sector);
        reader.presentCard(card);
        Object[] status = awaitResult();
        assertEquals(-25, status[1]);
        assertEquals(2, status[2]);

        rig.edenApi.addCard(device, new String[]{"101", "102"}, (code, message) -> record(code, message));

        assertEquals(0, awaitResult()[0]);
        assertEquals(2, card.roomIds.size());
        // Rooms are stored in the given order. The second room's bytes equal the server's encoded
        // id for "102", decoded.
        assertArrayEquals(BinaryCodec.decode(rig.server.roomIds.get("102")), card.roomIds.get(1));

        rig.manager.clearCards((code, message) -> record(code, message));

        assertEquals(0, awaitResult()[0]);
        assertTrue(card.roomIds.isEmpty());

        // a card that was never initialised takes no room
        reader.presentCard(new LockDevice.Card(LockDevice.Card.FREE));
        // This consumes the status of the new card, so the next await reads addCard's answer.
        awaitResult();
        rig.edenApi.addCard(device, new String[]{"103"}, (code, message) -> record(code, message));
        Object[] refused = awaitResult();

        assertEquals(-106, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-106), refused[1]);
    }

    @Test
    public void watchesBluetoothState() {
        rig.manager.listenBluetoothState((state, message) -> record(state, message));

        // The state and its message come from the system Bluetooth broadcast, not from the adapter
        // itself.
        rig.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Object[] off = awaitResult();

        assertEquals(BluetoothAdapter.STATE_OFF, off[0]);
        assertEquals("蓝牙已关闭", off[1]);

        // with Bluetooth off, a scan cannot start
        rig.manager.listenScanFailed(code -> record("scan failed", code));
        // With the adapter disabled, the scan failure is recorded as ("scan failed", code), and
        // the service does not start working.
        shadowOf(rig.adapter).setEnabled(false);
        rig.edenApi.startScanDevice();

        assertEquals(ScanCallback.SCAN_FAILED_INTERNAL_ERROR, awaitResult()[1]);
        assertFalse(rig.service.isWorking());
    }

    @Test
    public void keepsKeysOnThePhoneAndNamesEachCode() {
        LocalKey key = new LocalKey();
        key.setId("k10");
        key.setMac("AABBCC000010");
        key.setAeskey("AAECAwQFBgcICQoLDA0ODw==");
        ArrayList<LocalKey> keys = new ArrayList<>();
        keys.add(key);

        rig.manager.saveLocalKeys(keys);

        LocalKey stored = rig.manager.getLocalKeys().get(0);
        assertEquals("AAECAwQFBgcICQoLDA0ODw==", stored.getAeskey());
        // The saved key gets an RSSI of -55. A device is in range at -55 but not at -56, so the
        // threshold is inclusive.
        assertEquals(-55, stored.getRssi());
        assertTrue(rig.manager.isDeviceInRange(new Device(null, "ISD-110", "AABBCC000010", "01020304", -55, 0)));
        assertFalse(rig.manager.isDeviceInRange(new Device(null, "ISD-110", "AABBCC000010", "01020304", -56, 0)));

        rig.manager.clearLocalKeys();

        assertTrue(rig.manager.getLocalKeys().isEmpty());
        // With no stored key, even a strong signal of -40 is not in range.
        assertFalse(rig.manager.isDeviceInRange(new Device(null, "ISD-110", "AABBCC000010", "01020304", -40, 0)));
        assertEquals("该钥匙已过期", LockErrorMessages.getMessage(-41));
        // A code without a known message is reported with the code itself in the text.
        assertEquals("未知错误(-999)", LockErrorMessages.getMessage(-999));
    }
}
