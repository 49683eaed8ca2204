/*
 * Runnable that passes a code and message to the owner's auth listener through onValidated and
 * makes the login button clickable again; unlike the sibling tasks, it keeps the listener
 * registered.
 */
package com.chuanglan.shanyan_sdk.task;

/***
 * @desc 一键登录重置可点击状态异步线程
 */
class ResetClickableTask implements Runnable {
	final ShanYanAuthManager owner;
	final String message;
	final int code;

	ResetClickableTask(
			ShanYanAuthManager paramAuthManager, int paramInt,
			String paramString) {
		this.owner = paramAuthManager;
		this.code = paramInt;
		this.message = paramString;
	}

	@Override
	public void run() {
		if (owner.authListener != null) {
			owner.authListener.onValidated(code, message);
			owner.loginButton.setClickable(true);
		}
	}
}
