/*
 * Fetches the app's social share content in the background with a remote-first load policy and
 * hands it to an optional callback. It extends Android's AsyncTask directly instead of
 * AsyncQueryTask.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * 分享app
 * 
 */
public class ShareAppTask extends AsyncTask<Void, Void, SocialShare> {

	public interface ShareCallback {
		void onShareResult(SocialShare result);
	}

	final ZhiyueModel zhiyueModel;
	ShareCallback callback;

	public ShareAppTask(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public ShareAppTask setCallback(ShareCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected SocialShare doInBackground(Void... params) {
		final SocialShare socialShare;
		try {
			socialShare = zhiyueModel.getShareShareApp(LoadPolicy.REMOTE_FIRST);
		} catch (Exception e) {
			// Any exception from the model becomes a null result, so onShareResult must cope with
			// null.
			return null;
		}

		return socialShare;
	}

	@Override
	protected void onPostExecute(SocialShare result) {
		super.onPostExecute(result);
		// The callback is optional and is only read here, so it must be set before the task
		// finishes to take effect.
		if (callback != null) {
			this.callback.onShareResult(result);
		}
	}
}
