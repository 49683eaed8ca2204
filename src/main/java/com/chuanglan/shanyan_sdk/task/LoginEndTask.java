/*
 * Runnable that delivers a pre-login result to the owner's pre-login listener, clears that
 * listener, and then forwards every captured field to ReportLogger. Reporting happens only when a
 * listener was present, so a second run after the listener is cleared neither calls back nor
 * reports.
 */
package com.chuanglan.shanyan_sdk.task;

import com.chuanglan.shanyan_sdk.auth.ReportLogger;

/***
 * @desc 一键预登录异步线程
 */
class LoginEndTask implements Runnable {
	final ShanYanAuthManager owner;
	final String message;
	final int code;
	final int processType;
	final String processName;
	final String operator;
	final boolean success;
	final String result;
	final String requestId;
	final String detail;
	final long startTime;
	final String extra;
	final long endTime;
	final boolean flag;

	/**
	 * The parameter order differs from the field order: code, message, processName, processType,
	 * operator, result, extra, start and end times, requestId, detail, then success and flag.
	 */
	LoginEndTask(
			ShanYanAuthManager paramAuthManager, int paramInt1,
			String paramString1, String paramString2, int paramInt2,
			String paramString3, String paramString4, String paramString5,
			long paramLong1, long paramLong2, String paramString6,
			String paramString7, boolean paramBoolean1, boolean paramBoolean2) {
		owner = paramAuthManager;
		code = paramInt1;
		message = paramString1;
		processName = paramString2;
		processType = paramInt2;
		operator = paramString3;
		result = paramString4;
		extra = paramString5;
		startTime = paramLong1;
		endTime = paramLong2;
		requestId = paramString6;
		detail = paramString7;
		success = paramBoolean1;
		flag = paramBoolean2;

	}

	@Override
	public void run() {
	
			if (owner.preLoginListener != null) {
				owner.preLoginListener.onResult(code,message);
		
				owner.preLoginListener=null;

				ReportLogger.getInstance().report(this.code, this.processName,
						this.processType, this.operator, this.result,
						this.message, this.extra, this.startTime, this.endTime,
						this.requestId, this.detail, this.success, this.flag);
			}

	}
}
