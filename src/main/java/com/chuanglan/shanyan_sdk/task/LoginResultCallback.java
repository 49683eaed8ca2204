/*
 * Receives login-auth outcomes and routes each into either the login flow or the pre-login flow,
 * chosen by GlobalState.loginAuthMode. In login mode, results go to owner.dispatchAuthResult and
 * are reported directly, with durations measured from GlobalState's login timestamps. Otherwise
 * they go through owner.reportAuthResult, with durations taken from the passed uptime values. Both
 * methods reopen GlobalState.canStartLogin first and end with a log line naming the process number
 * j, which is 3 or 4.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.LoginAuthManager;
import com.chuanglan.shanyan_sdk.auth.ReportLogger;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/***
 * @desc 一点式登录回调类
 */
class LoginResultCallback implements LoginAuthManager.LoginAuthCallback{

	final ShanYanAuthManager owner;

	LoginResultCallback(ShanYanAuthManager paramAuthManager) {
		this.owner = paramAuthManager;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(int paramInt1, String paramString1, String paramString2, int paramInt2, String paramString3, String paramString4, long paramLong1, long paramLong2,
			long paramLong) {
		// The login gate is reopened before any branch runs, so a new login can start even if
		// reporting below throws.
		GlobalState.canStartLogin.set(true);
		int j;
		// Code 1031 is always handled as pre-login (process 3, type 3), whatever loginAuthMode
		// says, and is never dispatched to the login listener.
		if (paramInt1 == 1031)
		{
			j =3;
			int k =3;
			owner.reportAuthResult(paramInt1, paramString1, j, k + "", "0", paramString2,paramLong+ "", SystemClock.uptimeMillis() - paramLong1,
					SystemClock.uptimeMillis() - paramLong2, paramString3, paramString4, false, false);
		}
		else if (GlobalState.loginAuthMode)
		{
		  // Elapsed uptime since login start. For 1011 it is zeroed and type 0 is reported, 1023
		  // reports type 2, and any other code reports type 4.
		  long l = SystemClock.uptimeMillis() - GlobalState.loginStartUptime;
		  int i;
		  switch(paramInt1){
		    	case 1011:
		    		l = 0L;
		    		i = 0;
		    		break;
		    	case 1023:
		    		i = 2;
		    		break;
		    	default:
		    		i = 4;
		    		break;
		  }
		  j = 4;
		  owner.dispatchAuthResult(paramInt1, paramString2);
		  ReportLogger.getInstance().report(paramInt1, paramString1, 4, i + "", "0", paramString2, GlobalState.loginStartTime + "", l,SystemClock.uptimeMillis() - GlobalState.loginRequestUptime,paramString3, paramString4, false, false);
		}
		else
		{
			// Marks that pre-login failed before reporting; 1023 reports type 2, and every other
			// code reports type 3.
			GlobalState.preLoginFailed.set(true);
			int i;
			if (paramInt1 == 1023)
			{
			  i = 2;
			}
			else
			{ 
				i = 3;  
			}
			j = 3;
			owner.reportAuthResult(paramInt1, paramString1, 3, i + "", "0", paramString2,paramLong+ "",SystemClock.uptimeMillis() - paramLong1, SystemClock.uptimeMillis() - paramLong2, paramString3, paramString4, false, false);
		}
		LogUtils.info("ProcessShanYanLogger", "LoginFailEnd--code=" + paramInt1 + "processName==" + j + "result==" + paramString2);
	}

	@Override
	public void onError(int paramInt1, String paramString1, String paramString2, String paramString3, long paramLong1, long paramLong2,
			long paramLong) {
		GlobalState.canStartLogin.set(true);
		// Persists preResult as true before branching, so it is stored in both login and pre-login
		// mode.
		SpUtils.put(this.owner.context, "preResult", true);
		int j;
		
		if (GlobalState.loginAuthMode)
		{
			long l = SystemClock.uptimeMillis() - GlobalState.loginStartUptime;
			String type;
			String str;
			// Code 1022 is not dispatched to the login listener and reports type 2 with the
			// incoming text. Any other code is dispatched and reported as type 4 with a fixed
			// success message.
			if (paramInt1 != 1022)
			{
				owner.dispatchAuthResult(paramInt1, paramString2);
				type = "4";
				str = "一键登录成功";
			}
			else
			{
				type = "2";
				str = paramString2;
			}
			j = 4;
			ReportLogger.getInstance().report(paramInt1, paramString1, 4, type, "1", str, GlobalState.loginStartTime + "", l,SystemClock.uptimeMillis() - GlobalState.loginRequestUptime,paramInt1 + "", str, false, false);
		}
		else{
			j = 3;
			// In pre-login mode, 1022 goes straight to ReportLogger, while other codes go through
			// owner.reportAuthResult.
			if(paramInt1== 1022)
			{
				ReportLogger.getInstance().report(paramInt1, paramString1, 3, "2", "1", paramString2, paramLong + "", SystemClock.uptimeMillis() - paramLong1,SystemClock.uptimeMillis() - paramLong2,paramInt1 + "", paramString2, false, false);
			}
			else{
				owner.reportAuthResult(paramInt1, paramString1, 3, "3", "1", paramString2, paramLong + "", SystemClock.uptimeMillis() - paramLong1,SystemClock.uptimeMillis() - paramLong2,paramInt1 + "", paramString2, false, false);
			}
		}
		
		LogUtils.info("ProcessShanYanLogger", "LoginSuccessEnd--code=" + paramInt1 + "processName==" + j + "result==" + paramString2);
  
	}
}
