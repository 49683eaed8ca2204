package com.dormevio.zhiyue.android.model;

import com.brarolia.library.EdenApi;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.module.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The door locks and card readers that the lock library's scan found, by MAC; the page reads them
 * (JS API "as", action "scan") and the card jobs use the card reader among them.
 */
public class DeviceScanner implements OnFoundDeviceListener {

    /** The model prefix of a card reader. */
    static final String CARD_READER_PREFIX = "ISC";

    /**
     * Insertion order follows first discovery; a device found again replaces its entry without
     * moving it.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();

    /**
     * The listener is set before the scan starts, so no found device is missed.
     */
    public DeviceScanner(EdenApi edenApi) {
        edenApi.setOnFoundDeviceListener(this);
        edenApi.startScanDevice();
    }

    /**
     * Every use of devices is synchronized on this scanner, so scan callbacks and reads never
     * interleave.
     */
    @Override
    public synchronized void foundDevice(Device device) {
        devices.put(device.getLockMac(), device);
    }

    /**
     * The devices found, as the page's JSON: [{"mac":"AABB…","name":"ISD-101","rssi":-60}].
     */
    public synchronized String getScanResult() {
        JSONArray result = new JSONArray();
        try {
            for (Device device : devices.values()) {
                result.put(new JSONObject().put("mac", device.getLockMac()).put("name", device.getName()).put("rssi", device.getRssi()));
            }
        } catch (JSONException e) {
            // Any JSONException from building the array is turned into an unchecked exception for
            // callers.
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    /** The card reader found last, or null. */
    public synchronized Device getCardReader() {
        Device cardReader = null;
        for (Device device : devices.values()) {
            // Devices with no name are skipped. The last match is the last in first-discovery
            // order.
            if (device.getName() != null && device.getName().startsWith(CARD_READER_PREFIX)) {
                cardReader = device;
            }
        }
        return cardReader;
    }
}
