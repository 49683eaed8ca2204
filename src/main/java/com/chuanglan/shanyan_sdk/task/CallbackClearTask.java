/*
 * Runnable that hands a code and message to the owner's login listener through onTimeout, then
 * nulls the listener so it fires at most once.
 */
package com.chuanglan.shanyan_sdk.task;

/***
 * @desc 一点式登录结果回调异步线程
 */
class CallbackClearTask implements Runnable {
	final ShanYanAuthManager owner;
	final String message;
	final int code;

	CallbackClearTask(
			ShanYanAuthManager paramAuthManager, int paramInt,
			String paramString) {
		this.owner = paramAuthManager;
		this.code = paramInt;
		this.message = paramString;
	}

	@Override
	public void run() {
		if (owner.loginListener != null) {
			owner.loginListener.onTimeout(code,message);
			owner.loginListener = null;
		}
	}
}
