/*
 * Handles number-verification outcomes for the owner: onStart stamps owner.operatorCode, and both
 * onResult and onFailure pass the code and text to owner.dispatchSwitchResult, then report under
 * process 11. onResult sends paramInt2 as the type with status "0" and the incoming text.
 * onFailure sends type 11 with status "1" and a fixed message.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.AuthManager;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.utils.LogUtils;

/***
 * @desc 本机号校验认证回调类
 */
class NumberVerifyCallback implements AuthManager.AuthCallback {

	final ShanYanAuthManager owner;
	

	NumberVerifyCallback(ShanYanAuthManager paramAuthManager) {
		this.owner = paramAuthManager;
	}

	@Override
	public void onStart() {
		// Stamped with wall time at start, then replaced by GlobalState.authStartTime once a
		// result arrives.
		owner.operatorCode=System.currentTimeMillis()+"";
	}

	@Override
	public void onResult(int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, long paramLong)
	{
		LogUtils.info("ProcessShanYanLogger", "code=" + paramInt1 + "result="
				+ paramString2);
		// Both outcomes report with authStartTime as the operator code, so start and end share
		// one key.
		owner.operatorCode=GlobalState.authStartTime+"";
		// Duration is measured in uptime from GlobalState.authStartUptime, so wall-clock changes
		// during the check do not affect it; paramLong is reported alongside it as given.
		long l = SystemClock.uptimeMillis() - GlobalState.authStartUptime;
		owner.dispatchSwitchResult(paramInt1, paramString2);
		ReportLogger.getInstance().report(paramInt1, paramString1, 11, paramInt2 + "", "0",
				paramString2, owner.operatorCode,paramLong, l,paramInt1+"",paramString4, false, false);
	}

	@Override
	public void onFailure(int paramInt1, String paramString1, String paramString2, String paramString3, long paramLong) 
	{
		LogUtils.info("ProcessShanYanLogger", "code=" + paramInt1 + "result="
				+ paramString2);
		owner.operatorCode=GlobalState.authStartTime+"";
		long l = SystemClock.uptimeMillis() - GlobalState.authStartUptime;
		owner.dispatchSwitchResult(paramInt1, paramString2);
		ReportLogger.getInstance().report(paramInt1, paramString1, 11, 11 + "", "1",
				"本机号校验成功", owner.operatorCode,paramLong,l,paramInt1 + "",
				"本机号校验成功", false, false);
	}
}
