/*
 * Fetches one user by id through ZhiyueModel.queryUser on a background thread and reports to an
 * optional UserLoadListener. The listener gets onBeginLoad before the work starts, then handle
 * with the exception and user on the UI thread. loadUser catches every exception into the result,
 * so a failure arrives as a non-null exception with user left null.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class UserLoadTask extends BaseAsyncTask<Void, Void, UserLoadTask.UserLoadResult> {

	final String userId;
	final ZhiyueModel zhiyueModel;
	UserLoadListener listener;
	/**
	 * REMOTE_ONLY unless the three-argument constructor supplies another policy.
	 */
	LoadPolicy fetchPolicy = LoadPolicy.REMOTE_ONLY;

	public interface UserLoadListener {

		void onBeginLoad();

		void handle(Exception e, User user);

	}

	public static class UserLoadResult {
		User user;
		Exception exception;
	}

	public UserLoadTask(ZhiyueModel zhiyueModel, String userId) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
	}

	public UserLoadTask(ZhiyueModel zhiyueModel, String userId,
			LoadPolicy fetchPolicy) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
		this.fetchPolicy = fetchPolicy;
	}

	/**
	 * Set it before execute: onPreExecute runs during execute, so a listener added later misses
	 * onBeginLoad.
	 */
	public UserLoadTask setListener(UserLoadListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	protected UserLoadResult doInBackground(Void... params)
			throws HttpException, ApiException {
		return loadUser(params);
	}

	@Override
	protected void onPostExecute(UserLoadResult result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onBeginLoad();
		}
	}

	protected UserLoadResult loadUser(Void... params) {
		UserLoadResult result = new UserLoadResult();
		try {
			result.user = zhiyueModel.queryUser(userId, fetchPolicy);
		} catch (Exception e) {
			result.exception = e;
		}
		return result;
	}

	protected void deliverResult(UserLoadResult result) {
		super.onPostExecute(result);
		// Unlike MessageLoader's tasks, this makes no cancellation check before calling the
		// listener.
		if (listener != null) {
			listener.handle(result.exception, result.user);
		}
	}

}
