/*
 * Loads contribution lists on AsyncTasks and reports them through a callback. Each public load
 * builds a task, attaches the callback and hands it to startTask. startTask cancels any running
 * task first, so only the newest request delivers a result. A task calls onBeginLoad, runs its
 * query off the main thread, stores any exception in the result, and calls onResult unless it was
 * cancelled.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.cache.ContribQuery.ContribCategory;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;

/**
 * 投稿列表加载器
 */
public class ContribListLoader {

	/**
	 * A more task fills count and a new task fills contribList; e is set instead when the query
	 * throws.
	 */
	public static class ContribListResult {
		public ContribList contribList;
		public int count;
		public Exception e;

	}

	public interface ContribListCallback {
		public void onResult(LoadPolicy policy, ContribListResult contribList);

		public void onBeginLoad();
	}

	final ZhiyueModel zhiyueModel;
	/**
	 * The last task started; startTask cancels it before the next one runs.
	 */
	ContribListTask currentTask;

	public ContribListLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * 加载更多投稿列表
	 * 
	 * @param uid
	 * @param category
	 * @param contribListCallback
	 */
	public void loadContribs(String uid, ContribCategory category, ContribListCallback contribListCallback) {
		// Uses REMOTE_ONLY whatever the caller wants, so the callback always receives that policy
		// on this path.
		startTask(new MoreContribListTask(uid, LoadPolicy.REMOTE_ONLY, category, typeFlagOf(category), defaultPageSize())
				.setCallback(contribListCallback));
	}

	/**
	 * 加载最新的投稿列表
	 * 
	 * @param uid
	 * @param source
	 * @param category
	 * @param contribListCallback
	 */
	public void loadContribsWithType(String uid, LoadPolicy source, ContribCategory category,
			ContribListCallback contribListCallback) {
		// The caller's source is passed to the query and also handed back to the callback.
		startTask(new NewContribListTask(uid, source, category, typeFlagOf(category), defaultPageSize())
				.setCallback(contribListCallback));
	}


	public static String typeFlagOf(ContribCategory category) {
		// NOTICE gives "0"; every other category, including null, gives "1".
		return category == ContribCategory.NOTICE ? "0" : "1";
	}

	public static String defaultPageSize() {
		return "20";
	}

	private abstract class ContribListTask extends AsyncTask<Void, Void, ContribListResult> {
		final String uid;
		final protected ContribCategory category;
		final protected String sort, listType;
		final protected LoadPolicy dataSource;
		protected ContribListCallback callback;

		public ContribListTask(String uid, LoadPolicy dataSource, ContribCategory category, String sort,
				String listType) {
			this.uid = uid;
			this.dataSource = dataSource;
			this.category = category;
			this.sort = sort;
			this.listType = listType;
			this.callback = null;
		}

		public ContribListTask setCallback(ContribListCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null)
				callback.onBeginLoad();
		}

		protected ContribListResult doInBackground(Void... params) {
			ContribListResult result = new ContribListResult();
			try {
				// A task cancelled before it runs skips the query and returns an empty result.
				if (!isCancelled())
					runQuery(result);
			} catch (Exception ex) {
				result.e = ex;
			}

			return result;
		}

		abstract protected void runQuery(ContribListResult result) throws Exception;

		@Override
		protected void onPostExecute(ContribListResult result) {
			deliverResult(result);
		}

		protected void deliverResult(ContribListResult result) {
			super.onPostExecute(result);
			// A cancelled task drops its result, so a superseded load never reaches the callback.
			if (!isCancelled() && callback != null) {
				callback.onResult(dataSource, result);
			}
		}
	}

	private class MoreContribListTask extends ContribListTask {

		public MoreContribListTask(String uid, LoadPolicy dataSource, ContribCategory category, String sort,
				String listType) {
			super(uid, dataSource, category, sort, listType);
		}

		@Override
		protected void runQuery(ContribListResult result) throws Exception {
			result.count = zhiyueModel.getContribManagers().queryMoreContribList(uid, category, listType, sort);
		}
	}

	private class NewContribListTask extends ContribListTask {

		public NewContribListTask(String uid, LoadPolicy dataSource, ContribCategory category, String sort,
				String listType) {
			super(uid, dataSource, category, sort, listType);
		}

		@Override
		protected void runQuery(ContribListResult result) throws Exception {
			result.contribList = zhiyueModel.getContribManagers().queryNewContribList(uid, dataSource, category,
					listType, sort);
		}
	}

	private void startTask(ContribListTask task) {
		// cancel(true) may interrupt the running query thread, and that task's result is then
		// discarded.
		if (currentTask != null && !currentTask.isCancelled())
			currentTask.cancel(true);
		currentTask = task;
		// execute throws if a task instance runs twice, so each load builds a new task.
		currentTask.execute();
	}

}
