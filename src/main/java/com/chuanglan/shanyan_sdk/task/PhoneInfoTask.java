/*
 * Starts a phone-info request: it first arms TimeoutGuard, then chooses a path from
 * GlobalState.initState. State 0 requests through TaskScheduler unless the stored accOff flag is
 * 1, state 1 only records a pending flag, and state 2 dispatches straight to CuccLoginManager. The
 * timeout field acts as a process kind: it is compared with 2 when deferring and passed along on
 * every path. Any exception cancels the guard and reports code 1014 through CuccLoginManager with
 * the exception's class name.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CuccLoginManager;
import com.chuanglan.shanyan_sdk.auth.TaskScheduler;
import com.chuanglan.shanyan_sdk.utils.CommonUtils;
import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;
import com.chuanglan.shanyan_sdk.utils.TimeoutGuard;

/***
 * @desc 获取手机号信息异步线程
 */
class PhoneInfoTask implements Runnable {
	final ShanYanAuthManager owner;
	final int timeout;
	final long startTime;
	final long endTime;
	final String operator;

	PhoneInfoTask(
			ShanYanAuthManager paramAuthManager, int paramInt,
			long paramLong1, long paramLong2, String paramString) {
	this.owner = paramAuthManager;
		this.timeout = paramInt;
		this.startTime = paramLong1;
		this.endTime = paramLong2;
		this.operator = paramString;
	}

	@Override
	public void run() {
		
		try {
			  Integer timeValue=  (Integer) 4;
			   
			
				// The stored value is multiplied by 1000 before arming the guard, so the default 4
				// becomes 4000; a stored null also falls back to 4.
				timeValue= (Integer) SpUtils.get(owner.context, "getPhoneInfoTimeOut",timeValue);
			
				if(timeValue==null){
					timeValue=4;
				}
			TimeoutGuard.start(DeviceUtils.getOperatorType(owner.context), timeValue * 1000, timeout, SystemClock.uptimeMillis(),
					startTime, endTime);

			switch (GlobalState.initState.get()) {
			
			case 0:
				int acc =(int) SpUtils.get(owner.context, "accOff", 0);
				
				// An accOff of 1 short-circuits with code 1032 and leaves phoneInfoStarted unset.
				if(acc==1){

					CuccLoginManager.getInstance().notifyPhoneInfoResult(1032,
							DeviceUtils.getOperatorType(owner.context),
							CommonUtils.buildResult(1032, "用户被禁用", "用户被禁用"),
							timeout, "1032", "check_error", 0L, startTime, endTime, true);
					
				}else{

					GlobalState.phoneInfoStarted.set(true);
					TaskScheduler.getInstance().requestPhoneInfo(timeout, startTime, endTime);
					
				}
				

				break;
			case 1:
				// With init still in progress, the request is deferred until init finishes: a
				// pre-login (2) as such, any other as a login.
				if (timeout == 2) {
					GlobalState.pendingProcessTwo.set(true);
				} else {

					GlobalState.pendingProcessThree.set(true);
				}
				break;
			case 2:
				GlobalState.phoneInfoStarted.set(true);
				CuccLoginManager.getInstance().dispatchPhoneInfo(timeout, this.operator, this.startTime,
						this.endTime);
				break;

			}
		} catch (Exception paramException) {
		
			// Also reached when the stored timeout is not an Integer, in which case the guard was
			// never armed.
			TimeoutGuard.cancel();
			paramException.printStackTrace();
			LogUtils.error("ExceptionShanYanTask", "getPhoneInfoMethod--Exception_e=" + paramException.toString());
			CuccLoginManager.getInstance().notifyPhoneInfoResult(1014, DeviceUtils.getOperatorType(owner.context),
					CommonUtils.buildResult(1014, paramException.getClass().getSimpleName(), "getPhoneInfoMethod--Exception_e=" + paramException.toString()), timeout, "1014",paramException.getClass().getSimpleName(), 0L, startTime, endTime, false);
		}

	}
}
