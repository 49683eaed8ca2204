package com.chuanglan.shanyan_sdk.auth;

import android.app.Application;
import android.content.Context;

import com.chuanglan.shanyan_sdk.net.HttpRequest;
import com.chuanglan.shanyan_sdk.storage.ReportStore;
import com.chuanglan.shanyan_sdk.utils.LifecycleMonitor;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports each step of the SDK's flows to its server: events are stored and uploaded in batches
 * (on the setting reportFlag's interval, at once after a login or a number check, and when the
 * app leaves the foreground), or sent one by one when reportFlag is 0.
 */
public class ReportLogger {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ReportLogger instance;

    Context context;
    private String appId;
    ExecutorService executor;
    ReportStore store;
    Long reportCount = 100L;
    int pages;
    boolean retried;

    public static ReportLogger getInstance() {
        if (instance == null) {
            synchronized (ReportLogger.class) {
                if (instance == null) {
                    instance = new ReportLogger();
                }
            }
        }
        return instance;
    }

    /** Also uploads what an earlier run left, and from now on whenever the app goes to the background. */
    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // The executor doubles as the set-up flag: lifecycle callbacks are registered once however
        // often init runs, while each call still queues a check of the stored reports.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            // Only an Application context takes activity lifecycle callbacks; with any other,
            // going to the background starts no upload.
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleMonitor(new ActivityLifecycleReporter(this)));
            }
        }
        executor.execute(new ReportCheckTask(this));
    }

    /**
     * eventType: the flow (see ReportParams); eventStep: its step; resultCode: "1" success, "0"
     * failure; initStage: the event belongs to initialisation; log: write the event to the log too.
     */
    public void report(int code, String operator, int eventType, String eventStep, String resultCode, String result, String startTime,
                       long duration, long innerDuration, String innerCode, String innerDesc, boolean initStage, boolean log) {
        if (log) {
            LogUtils.logInfo("ProcessShanYanLogger", "report--code=" + code + "_operator=" + operator + "_eventType=" + eventType + "_result=" + result + "_duration=" + duration);
        }
        // Before init nothing is stored or sent, though the log line above is still written.
        if (context == null || executor == null) {
            return;
        }
        ReportParams params = new ReportParams();
        params.appId = appId;
        params.sdkVersion = "2.3.1.2";
        params.packageName = context.getPackageName();
        // Wi-Fi wins when both are up; with neither the type is "none".
        params.networkType = NetworkUtils.isWifiConnected(context) ? "wifi" : NetworkUtils.isMobileNetwork(context, null) ? "mobile" : "none";
        params.eventType = String.valueOf(eventType);
        params.eventStep = eventStep;
        params.resultCode = resultCode;
        params.innerCode = innerCode;
        params.innerDesc = innerDesc;
        params.startTime = startTime;
        params.endTime = String.valueOf(System.currentTimeMillis());
        // One thread runs every task in submission order, so reports are handled in the order they
        // were made.
        executor.execute(new DeviceInfoReportTask(this, params, initStage));
    }

    void reportDirectly(DeviceInfo info, ReportParams params) throws JSONException {
        // Sent one at a time the device carries only these four fields; stored batches carry the
        // full record.
        JSONObject device = new JSONObject().put("deviceId", info.deviceId).put("osType", info.osType).put("model", info.model).put("brand", info.brand);
        JSONObject event = new JSONObject().put("appId", params.appId).put("deviceId", params.deviceId).put("sdkVersion", params.sdkVersion)
                .put("packageName", params.packageName).put("networkType", params.networkType).put("eventType", params.eventType)
                .put("eventStep", params.eventStep).put("resultCode", params.resultCode).put("innerCode", params.innerCode)
                .put("innerDesc", params.innerDesc).put("startTime", params.startTime).put("endTime", params.endTime).put("sign", params.sign);
        sendReport(HttpRequest.url(context, "/report"), false, new JSONObject().put("device", device).put("events", new JSONArray().put(event)).toString());
    }

    /** Sends the oldest stored reports; their answer removes them and sends the next batch. */
    void uploadBatch() {
        try {
            JSONArray events = new JSONArray();
            for (String event : store.queryBatch().values()) {
                events.put(new JSONObject(event));
            }
            // With nothing stored no request is made and the round stops here.
            if (events.length() == 0) {
                return;
            }
            String device = store.queryDeviceInfo();
            // A missing device record is sent as an empty object rather than left out.
            JSONObject body = new JSONObject().put("device", device == null ? new JSONObject() : new JSONObject(device)).put("events", events);
            sendReport(HttpRequest.url(context, "/report"), true, body.toString());
        } catch (JSONException e) {
            // One unreadable stored row fails the whole batch; nothing is removed, so the next
            // round reads the same rows.
            LogUtils.logError("ExceptionShanYanTask", "uploadBatch--Exception_e=" + e.toString());
        }
    }

    /** batch: the data is a stored batch, which the answer removes. */
    void sendReport(String url, boolean batch, String data) {
        // The post runs on the calling thread and blocks until the answer or a timeout (5 s to
        // connect, 5 s to read).
        HttpRequest.post(url, data, new ReportResponseCallback(this, batch, url, data));
    }

    /** Ends this upload round; the reports stay stored for the next one. */
    void onUploadFailed() {
        pages = 0;
        LogUtils.logError("ExceptionShanYanTask", "report upload failed");
    }
}
