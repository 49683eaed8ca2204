/*
 * Builds a device record and derives a device id and a request signature. Then, depending on the
 * saved reportFlag and the event, it sends one report straight away, stores it, or stores it and
 * uploads the store in pages. It runs on the reporter's executor and writes shared reporter state:
 * store, reportCount, pages and retried. A batch upload starts at once for end-of-flow events, or
 * once reportFlag seconds have passed since the saved reportTimestart.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.Build;

import com.chuanglan.shanyan_sdk.storage.ReportStore;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.HashUtils;
import com.chuanglan.shanyan_sdk.utils.NetworkUtils;
import com.chuanglan.shanyan_sdk.utils.PreferenceUtils;

class DeviceInfoReportTask implements Runnable {
    final boolean force;
    final ReportParams params;
    final ReportLogger reporter;

    DeviceInfoReportTask(ReportLogger reporter, ReportParams params, boolean force) {
        this.reporter = reporter;
        this.params = params;
        this.force = force;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The store is created lazily here, so the tasks that check for a null store skip
            // uploading until one of these runs.
            if (this.reporter.store == null) {
                this.reporter.store = new ReportStore(this.reporter.context);
            }
            // Certain events clear the stored uuid
            if (("4".equals(this.params.eventType)) && ("4".equals(this.params.eventStep)) || (("4".equals(this.params.eventType)) && ("0".equals(this.params.resultCode))) || (("3".equals(this.params.eventType)) && ("0".equals(this.params.resultCode)) && !"1031".equals(this.params.innerCode))) {
                PreferenceUtils.put(this.reporter.context, "uuid", new String());
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.serial = DeviceUtils.getDeviceSerial(this.reporter.context);
            deviceInfo.subscriberId = DeviceUtils.getSubscriberId(this.reporter.context);
            deviceInfo.androidId = DeviceUtils.getAndroidId(this.reporter.context);
            deviceInfo.macAddress = NetworkUtils.getMacAddress(this.reporter.context);
            deviceInfo.osType = "2";
            deviceInfo.model = Build.MODEL;
            deviceInfo.brand = Build.BRAND;
            // The device id hashes the serial, subscriber id, Android id and MAC joined in this
            // order, so it stays the same while those inputs do. It is also saved under "DID".
            deviceInfo.deviceId = HashUtils.hash(deviceInfo.serial + deviceInfo.subscriberId + deviceInfo.androidId + deviceInfo.macAddress);
            this.params.deviceId = deviceInfo.deviceId;
            PreferenceUtils.put(this.reporter.context, "DID", deviceInfo.deviceId);
            // The sign covers the device id and the event fields in this fixed order, so changing
            // the order or the set of fields changes every signature.
            this.params.sign = HashUtils.hash(this.params.deviceId + this.params.appId + this.params.sdkVersion + this.params.packageName + this.params.networkType + this.params.eventType + this.params.eventStep + this.params.innerCode + this.params.innerDesc + this.params.startTime + this.params.endTime);
            // 1 is the default returned when no start time is stored, so the first run records the
            // current time as the window start.
            if (((Long) PreferenceUtils.get(this.reporter.context, "reportTimestart", 1L)).longValue() == 1) {
                PreferenceUtils.put(this.reporter.context, "reportTimestart", System.currentTimeMillis());
            }
            // -1 disables reporting, 0 reports at once, otherwise the interval in seconds
            Long reportFlag = (Long) PreferenceUtils.get(this.reporter.context, "reportFlag", 600L);
            if (reportFlag.longValue() != -1) {
                if (reportFlag.longValue() == 0) {
                    // With flag 0, nothing is written to the store and no batch upload happens.
                    this.reporter.reportDirectly(deviceInfo, this.params);
                    return;
                }
                this.reporter.store.saveDeviceInfo(deviceInfo);
                this.reporter.store.saveParams(this.params, this.force);
                // For the same end-of-flow events as above, plus step "11", everything stored is
                // uploaded at once whatever the interval.
                if ((("4".equals(this.params.eventType) && "4".equals(this.params.eventStep)) || "4".equals(this.params.eventType) && "0".equals(this.params.resultCode)) || "11".equals(this.params.eventStep)) {
                    reporter.reportCount = (Long) PreferenceUtils.get(reporter.context, "reportCount", 100L);
                    if (reporter.store.count() > 0) {
                        // Pages is the number of batches of reportCount rows. For example, 250
                        // stored rows with reportCount 100 gives ceil(2.5) = 3. The response
                        // callback decrements it for each uploaded batch.
                        reporter.pages = (int) Math.ceil(((float) reporter.store.count()) / ((float) reporter.reportCount.longValue()));
                        reporter.uploadBatch();
                        reporter.retried = false;
                        return;
                    }
                    return;
                }
                long now = System.currentTimeMillis();
                long reportStart = ((Long) PreferenceUtils.get(this.reporter.context, "reportTimestart", -1L)).longValue();
                // With reportFlag 600 and a start time of T, uploading begins once now exceeds T +
                // 600000 ms.
                if (now > (reportFlag.longValue() * 1000) + reportStart) {
                    this.reporter.reportCount = (Long) PreferenceUtils.get(this.reporter.context, "reportCount", 100L);
                    if (this.reporter.store.count() > 0) {
                        this.reporter.pages = (int) Math.ceil(((float) this.reporter.store.count()) / ((float) this.reporter.reportCount.longValue()));
                        this.reporter.uploadBatch();
                        this.reporter.retried = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
