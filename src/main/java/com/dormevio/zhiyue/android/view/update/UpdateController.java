/*
 * Coordinates app update checks: checkUpdate runs a VersionChecker whose listener is either
 * DialogUpdateCallback, with a checking dialog, or SilentUpdateCallback, with none, and those
 * callbacks call back into dispatchUpdate, the show methods or performUpdate. The activity is held
 * only through activityRef, which each checkUpdate replaces and the callbacks read when results
 * arrive. performUpdate first tries to open this package's page in a store app and otherwise falls
 * back to AppUpdater's download, passing the channel given at construction.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.update.AppUpdater;
import com.dormevio.zhiyue.android.update.VersionChecker;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.lang.ref.WeakReference;

public class UpdateController {

	static final String TAG = "UpdateController";

	final ZhiyueApplication application;
	final String channel;

	/**
	 * Weak, so a pending check does not keep a finished activity alive; it stays null until the
	 * first checkUpdate.
	 */
	WeakReference<Activity> activityRef;

	public UpdateController(ZhiyueApplication application, String channel) {
		this.application = application;
		this.channel = channel;
	}

	public void checkUpdate(UserPreferences state, boolean showProgress,
			Activity activity) {
		ZhiyueModel model = application.getZhiyueModel();
		activityRef = new WeakReference<Activity>(activity);
		// A check with a visible dialog runs whatever the stored flag says; a background check
		// runs only while state.isNeedCheckUpdate() is true, and otherwise nothing happens.
		if (showProgress) {
			ProgressDialog dialog = createCheckingDialog(activity);
			dialog.show();
			new VersionChecker(model, ZhiyueApplication.getInstance())
					.setListener(new DialogUpdateCallback(this, dialog))
					.checkNewVersion();
		} else if (state.isNeedCheckUpdate()) {
			new VersionChecker(model, ZhiyueApplication.getInstance())
					.setListener(new SilentUpdateCallback(this, state)).checkNewVersion();
		}
	}

	private ProgressDialog createCheckingDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getText(R.string.checking_update));
		// Not cancelable, so the dialog stays up until DialogUpdateCallback dismisses it in one of
		// its three outcomes.
		dialog.setCancelable(false);
		dialog.setInverseBackgroundForced(false);
		return dialog;
	}

	final void showNoNewVersion(Activity activity) {
		DialogHelper.showInfoDialog(activity, activity.getLayoutInflater(),
				activity.getString(R.string.has_no_new_version),
				activity.getString(R.string.has_no_new_version_msg),
				activity.getString(R.string.btn_ok), false, true, null);
	}

	final void showCheckError(Activity activity) {
		DialogHelper.showOkDialog(activity, activity.getLayoutInflater(),
				activity.getString(R.string.has_error),
				activity.getString(R.string.has_error_msg),
				activity.getString(R.string.btn_ok), true,
				new RetryClickListener(this));
	}

	void dispatchUpdate(String force, String url, String version, String desc,
			Activity activity) {
		// Example: force null or "" shows the optional dialog with update and later buttons, while
		// force "1" shows the forced dialog with update and exit buttons.
		if (StringUtils.isBlank(force)) {
			showOptionalUpdateDialog(url, version, desc, activity);
		} else {
			showForceUpdateDialog(force, url, version, desc, activity);
		}
	}

	private void showForceUpdateDialog(String force, String url, String version, String desc,
			Activity activity) {
		DialogHelper.showConfirmDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.perform_update_before_download_force),
				desc, activity.getString(R.string.perform_update_btn),
				activity.getString(R.string.perform_exit_btn), false,
				new UpdateNowListener(this, activity, url, desc),
				new ExitLaterListener(this, activity));

	}

	private void showOptionalUpdateDialog(String url, String version,
			String desc, Activity activity) {
		DialogHelper.showChoiceDialog(activity, activity.getLayoutInflater(),
				"检测到新版本 （版本号 " + version + "）", desc,
				activity.getString(R.string.perform_update_btn),
				activity.getString(R.string.btn_later), false,
				new UpdateNowSilentListener(this, activity, url, desc),
				new LaterClickListener(this, activity));
	}

	void performUpdate(String url, String desc, boolean silent, boolean force,
			Activity activity) {
		// The download runs only when the store route was not started, so the two paths never both
		// happen.
		if (!tryVivoAppUpdate(activity)) {
			new AppUpdater(url, desc, silent, force, activity)
					.downloadUpdate(channel);
		}
	}

	private boolean tryVivoAppUpdate(Activity activity) {
		boolean start = false;
		try {
			LogUtils.logDebug(TAG, "vivoAppUpdate start ");
			// Throws when that package is not installed, and the catch below turns this, like a
			// failed startActivity, into a false result. Only a store versionCode above 3100 is
			// used; 3100 itself falls back to the download.
			PackageInfo packgeInfo = activity.getPackageManager()
					.getPackageInfo("com.bbk.appstore", 0);
			if (null != packgeInfo) {
				LogUtils.logDebug(TAG, "vivoAppUpdate versionCode : "
						+ packgeInfo.versionCode);
				if (packgeInfo.versionCode > 3100) {
					Intent intent = new Intent();
					intent.setData(Uri.parse("vivomarket://details?id="
							+ activity.getPackageName()
							+ "&th_name=self_update"));
					intent.setPackage("com.bbk.appstore");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					start = true;
				}
			}
		} catch (Exception e) {
			LogUtils.logErrorWithTrace(TAG, "vivoAppUpdate error ", e);
		}
		return start;
	}

}
