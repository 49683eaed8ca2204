/*
 * Downloads an updated APK and hands it to the system installer. downloadUpdate checks the
 * install-unknown-apps permission, claims the process-wide downloading flag, optionally shows a
 * full-screen progress dialog, then starts a DownloadTask that streams the file through
 * ZhiyueModel.getStream into newest.apk under the given folder. Progress reaches the dialog
 * through DownloadProgressListener and ApkDownloadListener.onProgress. On completion DownloadTask
 * clears the flag, rejects a truncated file and calls ApkDownloadListener.onSuccess, which
 * installs at once in the foreground or asks first in background mode. The task and listener
 * capture the dialog and view when they are built, so showDownloadDialog must run before that.
 */
package com.dormevio.zhiyue.android.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StatisticsHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;
import com.dormevio.zhiyue.android.utils.http.RequestExecutor;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpException;

public class AppUpdater {
    final String appId;
    final String channel;
    final ZhiyueApplication zhiyueApplication;
    final ZhiyueModel zhiyueModel;
    final Activity activity;
    View progressView;
    Dialog progressDialog;
    /**
     * When true no progress dialog is shown, and the finished file is offered through a prompt
     * instead of being installed directly.
     */
    boolean runInBackground;
    /**
     * Controls the error toasts after a failed or truncated download; the constructor sets it to
     * the opposite of runInBackground.
     */
    boolean notifyOnFailure;
    /**
     * Passed to ApkDownloadListener, which then offers an exit button next to install in
     * background mode.
     */
    boolean forceUpdate;
    boolean canceled;
    int retryDelayMillis = 1000;
    private DownloadTask downloadTask;
    /**
     * Shared by every instance, so at most one download runs in the process; set by
     * tryStartDownload and cleared only in DownloadTask.onDownloadFinished.
     */
    static AtomicBoolean downloading = new AtomicBoolean(false);
    RemoteViews notificationViews;

    public AppUpdater(String appId, String channel, boolean runInBackground,
                      boolean forceUpdate, Activity activity) {
        this.appId = appId;
        this.channel = channel;
        this.zhiyueApplication = (ZhiyueApplication) activity.getApplication();
        this.zhiyueModel = zhiyueApplication.getZhiyueModel();
        this.runInBackground = runInBackground;
        this.notifyOnFailure = !runInBackground;
        this.forceUpdate = forceUpdate;
        this.canceled = false;
        this.activity = activity;

        notificationViews = new RemoteViews(zhiyueApplication
                .getApplicationContext().getPackageName(), R.layout.remote_view);
    }

    // Marks a download as running; false if one is already in progress.
    public boolean tryStartDownload() {
        return downloading.compareAndSet(false, true);
    }

    /**
     * Returns true without checking when the app targets an SDK below Android O, when the device
     * itself is below O, or when the check throws. Otherwise it returns canRequestPackageInstalls
     * and, if that is false, shows a dialog whose button is handled by
     * PermissionSettingsClickListener, so callers just stop on false.
     */
    public static Boolean checkInstallPermission(final Activity activity) {

        try {
            if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O) {
                return true;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                boolean b = activity.getPackageManager().canRequestPackageInstalls();
                if (!b) {
                    DialogHelper.showDialog(activity, "更新授权",
                            "更新软件版本需开启应用内安装程序权限，为了不影响正常使用，请您立即开启",
                            "去开启 >", new PermissionSettingsClickListener(activity));
                }
                return b;
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("AppUpdater", "AppUpdater installProcess error", e);
        }

        return true;
    }

    /**
     * Opens the system screen where the user allows this package to install unknown apps; the
     * package: URI narrows it to this app, and a failure to start it is only logged.
     */
    static void openInstallPermissionSettings(final Activity activity) {
        try {
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("AppUpdater", "AppUpdater startInstallPermissionSettingActivity error", e);
        }
    }

    /**
     * Does nothing when install permission is missing or another download already holds the flag,
     * so a second call while downloading only logs a line.
     */
    public void downloadUpdate(String downloadPath) {
        LogUtils.logInfo("AppUpdater", "AppUpdater update");

        if (!checkInstallPermission(activity)) {
            LogUtils.logInfo("AppUpdater", "AppUpdater update checkHaveInstallPermission return");
            return;
        }

        if (tryStartDownload()) {
            LogUtils.logInfo("AppUpdater", "AppUpdater update ifNotDownloadingThenSetDownloading true");
            // The dialog must exist before the task and listener are built below, because they
            // copy progressDialog and progressView at construction; in background mode both stay
            // null.
            if (!runInBackground) {
                showDownloadDialog();
            }
            // Cancels any task this instance started earlier before the field is replaced.
            cancelDownload();
            LogUtils.logInfo("AppUpdater", "AppUpdater update downloadPath:" + downloadPath);
            downloadTask = new DownloadTask(downloadPath, appId, progressDialog, notifyOnFailure, activity).setListener(
                    new ApkDownloadListener(canceled, runInBackground, progressView, activity, progressDialog, forceUpdate)
            );
            downloadTask.execute();
        } else {
            LogUtils.logInfo("AppUpdater", "AppUpdater update ifNotDownloadingThenSetDownloading false");
        }
    }

    /**
     * Builds a full-screen dialog from downloading_update whose cancel and delete buttons get
     * listeners holding this updater; touches outside do not dismiss it.
     */
    public void showDownloadDialog() {
        progressDialog = new Dialog(activity, R.style.common_dialog);
        progressDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        progressView = activity.getLayoutInflater().inflate(R.layout.downloading_update, null);

        progressView.findViewById(R.id.cancel).setOnClickListener(
                new CancelClickListener(this));

        progressView.findViewById(R.id.delete).setOnClickListener(new BackgroundClickListener(this));

        if (activity instanceof Activity) {
            Activity act = activity;
            // The preview layout is stretched to the display's size so the content fills the
            // dialog window.
            Display display = act.getWindowManager().getDefaultDisplay();
            ((LinearLayout) progressView.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
            ((LinearLayout) progressView.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());
        }
        progressDialog.setContentView(progressView);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Requests interruption of the current task; before any task has started it does nothing.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    public interface DownloadListener {
        void onProgress(int precent);

        void onSuccess(File file);
    }

    /**
     * Gets a copy of the updater's settings at construction, so later changes to the updater's
     * canceled or runInBackground fields do not reach it.
     */
    static class ApkDownloadListener implements DownloadListener {
        private Dialog progressDialog;

        private WeakReference<Activity> activityRef;
        private boolean runInBackground;
        private boolean canceled;
        private View progressView;

        private boolean forceUpdate;

        public ApkDownloadListener(boolean canceled,
                                   boolean runInBackground, View progressView, Activity activity, Dialog progressDialog, boolean forceUpdate) {
            this.canceled = canceled;
            this.runInBackground = runInBackground;
            this.progressView = progressView;
            this.activityRef = new WeakReference<Activity>(activity);
            this.progressDialog = progressDialog;
            this.forceUpdate = forceUpdate;
        }

        /**
         * Starts the package installer only for a file that exists; a missing file does nothing
         * and any exception is only logged.
         */
        final void installApk(File apkFile, Activity activity) {
            LogUtils.logErrorMessage("AppUpdater", " AppUpdater installApk");
            try {
                if (apkFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LogUtils.logInfo("AppUpdater",
                                "FileProvider.getUriForFile apkfile：" + apkFile.toString());
                        Uri contentUri = FileProvider
                                .getUriForFile(
                                        activity,
                                        activity.getResources().getString(R.string.pkgName) + ".cuttFileProvider",
                                        apkFile);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(contentUri,
                                "application/vnd.android.package-archive");
                    } else {
                        LogUtils.logInfo("AppUpdater", "Uri.fromFile");
                        Uri uri = Uri.fromFile(apkFile);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");
                    }
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.logErrorWithTrace("AppUpdater", "AppUpdater installApk error", e);
            }
        }

        @Override
        public void onProgress(int precent) {
            try {
                // Updates only the foreground dialog; exceptions, such as a null progressView, are
                // printed and ignored.
                if (!canceled && !runInBackground) {
                    TextView percentageText = (TextView) progressView
                            .findViewById(R.id.text_percentage);
                    percentageText.setText(precent + "");

                    ProgressBar progressBar = (ProgressBar) progressView
                            .findViewById(R.id.progressBar1);
                    progressBar.setProgress(precent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(File apkFile) {
            LogUtils.logInfo("AppUpdater", " AppUpdater onSuccess");
            // Uses whichever activity is on top now, not the one that started the download, so the
            // prompt or installer opens over the current screen; with none, the file is left
            // unused.
            final Activity activity = AppActivityManager.getInstance().getTopActivity();
            if (activity == null) {
                LogUtils.logInfo("AppUpdater", " AppUpdater onSuccess activity == null");
                return;
            }

            try {
                StatisticsHelper.ErrorReporter.report(activity, "download success");
                // Three outcomes: canceled does nothing; foreground dismisses the progress dialog
                // and installs at once; background asks first, with an exit choice added when
                // forceUpdate is set.
                if (canceled) {
                    LogUtils.logInfo("AppUpdater", " AppUpdater onSuccess canceled");
                } else if (!runInBackground) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    installApk(apkFile, activity);
                } else {
                    if (forceUpdate) {
                        DialogHelper.showDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.btn_update), activity.getString(R.string.perform_update_after_download_force), activity.getString(R.string.perform_update_btn), activity.getString(R.string.perform_exit_btn), false, new ForceInstallClickListener(this, apkFile, activity), new ExitClickListener(this, activity));
                    } else {
                        DialogHelper.showDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.btn_update), activity.getString(R.string.perform_update_after_download), activity.getString(R.string.perform_update_btn), false, new InstallClickListener(this, apkFile, activity));
                    }
                }
            } catch (Exception e) {
                // Any failure here is reported as an install failure.
                LogUtils.logErrorWithTrace("AppUpdater", " AppUpdater onSuccess error : ", e);
                StatisticsHelper.ErrorReporter.report(activity, "install fail");
            }
        }

    }

    /**
     * Runs the download as a BaseAsyncTask and turns its outcome into listener calls or error
     * toasts. DownloadProgressListener writes lastPercent and totalLength during the transfer, and
     * onDownloadFinished reads totalLength afterwards.
     */
    static class DownloadTask extends BaseAsyncTask<Void, Integer, DownloadResult> {

        private ZhiyueModel zhiyueModel;

        private WeakReference<Activity> activityRef;
        private boolean notifyOnFailure;
        private String appId;
        private Dialog progressDialog;
        final String downloadPath;

        DownloadListener listener;
        int lastPercent = 0;
        int totalLength = 0;
        RequestExecutor.ProgressListener progressListener = new DownloadProgressListener(this);

        public DownloadTask(String downloadPath, String appId,
                            Dialog progressDialog, boolean notifyOnFailure, Activity activity) {
            this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
            this.downloadPath = downloadPath;
            this.appId = appId;
            this.progressDialog = progressDialog;
            this.notifyOnFailure = notifyOnFailure;
            this.activityRef = new WeakReference<Activity>(activity);
        }

        public DownloadTask setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Writes the static flag shared by all AppUpdater instances.
         */
        public void setDownloading(boolean value) {
            downloading.set(value);
        }

        @Override
        protected DownloadResult doInBackground(Void... params) throws HttpException, ApiException {
            return download(params);
        }

        @Override
        protected void onPostExecute(DownloadResult result) {
            onDownloadFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * values[0] is the percentage published by DownloadProgressListener; this needs the
         * listener given to setListener.
         */
        protected void reportProgress(Integer... values) {
            listener.onProgress(values[0]);
        }

        /**
         * Prepares downloadPath/newest.apk fresh: mkdir creates only the last folder level, and
         * any earlier file of that name is deleted. The result starts as failed and only
         * getStream's return value can make it successful; exceptions are stored in the result
         * instead of thrown.
         */
        protected DownloadResult download(Void... params) {
            LogUtils.logInfo("AppUpdater", " AppUpdater downloadPath : " + downloadPath);
            File downloadPathFile = new File(downloadPath);
            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdir();
            }

            String newFilePath = downloadPath + File.separator + "newest.apk";
            File apkFile = new File(newFilePath);
            apkFile.delete();


            FileOutputStream outputStream = null;
            DownloadResult result = new DownloadResult();
            result.success = false;
            try {
                // A cancel before the transfer begins returns the failed result without creating
                // the file.
                if (isCancelled()) {
                    return result;
                }

                apkFile.createNewFile();

                outputStream = new FileOutputStream(apkFile);
                // Set before the transfer so onDownloadFinished can measure even a partly written
                // file.
                result.apkFile = apkFile;
                result.success = zhiyueModel.getStream(appId, outputStream,
                        progressListener);

            } catch (IOException e) {
                LogUtils.logErrorWithTrace("AppUpdater", " AppUpdater download IOException ", e);
                result.exception = e;
            } catch (Exception e) {
                LogUtils.logErrorWithTrace("AppUpdater", " AppUpdater download Exception ", e);
                result.exception = e;
            } finally {
                // The stream is closed on every path, so the file is complete on disk before
                // onDownloadFinished reads its size.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Clears the shared flag first, so a new download can start whatever the outcome.
         */
        protected void onDownloadFinished(DownloadResult result) {
            super.onPostExecute(result);

            LogUtils.logInfo("AppUpdater", "AppUpdater onPostExecute start");
            setDownloading(false);
            // A transfer counts as successful only with a listener, a file and no cancel; anything
            // else takes the failure branch below.
            if (result.success && listener != null && result.apkFile != null && !isCancelled()) {
                long apkSize = FileUtils.getFileSize(result.apkFile);
                // A file more than 1 KB shorter than the server-reported length counts as
                // truncated: with totalLength 5,000,000 a 4,998,000-byte file is rejected, while a
                // 4,999,500-byte one goes to onSuccess. A zero size, or totalLength still 0
                // because no progress arrived, skips this check.
                if (apkSize > 0 && apkSize < totalLength - 1024) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Activity activity = AppActivityManager.getInstance().getTopActivity();
                    if (notifyOnFailure && activity != null) {
                        ToastUtils.showMessageIfNotNull(activity, "下载的安装包不完整，建议您重新下载");
                    }
                } else {
                    LogUtils.logInfo("AppUpdater", "AppUpdater onPostExecute callback.onSuccess");
                    listener.onSuccess(result.apkFile);
                }
            } else {
                // The exception message, if any, is appended after a colon to the log and report
                // text.
                String updateAppMessage = "";
                if (result.exception != null) {
                    updateAppMessage = ":" + result.exception.getMessage();
                }

                Activity activity = activityRef.get();
                if (activity != null) {
                    LogUtils.logInfo("AppUpdater", "AppUpdater onPostExecute updateApp message:" + updateAppMessage);
                }

                // The activity here comes from the weak reference and may be null.
                StatisticsHelper.ErrorReporter.report(activity, "download apk failed" + updateAppMessage);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The toast goes to the current top activity, which may differ from the one that
                // started the download.
                Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                if (notifyOnFailure && topActivity != null) {
                    ToastUtils.showMessageIfNotNull(topActivity, "下载出现错误，请您重新下载");
                }
            }
        }

    }

    /**
     * Carries the task outcome to onPostExecute: the file written, whether getStream reported
     * success, and any caught exception.
     */
    private static class DownloadResult {
        File apkFile;
        boolean success;
        Exception exception;
    }
}
