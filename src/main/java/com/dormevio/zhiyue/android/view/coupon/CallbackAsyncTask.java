/*
 * Runs a TaskCallback's three hooks through AsyncTask: onStart first, inBackground on the worker
 * thread, then onResult. doInBackground returns null, so onResult always receives null. Each hook
 * is skipped when the callback is null.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

public class CallbackAsyncTask<T> extends AsyncTask<Void, Void, T> {

	private TaskCallback<T> callback;

	public CallbackAsyncTask(SimpleTaskCallback simpleTaskCallback) {
		this.callback = simpleTaskCallback;

	}

	@Override
	protected T doInBackground(Void... params) {
		if (callback != null)
			callback.inBackground();
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		if (callback != null)
			callback.onResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null)
			callback.onStart();
	}

}
