/*
 * One-shot AsyncTask that fetches contribution messages and hands them to a callback. The loadMore
 * flag picks the path. Loading more queries a further page, reads the accumulated list back from
 * the manager and returns the total. Loading new queries the latest page and returns that list
 * directly. Failures are caught and carried in the result, not thrown.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.model.manager.ContribManagers;

import java.util.List;

public class ContribMessageLoader extends AsyncTask<Void, Void, ContribMessageLoader.ContribMessageResult> {
	
	public static class ContribMessageResult {
		public List<ContribMessageBvo> messages;
		/**
		 * Set only on the load-more path; it stays 0 for a new load.
		 */
		public int total;
		public Exception e;
	}
	
	public interface ContribMessageCallback {
		public void onResult(ContribMessageResult result);
		public void onBeginLoad();
	}
	
	/**
	 * Read only by loadNewMessages; the load-more query does not take it.
	 */
	private LoadPolicy dataSource;
	private final boolean loadMore;
	private final ContribManagers contribManagers;
	private final ContribMessageCallback callback;

	public ContribMessageLoader(LoadPolicy dataSource, boolean loadMore,ContribManagers contribManagers, ContribMessageCallback callback) {
		this.dataSource = dataSource;
		this.loadMore = loadMore;
		this.contribManagers = contribManagers;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(callback != null) {
			callback.onBeginLoad();
		}
	}
	
	@Override
	protected ContribMessageResult doInBackground(Void... params) {
		return loadMore ? loadMoreMessages() : loadNewMessages();
	}

	private ContribMessageResult loadMoreMessages() {
		ContribMessageResult result = new ContribMessageResult();
		try {
			int total = contribManagers.queryMoreContribMessage("20", "0");
			result.messages = contribManagers.getContribMessage();
			result.total = total;
		} catch (Exception e) {
			result.e = e;
		}
		return result;
	}

	private ContribMessageResult loadNewMessages() {
		ContribMessageResult result = new ContribMessageResult();
		try {
			List<ContribMessageBvo> messages = contribManagers.queryNewContribMessage(dataSource, "20", "0");
			result.messages = messages;
		} catch (Exception e) {
			result.e = e;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(ContribMessageResult result) {
		deliverResult(result);
	}
	
	protected void deliverResult(ContribMessageResult result) {
		super.onPostExecute(result);
		// There is no isCancelled check here, so the callback runs whenever onPostExecute does.
		if (callback != null) {
			callback.onResult(result);
		}
	}
	
}
