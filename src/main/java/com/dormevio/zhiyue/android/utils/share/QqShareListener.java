/*
 * Shows a success toast when a QQ share completes and a failure toast when it reports an error,
 * using the context given at construction.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.content.Context;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * qq分享监听器
 */
public class QqShareListener implements IUiListener {

	private Context context;
	
	public QqShareListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onComplete(Object response) {
		ToastUtils.showMessage(context, context.getString(R.string.text_share_succeed));
	}

	@Override
	public void onError(UiError uiError) {
		ToastUtils.showMessage(context, context.getString(R.string.text_share_fail));
	}

	/**
	 * Cancelling shows no message, unlike completion and error.
	 */
	@Override
	public void onCancel() {
		
	}

}
