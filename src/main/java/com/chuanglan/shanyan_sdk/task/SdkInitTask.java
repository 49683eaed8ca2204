/*
 * Runnable that starts SignalMonitor listening on the context captured at construction, so the
 * work runs on whichever thread executes the task.
 */
package com.chuanglan.shanyan_sdk.task;

import android.content.Context;

import com.chuanglan.shanyan_sdk.auth.SignalMonitor;

/***
 * @desc SDK初始化异步线程
 */
class SdkInitTask implements Runnable {
	final ShanYanAuthManager owner;
	final Context context;

	SdkInitTask(ShanYanAuthManager paramAuthManager,
			Context paramContext) {
	    this.owner = paramAuthManager;
		this.context = paramContext;
	}

	@Override
	public void run() {
		SignalMonitor.getInstance().startListening(this.context);
	}
}
