/*
 * Runnable that reports an error code and message to the owner's switch listener through onError,
 * then nulls the listener so it fires at most once.
 */
package com.chuanglan.shanyan_sdk.task;

/***
 * @desc 本机号校验接口结果回调异步线程
 */
class ResultCallbackTask implements Runnable {
	final ShanYanAuthManager owner;
	final String message;
	final int code;
	 

	ResultCallbackTask(
			ShanYanAuthManager paramAuthManager, int paramInt,
			String paramString) {
		this.owner = paramAuthManager;
		this.code = paramInt;
		this.message = paramString;
	}

	@Override
	public void run() {
		if (owner.switchListener != null) {

			owner.switchListener.onError(code, message);
			owner.switchListener=null;
		}
		
	}
}
