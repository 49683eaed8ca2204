/*
 * Exercises the lock library's EdenApi against LockRig's backend and simulated Bluetooth locks,
 * checking the codes each call reports. Every callback writes its arguments as one array into
 * results through record. awaitResult waits until an entry past seen exists, returns it and
 * advances seen, so results are consumed strictly in arrival order. The helpers sync, connect and
 * enterCardMode each issue one call and consume its answer. Tests chain them in the order the
 * library needs: keys synced and a reader connected before card mode, card mode before card
 * commands. Each test gets a new LockRig, and tearDown stops its backend.
 */
package com.dormevio.zhiyue.android.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brarolia.device.LockDevice;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.http.codec.BinaryCodec;
import com.brarolia.library.keystore.CardErrorMessages;
import com.brarolia.library.keystore.LockErrorMessages;
import com.brarolia.library.module.Device;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules and error paths that the lock jobs rest on: the card reader's preconditions and its
 * states, the card queue, a lost key server, the mode ending with the connection, and the page's
 * side (its AS info, the scan list and the card reader).
 */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {

    LockRig rig;
    /**
     * Each entry holds one callback's arguments in their order; for example enterCardMode's
     * callback stores {code, message}.
     */
    final List<Object[]> results = new ArrayList<>();
    /**
     * Index of the next unread entry in results; only awaitResult moves it forward.
     */
    int seen;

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

    Object[] awaitResult() {
        // LockRig.await keeps running the main looper while it waits, so callbacks posted from the
        // network threads get delivered; it fails after ten seconds.
        LockRig.await(() -> results.size() > seen);
        return results.get(seen++);
    }

    void sync() {
        // Fetches the account's keys from the backend. The assertion below fails on any code but
        // 200, and also when syncFailed recorded a Throwable in place of a code.
        rig.edenApi.syncUserKeys(rig.account.accId, rig.account.token, new OnSyncUserKeysCallback() {
            @Override
            public void syncResponse(int code, String message) {
                record(code);
            }

            @Override
            public void syncFailed(Throwable throwable) {
                record(throwable);
            }
        });
        assertEquals(200, awaitResult()[0]);
    }

    Device connect(String address) {
        final Device[] found = new Device[1];
        // Keeps only the device whose lock MAC equals the address without colons, e.g.
        // "AA:BB:CC:00:01:04" matches "AABBCC000104".
        rig.edenApi.setOnFoundDeviceListener(device -> {
            if (device.getLockMac().equals(address.replace(":", ""))) {
                found[0] = device;
            }
        });
        // Stopping first lets a new scan start even if one is running; the idle then delivers the
        // scan result LockRig registered for the address.
        rig.edenApi.stopScanDevice();
        rig.edenApi.startScanDevice();
        LockRig.idle();
        // found[0] is null here if the scan did not report the address; 10000 is passed as the
        // connect timeout.
        rig.edenApi.connectDevice(found[0], 10000L, new OnConnectCallback() {
            @Override
            public void connectSuccess(Device device) {
                record("connected");
            }

            @Override
            public void connectError(int status, String message) {
                record(status);
            }
        });
        // An error status would be recorded instead of "connected" and fail this check.
        assertEquals("connected", awaitResult()[0]);
        return found[0];
    }

    int enterCardMode(Device device) {
        // Only the code is returned; the message stays in results for tests that need it.
        rig.edenApi.entryCardReaderMode(device, (code, message) -> record(code, message));
        return (int) awaitResult()[0];
    }

    @Test
    public void cardReaderModeNeedsAUserAConnectedReaderItsCipherIdAndTheServersLeave() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:01:01", "ISC-201");
        // Built by hand and never connected, but with a cipher ID, so only the user and connection
        // checks can refuse it.
        Device unconnected = new Device(null, "ISC-201", "AABBCC000101", "01020304", -60, 0);

        // Codes by step: -1 before any sync, -3 after sync while unconnected, -2 for an empty
        // cipher ID, then the server's own code until the user operates the reader, and 0 after.
        assertEquals(-1, enterCardMode(unconnected));
        sync();
        assertEquals(-3, enterCardMode(unconnected));
        Device device = connect(reader.address);
        assertEquals(-2, enterCardMode(new Device(null, "ISC-201", "AABBCC000101", "", -60, 0)));
        // the user does not operate this reader: the server's code and message go through
        assertEquals(403, enterCardMode(device));
        // The refused attempt must leave the simulated reader outside card mode.
        assertFalse(reader.isInCardMode());
        rig.makeOperator(reader);
        assertEquals(0, enterCardMode(device));
    }

    @Test
    public void cardReaderReportsEachStateOfTheCardOnIt() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:01:02", "ISC-202");
        rig.makeOperator(reader);
        sync();
        assertEquals(0, enterCardMode(connect(reader.address)));
        // The listener drops rssi, so in each recorded array index 2 is the card ID, 3 the first
        // byte array and 4 the second.
        rig.edenApi.cardStatus((status, message, cardId, rssi, first, second) -> record(status, message, cardId, first, second));

        // Each presentCard yields one status, read in order; no card gives -11 with the library's
        // message for that code.
        reader.presentCard(null);
        Object[] none = awaitResult();
        assertEquals(-11, none[0]);
        assertEquals(CardErrorMessages.getMessage(-11), none[1]);
        reader.presentCard(new LockDevice.Card(LockDevice.Card.FOREIGN));
        assertEquals(-12, awaitResult()[0]);
        reader.presentCard(new LockDevice.Card(LockDevice.Card.PARTLY_FOREIGN));
        Object[] partly = awaitResult();
        assertEquals(-26, partly[0]);
        // The second array is read big-endian, so bytes 0x0C 0x80 give 3200.
        assertEquals(3200, BinaryCodec.toInt((byte[]) partly[4]));

        // Setting a card ID on the same kind of card gives -27 instead, with the ID at index 2 and
        // a two-byte first array.
        LockDevice.Card card = new LockDevice.Card(LockDevice.Card.PARTLY_FOREIGN);
        card.cardId = 7;
        reader.presentCard(card);
        Object[] initialised = awaitResult();
        assertEquals(-27, initialised[0]);
        assertEquals(7, initialised[2]);
        assertEquals(2, ((byte[]) initialised[3]).length);
    }

    @Test
    public void aFailedCardEndsTheQueueAndTheNextIssueStartsAfresh() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:01:03", "ISC-203");
        rig.makeOperator(reader);
        sync();
        Device device = connect(reader.address);
        assertEquals(0, enterCardMode(device));
        LockDevice.Card card = new LockDevice.Card(LockDevice.Card.FREE);
        // A free card lies on the reader before the three-room issue starts.
        reader.presentCard(card);

        // Issuing three rooms fails with -106. After initCard, a one-room issue succeeds, and the
        // card ends up holding exactly one room ID.
        rig.edenApi.addCard(device, new String[]{"201", "202", "203"}, (code, message) -> record(code));
        assertEquals(-106, awaitResult()[0]);

        rig.edenApi.initCard((state, message) -> record(state));
        assertEquals(0, awaitResult()[0]);
        rig.edenApi.addCard(device, new String[]{"204"}, (code, message) -> record(code));
        assertEquals(0, awaitResult()[0]);

        assertEquals(1, card.roomIds.size());
    }

    @Test
    public void cardModeEndsWithTheConnectionAndALostServerGivesMinus88() {
        LockDevice reader = rig.addLock("AA:BB:CC:00:01:04", "ISC-204");
        rig.makeOperator(reader);
        sync();
        Device device = connect(reader.address);
        assertEquals(0, enterCardMode(device));
        // Card mode does not survive the disconnect: after reconnecting, initCard is refused with
        // -120.
        rig.edenApi.disConnect(device);
        connect(reader.address);
        reader.presentCard(new LockDevice.Card(LockDevice.Card.FREE));

        rig.edenApi.initCard((state, message) -> record(state, message));
        Object[] refused = awaitResult();

        assertEquals(-120, refused[0]);
        assertEquals(LockErrorMessages.getMessage(-120), refused[1]);

        // With the backend stopped, the same call reports -88 with the library's message for that
        // code.
        rig.backend.stop();
        rig.edenApi.initCard((state, message) -> record(state, message));
        Object[] lost = awaitResult();

        assertEquals(-88, lost[0]);
        assertEquals(LockErrorMessages.getMessage(-88), lost[1]);
    }

    @Test
    public void thePageGetsItsLockAccountTheScanListAndTheCardReader() throws Exception {
        rig.addLock("AA:BB:CC:00:01:05", "ISD-205");
        rig.addLock("AA:BB:CC:00:01:06", "ISC-206");
        Exception[] error = new Exception[1];
        // The callback stores any error; TestBackend.finish lets the login complete before error
        // is read.
        new LoginTask(rig.app, "alice", "secret").setCallback((result, e) -> error[0] = e).execute();
        TestBackend.finish();
        assertNull(error[0]);

        // The reloaded AS info must carry the lock account's ID and token that LockRig created on
        // the server.
        VoAsInfo asInfo = rig.app.getZhiyueModel().reloadAsInfo();

        assertEquals(rig.account.accId, asInfo.getAccId());
        assertEquals(rig.account.token, asInfo.getToken());

        // The first call creates the scanner; idling delivers both registered scan results before
        // getScanResult is parsed as a JSON array.
        rig.app.getDeviceScanner();
        LockRig.idle();
        JSONArray found = new JSONArray(rig.app.getDeviceScanner().getScanResult());

        assertEquals(2, found.length());
        // Of the two locks, the one named ISC-206 becomes the model's card reader, and the scanner
        // returns that same object.
        assertEquals("ISC-206", rig.app.getZhiyueModel().getDeviceLekai_cardreader().getName());
        assertTrue(found.toString().contains("\"mac\":\"AABBCC000105\""));
        assertSame(rig.app.getZhiyueModel().getDeviceLekai_cardreader(), rig.app.getDeviceScanner().getCardReader());
    }
}
