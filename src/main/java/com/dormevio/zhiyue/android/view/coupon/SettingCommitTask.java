/*
 * Saves one setting key/value pair in the background through ZhiyueModel.commitSetting. On the UI
 * thread it passes the resulting ActionMessage or exception to an optional SettingCommitListener.
 * saveSetting does not throw: any failure is caught and stored in the result, and onSettingSaved
 * hands both fields on.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class SettingCommitTask extends
		BaseAsyncTask<Void, Void, SettingCommitTask.SettingCommitResult> {

	public static class SettingCommitResult {
		ActionMessage message;
		Exception exception;
	}

	public interface SettingCommitListener {

		void handle(Exception exception, ActionMessage message);

	}

	final ZhiyueModel zhiyueModel;
	final String key;
	final String value;
	SettingCommitListener listener;

	public SettingCommitTask(ZhiyueModel zhiyueModel, String key,
			String content) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.value = content;
		this.key = key;
	}

	/**
	 * Booleans are sent as "1" for true and "0" for false.
	 */
	public static String toSettingValue(boolean flag) {
		return flag ? "1" : "0";
	}

	@Override
	protected SettingCommitResult doInBackground(Void... params)
			throws HttpException, ApiException {
		return saveSetting(params);
	}

	@Override
	protected void onPostExecute(SettingCommitResult result) {
		onSettingSaved(result);
	}

	protected SettingCommitResult saveSetting(Void... params) {
		SettingCommitResult result = new SettingCommitResult();
		try {
			result.message = zhiyueModel.commitSetting(key, value);
		} catch (Exception e) {
			// On failure message stays null, so the listener gets the exception alone.
			result.exception = e;
			return result;
		}
		return result;
	}

	protected void onSettingSaved(SettingCommitResult result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.handle(result.exception, result.message);
		}
	}

}
