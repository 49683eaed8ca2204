/*
 * Runnable that clears the stored uuid, resets GlobalState.initState to 0, lowers its thread's
 * priority and requests phone info through TaskScheduler, stamping the request with the current
 * uptime and wall-clock time.
 */
package com.chuanglan.shanyan_sdk.task;

import android.os.Process;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.TaskScheduler;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

/***
 * @desc 降低子线程优先级异步线程
 */
class ThreadPriorityTask implements Runnable {
	final ShanYanAuthManager owner;
	final int timeout;

	ThreadPriorityTask(
			ShanYanAuthManager paramAuthManager, int paramInt) {
		owner = paramAuthManager;
		timeout = paramInt;
	}

	@Override
	public void run() {
	    SpUtils.put(owner.context,"uuid","");
		GlobalState.initState.set(0);
		// 19 is Android's lowest thread priority; it applies to whichever thread runs this task
		// and stays set on that thread afterwards.
		Process.setThreadPriority(19);
		TaskScheduler.getInstance().requestPhoneInfo(timeout, SystemClock.uptimeMillis(), System.currentTimeMillis());
	}
}
