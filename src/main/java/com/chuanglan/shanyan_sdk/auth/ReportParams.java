package com.chuanglan.shanyan_sdk.auth;

/**
 * One reported event: which step of which flow (eventType: 1 init, 2 pre-login, 3 open the login
 * page, 4 login click, 11 number check), its result ("1" success, "0" failure), the inner code and
 * description, and its start and end times.
 */
public class ReportParams {
    /**
     * Every field is a string; a null one is left out of the JSON that stores or sends the event.
     */
    public String appId;
    public String deviceId;
    public String sdkVersion;
    public String packageName;
    public String networkType;
    public String eventType;
    public String eventStep;
    public String resultCode;
    public String innerCode;
    public String innerDesc;
    public String startTime;
    public String endTime;
    public String sign;
}
