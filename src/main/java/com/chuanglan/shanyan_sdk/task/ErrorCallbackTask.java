/*
 * Runnable that hands a code and message to the owner's init listener through onStatus, then nulls
 * the listener so the status reaches it at most once per registration.
 */
package com.chuanglan.shanyan_sdk.task;

/***
 * @desc SDK初始化结果回调异步线程
 */
class ErrorCallbackTask implements Runnable {
	final ShanYanAuthManager owner;
	final String message;
	final int code;

	ErrorCallbackTask(
			ShanYanAuthManager paramAuthManager, int paramInt,
			String paramString) {

		this.owner = paramAuthManager;
		this.code = paramInt;
		this.message = paramString;
	}

	@Override
	public void run() {
	
			if (owner.initListener != null) {
				owner.initListener.onStatus(code,message);
				owner.initListener = null;
			}
	}
}
