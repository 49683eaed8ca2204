/*
 * Loads the app's clip list on a background thread, falling back to clips the application
 * provides, and passes the list or an error to an optional LoadCallback. doInBackground calls
 * loadAppClips and onPostExecute hands its LoadResult to deliverResult; the timing fields only
 * feed debug logs.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.LogUtils;

import java.util.List;

public class LocalAppClipLoader extends AsyncTask<Void, Void, LocalAppClipLoader.LoadResult> {
	final ZhiyueApplication app;
	LoadCallback listener;
	/**
	 * Set when the loader is constructed, so the "wait" log measures the delay until
	 * doInBackground starts.
	 */
	long startTime = System.currentTimeMillis();
	/**
	 * Written at the end of doInBackground and read by deliverResult for the "post cost" log.
	 */
	long endTime = 0l;

	public static interface LoadCallback {

		void onLoaded(ClipMetaList appClips, Exception e);

	}
	
	@Override
    protected void onPostExecute(LoadResult result) {
	    deliverResult(result);
    }

	public LocalAppClipLoader(ZhiyueApplication app) {
		this.app = app;
	}

	@Override
	protected LoadResult doInBackground(Void... args) {
		long start = System.currentTimeMillis();
		LogUtils.logDebug("LocalAppClipLoader", "begin doInBackground = " + start);
		LogUtils.logDebug("LocalAppClipLoader", "wait doInBackground = " + (start - startTime));

		LoadResult result = loadAppClips();
		endTime = System.currentTimeMillis();
		LogUtils.logDebug("LocalAppClipLoader", "end doInBackground = " + (endTime - start));
		return result;
	}

	public LoadResult loadAppClips() {
		ZhiyueModel zhiyueModel = app.getZhiyueModel();
		long start = System.currentTimeMillis();
		LoadResult result = new LoadResult();
		try {
			// The query uses the LOCAL_ONLY load policy; a thrown exception leaves appClips null
			// and is kept in result.e.
			result.appClips = zhiyueModel.queryAppClips(CachedFetchTask.LoadPolicy.LOCAL_ONLY,
							app.getClipListParam(), app.getClipListExtraParam());
		} catch (Exception e) {
			e.printStackTrace();
			result.e = e;
		} finally {
			LogUtils.logDebug("LocalAppClipLoader", "cost = " + (System.currentTimeMillis() - start));
		}

		// When the query failed or returned null, fallback clips replace it, are also stored on
		// the model, and clear any error; with no fallback clips the result keeps its null list
		// and possible exception.
		if (result.appClips == null) {
			List<ClipMeta> clips = app.getFallbackClips();

			if (clips != null) {
				result.appClips = new ClipMetaList(clips, app.getClipListParam(), app.getClipListExtraParam());
				zhiyueModel.setComplierAppClips(result.appClips);
				result.e = null;
			}
		}

		return result;
	}

	protected void deliverResult(LoadResult result) {
		super.onPostExecute(result);

		LogUtils.logDebug("LocalAppClipLoader", "post cost = " + (System.currentTimeMillis() - endTime));

		// Without a listener the result is only logged.
		if (listener != null) {
			listener.onLoaded(result.appClips, result.e);
		}
	}

	public class LoadResult {
		public ClipMetaList appClips;
		public Exception e;
	}
}
