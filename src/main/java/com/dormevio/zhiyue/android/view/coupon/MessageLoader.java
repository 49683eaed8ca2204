/*
 * Loads a user's messages of one type, in pages of 20, through the message manager for that uid on
 * a background AsyncTask. loadNewMessages uses the caller's LoadPolicy, while loadMoreMessages
 * always goes remote. Both run through startTask, which cancels the previous task so only the
 * newest load reports back. Each task calls onBeginLoad on the UI thread, fills a
 * MessageLoadResult in fetch, and hands it to the listener along with the policy it used.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.Messages;

public class MessageLoader {

	final ZhiyueModel zhiyueModel;

	BaseMessageTask currentTask;

	public MessageLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * The page size is sent as a string, here "20".
	 */
	public static String defaultPageSize() {
		return "" + 20;
	}

	public void loadNewMessages(String uid, LoadPolicy fetchPolicy,
			String messageType, MessageLoadListener listener) {
		BaseMessageTask task = new NewMessagesTask(uid, fetchPolicy,
				messageType, defaultPageSize()).setListener(listener);
		startTask(task);
	}

	public void loadMoreMessages(String uid, String messageType,
			MessageLoadListener listener) {
		BaseMessageTask task = new MoreMessagesTask(uid, LoadPolicy.REMOTE_ONLY,
				messageType, defaultPageSize()).setListener(listener);
		startTask(task);
	}

	/**
	 * Cancelling the earlier task matters: its deliverResult then returns early, so a stale page
	 * cannot overwrite the newer one in the listener.
	 */
	private void startTask(BaseMessageTask task) {
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		currentTask = task;
		currentTask.execute();
	}

	/**
	 * Reports FINISHED rather than failing when no task has been started yet.
	 */
	public AsyncTask.Status getStatus() {
		return currentTask == null ? AsyncTask.Status.FINISHED : currentTask.getStatus();
	}

	/**
	 * Returns true when there is nothing to cancel.
	 */
	public boolean cancelCurrent(Boolean interrupt) {
		return currentTask == null ? true : currentTask.cancel(interrupt);
	}

	/*
	 * TASKS
	 */

	private abstract class BaseMessageTask extends
			AsyncTask<Void, Void, MessageLoadResult> {

		protected final LoadPolicy fetchPolicy;
		final String uid;
		protected final String type;
		protected final String pageSize;
		
		protected MessageLoadListener listener;

		public BaseMessageTask(String uid,
				LoadPolicy fetchPolicy, String messageType, String pageSize) {
			this.uid = uid;
			this.fetchPolicy = fetchPolicy;
			this.type = messageType;
			this.pageSize = pageSize;
			this.listener = null;
		}

		public BaseMessageTask setListener(MessageLoadListener listener) {
			this.listener = listener;
			return this;
		}

		protected abstract void fetch(MessageLoadResult result)
				throws Exception;

		@Override
		protected MessageLoadResult doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(MessageLoadResult result) {
			deliverResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onBeginLoad();
			}
		}
		
		protected MessageLoadResult runInBackground(Void... params) {

			// If the task was already cancelled, fetch is skipped, leaving messages null, count 0
			// and no exception.
			MessageLoadResult result = new MessageLoadResult();
			try {
				if (!isCancelled()) {
					fetch(result);
				}
			} catch (Exception e) {
				result.exception = e;
			}
			return result;
		}

		protected void deliverResult(MessageLoadResult result) {
			super.onPostExecute(result);
			if (isCancelled() || listener == null)
				return;

			listener.onMessagesLoaded(fetchPolicy, result);
		}

	}

	private class MoreMessagesTask extends BaseMessageTask {

		public MoreMessagesTask(String uid,
				LoadPolicy cache, String messageType, String pageSize) {
			super(uid, cache, messageType, pageSize);
		}

		@Override
		protected void fetch(MessageLoadResult result) throws Exception {
			// Here count is the value queryMoreUserMessage returns, while messages is the list
			// getUserMessages gives for the type afterwards; NewMessagesTask instead counts the
			// items it got back.
			int count = zhiyueModel.getMessageManagers().grabManager(uid)
					.queryMoreUserMessage(type, pageSize);
			result.count = count;
			Messages messages = zhiyueModel.getMessageManagers()
					.grabManager(uid).getUserMessages(type);
			result.messages = messages;
			
		}

	}

	private class NewMessagesTask extends BaseMessageTask {

		public NewMessagesTask(String uid,
				LoadPolicy cache, String messageType, String pageSize) {
			super(uid, cache, messageType, pageSize);
		}

		@Override
		protected void fetch(MessageLoadResult result) throws Exception {
			Messages ds = zhiyueModel.getMessageManagers().grabManager(uid)
					.queryNewUserMessages(fetchPolicy, type, pageSize);
			result.messages = ds;
			// A null Messages from the manager throws here, and runInBackground turns that into
			// result.exception.
			int count = ds.getItems().size();
			result.count = count;
		}

	}

	// RESULT/DELEGATES
	public static class MessageLoadResult {
		public Messages messages;
		/**
		 * Number of messages fetched; how it is computed differs between the new and more tasks.
		 */
		public int count;
		public Exception exception;
	}

	public interface MessageLoadListener {

		void onBeginLoad();

		void onMessagesLoaded(LoadPolicy cachePolicy, MessageLoadResult result);

	}

}
