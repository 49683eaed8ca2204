/*
 * Removes one item, whose id is fixed at construction, through the model on a background thread
 * and passes the outcome to a RemoveItemListener. Calling removeItem again cancels an unfinished
 * earlier request, and currentTask is cleared when a task finishes.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class ItemRemover {
	final ZhiyueModel zhiyueModel;
	final String itemId;

	public ItemRemover(ZhiyueModel zhiyueModel, String itemId) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.itemId = itemId;
	}

	public interface RemoveItemListener {

		public void handle(Exception e, ActionMessage actionMessage);

	}

	/**
	 * The listener is attached before execute; a cancelled task never reaches handle.
	 */
	public void removeItem(RemoveItemListener listener) {
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		RemoveItemTask task = new RemoveItemTask(itemId);
		currentTask = task.setListener(listener);
		currentTask.execute();
	}

	public static class RemoveItemResult {
		public ActionMessage actionMessage;
		public Exception exception;
	}

	RemoveItemTask currentTask;

	private class RemoveItemTask extends
			AsyncTask<Void, Void, RemoveItemResult> {

		RemoveItemListener listener;
		final String itemId;

		public RemoveItemTask(String itemId) {
			this.itemId = itemId;
		}

		public RemoveItemTask setListener(RemoveItemListener listener) {
			this.listener = listener;
			return this;
		}

		@Override
		protected RemoveItemResult doInBackground(Void... params) {
			// Any exception is caught and passed to handle together with a null actionMessage.
			RemoveItemResult result = new RemoveItemResult();
			try {
				result.actionMessage = zhiyueModel.userRemoveItem(itemId);
			} catch (Exception e) {
				result.exception = e;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(RemoveItemResult result) {
			super.onPostExecute(result);
			if (listener != null && !isCancelled()) {
				listener.handle(result.exception, result.actionMessage);
			}
			// Reset so that a later removeItem has nothing to cancel.
			currentTask = null;
		}

	}

}
