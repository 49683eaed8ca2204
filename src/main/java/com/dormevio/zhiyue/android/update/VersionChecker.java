/*
 * Asks the server for the latest app version and tells a listener whether it is newer than the
 * installed one. checkNewVersion starts a VersionCheckTask, whose queryVersion calls
 * ZhiyueModel.appVerion in the background and compares the major.minor parts. onVersionChecked
 * then calls one of onNewVersion, onNoUpdate or onError, if a listener is set. The installed
 * version name is read once in the constructor and replaced after a newer one is found, so
 * repeated checks compare against the last version reported.
 */
package com.dormevio.zhiyue.android.update;

import android.content.Context;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class VersionChecker {

    final ZhiyueModel zhiyueModel;
    /**
     * The installed version as a number, e.g. "2.5.1" gives 2.5, or -1 when it cannot be parsed;
     * only its sign gates checkNewVersion.
     */
    double currentVersion;
    String currentVersionName;
    VersionCheckListener listener;

    public VersionChecker(ZhiyueModel zhiyueModel, Context context) {
        this.zhiyueModel = zhiyueModel;
        currentVersionName = SystemManagers.getVersionName(context);
        currentVersion = parseVersion(currentVersionName);
    }

    public VersionChecker setListener(VersionCheckListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkNewVersion() {
        LogUtils.logDebug("VersionChecker", "check new version, old version = "
                + currentVersion);
        // A missing or unparseable version name skips the check entirely, and no listener method
        // is called.
        if (currentVersion <= 0)
            return;

        new VersionCheckTask(zhiyueModel).execute();
    }

    /**
     * Parses the trimmed major.minor text as a double, so "1.10" becomes 1.1; it serves only as a
     * positivity check and in log text, while compareVersion decides what is newer.
     */
    private static double parseVersion(String str) {
        try {
            if (str != null) {
                return Double.parseDouble(trimVersion(str));
            }
        } catch (Exception e) {
        }

        return -1;
    }

    // Compares the major and minor parts numerically; 0 if either cannot be parsed.
    private static int compareVersion(String a, String b) {
        try {
            String[] x = trimVersion(a).split("\\.");
            String[] y = trimVersion(b).split("\\.");
            // Missing parts count as 0, so "2" equals "2.0", and parts compare as integers, so
            // "1.10" is newer than "1.9".
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (p != q)
                    return p < q ? -1 : 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    // Keeps only the major and minor parts, e.g. "1.2.3" becomes "1.2".
    private static String trimVersion(String version) {
        int pos = version.indexOf(".");
        if (pos != -1) {
            pos = version.indexOf(".", pos + 1);
            if (pos != -1)
                return version.substring(0, pos);
        }

        return version;
    }

    public interface VersionCheckListener {
        void onNoUpdate();

        void onNewVersion(String minVersion, String url, String title,
                          String message);

        void onError(Exception e);
    }

    private class VersionCheckTask extends BaseAsyncTask<Void, Void, VersionCheckResult> {

        final ZhiyueModel zhiyueModel;

        private VersionCheckTask(ZhiyueModel zhiyueModel) {
            this.zhiyueModel = zhiyueModel;
        }

        @Override
        protected VersionCheckResult doInBackground(Void... params) throws HttpException, ApiException {
            return queryVersion(params);
        }

        @Override
        protected void onPostExecute(VersionCheckResult result) {
            onVersionChecked(result);
        }

        protected VersionCheckResult queryVersion(Void... params) {
            Exception exception = null;
            AppVersion v = null;

            try {
                v = zhiyueModel.appVerion();
                LogUtils.logDebug("VersionChecker", "query app version");

                // A null answer or a blank version falls through to a result with no new version
                // and no error.
                if (v != null && StringUtils.isNotBlank(v.getVersion())) {
                    double newVersion = parseVersion(v.getVersion());
                    LogUtils.logDebug("VersionChecker",
                            "query app version, newVersion = " + newVersion);

                    // Newer only when the server version is strictly greater in major or minor,
                    // e.g. installed "3.2" against "3.10" gives -1.
                    boolean hasNew = compareVersion(currentVersionName, v.getVersion()) < 0;
                    if (hasNew) {
                        // Stored so a later check on this checker treats this version as current;
                        // this write happens on the background thread.
                        currentVersion = newVersion;
                        currentVersionName = v.getVersion();
                    }

                    return new VersionCheckResult(hasNew, v, null);
                } else {
                    LogUtils.logDebug("VersionChecker", "no new version");
                }
            } catch (Exception e) {
                exception = e;
                LogUtils.logDebug("VersionChecker", "query app version " + e);
            }

            return new VersionCheckResult(false, v, exception);
        }

        /**
         * Reports onError only when an exception was caught and otherwise onNoUpdate; nothing is
         * reported without a listener. A cancelled task that found a new version also ends in
         * onNoUpdate.
         */
        protected void onVersionChecked(VersionCheckResult result) {
            super.onPostExecute(result);
            if (!result.hasNewVersion || result.appVersion == null
                    || listener == null || isCancelled()) {
                LogUtils.logDebug("VersionChecker", "no new version");

                if (listener != null) {
                    if (result.error != null)
                        listener.onError(result.error);
                    else
                        listener.onNoUpdate();
                }
            } else {
                LogUtils.logDebug("VersionChecker", "got new version");
                // The version string is passed in the title position and the change notes as the
                // message.
                listener.onNewVersion(result.appVersion.getMinVer(),
                        result.appVersion.getUrl(),
                        result.appVersion.getVersion(),
                        result.appVersion.getChanges());
            }
        }
    }

    /**
     * Immutable outcome of one query; appVersion may be set even when hasNewVersion is false.
     */
    private class VersionCheckResult {
        final Boolean hasNewVersion;
        final AppVersion appVersion;
        final Exception error;

        private VersionCheckResult(Boolean hasNewVersion, AppVersion appVersion, Exception error) {
            this.hasNewVersion = hasNewVersion;
            this.appVersion = appVersion;
            this.error = error;
        }
    }
}
