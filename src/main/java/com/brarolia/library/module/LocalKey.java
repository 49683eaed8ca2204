package com.brarolia.library.module;

/**
 * A key to one lock as the key server hands it out and the phone keeps it: the lock's MAC
 * (without colons) and cipher id, the AES key (Base64), the signal strength at which the lock
 * counts as in range, the name, the times (seconds) it was made and is valid from and to, the
 * lock's model and the device type code that the model's prefix gives.
 */
public class LocalKey {

    private String id;
    /**
     * Without colons, like Device.getLockMac, so a scanned lock finds its key by MAC.
     */
    private String mac;
    private String cipherId;
    /**
     * Base64. It is decoded to bytes before it goes to a lock command, which takes a byte array.
     */
    private String aeskey;
    /**
     * Same unit as Device.getRssi, the scan's signal strength in dBm, so usually negative.
     */
    private int rssi;
    private String name;
    /**
     * These times are seconds, not milliseconds: compare them with System.currentTimeMillis() /
     * 1000.
     */
    private long createdAt;
    private long validBegin;
    private long validEnd;
    private String model;
    /**
     * Follows from the model's prefix, so set it together with model to keep the two in step.
     */
    private String deviceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCipherId() {
        return cipherId;
    }

    public void setCipherId(String cipherId) {
        this.cipherId = cipherId;
    }

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getValidBegin() {
        return validBegin;
    }

    public void setValidBegin(long validBegin) {
        this.validBegin = validBegin;
    }

    public long getValidEnd() {
        return validEnd;
    }

    public void setValidEnd(long validEnd) {
        this.validEnd = validEnd;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
