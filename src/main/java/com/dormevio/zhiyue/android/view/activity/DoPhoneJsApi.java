/*
 * JS API "doPhone" (type id 2) that reads a phone number from parameter index 1. If the number is
 * not blank, it shows a confirm dialog whose OK button dials it through CallDialogClickListener.
 * No login is needed.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * 拨打电话
 * 
 */
public class DoPhoneJsApi extends JsApiBase {

	Activity activity;
	static int typeId =2;

	public DoPhoneJsApi(Activity activity) {
		super("doPhone", typeId);
		this.activity = activity;
	}

	@Override
	public boolean needLoginIn() {
		return false;
	}

	@Override
	public void execute2() {
		// Any Throwable from reading the parameter or showing the dialog is logged with its trace
		// and not rethrown.
		try {
			String bigPicStr = getTelephone();
			LogUtils.logDebug("DoPhoneJsApi", "DoPhoneJsApi doJsApi  telephone: " + bigPicStr);
			// Only a non-blank number opens the dialog.
			if (StringUtils.isNotBlank(bigPicStr)) {
				showCallDialog(bigPicStr);
			}
		} catch (Throwable e) {
			LogUtils.logErrorWithTrace("DoPhoneJsApi", "DoPhoneJsApi error ", e);
		}
	}

	public String getTelephone() {
		String param = getParam(1);
		return param;
	}

	private void showCallDialog(String telephone) {
		DialogHelper.DialogClickListener buyDialogClickListener = new CallDialogClickListener(this, telephone);
		// The number serves both as the dialog message and as the value dialled; the cancel button
		// gets a null listener.
		DialogHelper.showConfirmDialog(activity, activity.getLayoutInflater(), activity.getString(R.string.call), telephone,
				activity.getString(R.string.btn_ok), activity.getString(R.string.btn_cancel), true,
				buyDialogClickListener, null);
	}
}
