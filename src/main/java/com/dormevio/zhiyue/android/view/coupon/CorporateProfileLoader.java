/*
 * Fetches a corporate profile for a user id and a location string through ZhiyueModel on a
 * BaseAsyncTask, using the policy in dataSource, which defaults to REMOTE_ONLY. Attach the
 * callback with setCallback before execute. It then receives onBeginLoad first, followed by
 * onResult with either the exception or the profile.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class CorporateProfileLoader extends BaseAsyncTask<Void, Void, CorporateProfileLoader.CorporateProfileResult> {

	public static class CorporateProfileResult {
		VoCorporateProfile profile;
		Exception e;
	}
	
	public interface CorporateProfileCallback {
		public void onResult(Exception exception, VoCorporateProfile profile);
		public void onBeginLoad();
	}
	
	final ZhiyueModel zhiyueModel;
	final String userId, lbs;
	CorporateProfileCallback callback;
	LoadPolicy dataSource = LoadPolicy.REMOTE_ONLY;
	
	public CorporateProfileLoader (ZhiyueModel zhiyueModel, String userId, String lbs) {
		this.zhiyueModel = zhiyueModel;
		this.userId = userId;
		this.lbs = lbs;
	}
	
	/**
	 * Returns this so the call can be chained straight into execute.
	 */
	public CorporateProfileLoader setCallback(CorporateProfileCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(callback != null) {
			callback.onBeginLoad();
		}
	}

	@Override
	protected CorporateProfileResult doInBackground(
			Void... params) throws HttpException, ApiException {
		// The signature allows HttpException and ApiException, but doWork catches every exception,
		// so none leaves this method.
		return doWork(params);
	}
	
	protected CorporateProfileResult doWork(Void... params) {
		CorporateProfileResult result = new CorporateProfileResult();
		try {
			result.profile = zhiyueModel.queryCorporateProfile(userId, lbs, dataSource);
		} catch (Exception e) {
			result.e = e;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(CorporateProfileResult result) {
		deliverResult(result);
	}
	
	protected void deliverResult(CorporateProfileResult result) {
		super.onPostExecute(result);
		if(callback != null) {
			// On failure the profile is null and on success the exception is null; a query that
			// returns null without throwing gives two nulls.
			callback.onResult(result.e, result.profile);
		}
	}
}
