package com.chuanglan.shanyan_sdk.auth;

/**
 * The device that the reports come from.
 */
public class DeviceInfo {
    /**
     * Any field may be null; a null field is left out of the JSON it is written to.
     */
    public String deviceId;
    public String serial;
    public String subscriberId;
    public String androidId;
    public String macAddress;
    public String osType;
    public String model;
    public String brand;
}
