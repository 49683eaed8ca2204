/*
 * Removes one comment through ZhiyueModel off the UI thread and reports the outcome to a
 * DeleteCallback. removeComment cancels any removal still running, then starts a new inner
 * AsyncTask. That task runs userRemoveComment in the background and packs either the ActionMessage
 * or the thrown exception into a CommentRemoveResult. On the UI thread it passes both to the
 * callback, unless the task was cancelled.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class CommentDeleteTask {

	public interface DeleteCallback {

		void handle(Exception exception, ActionMessage result);

	}

	public static class CommentRemoveResult {
		public ActionMessage message;
		public Exception exception;
	}

	final ZhiyueModel zhiyueModel;

	final String commentId;

	/**
	 * The removal in flight, or null once a result has been delivered; each removeComment call
	 * replaces it.
	 */
	CommentRemoveTask currentTask;

	public CommentDeleteTask(ZhiyueModel zhiyueModel, String commentId) {
		this.zhiyueModel = zhiyueModel;
		this.commentId = commentId;
	}

	public void removeComment(DeleteCallback callback) {
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		currentTask = new CommentRemoveTask(commentId);
		currentTask.setListener(callback).execute();
	}

	private class CommentRemoveTask extends
			AsyncTask<Void, Void, CommentRemoveResult> {

		final String commentId;
		DeleteCallback listener;

		public CommentRemoveTask(String commentId) {
			this.commentId = commentId;
		}
		public CommentRemoveTask setListener(DeleteCallback listener) {
			this.listener = listener;
			return this;
		}
		@Override
		protected CommentRemoveResult doInBackground(Void... params) {
			return runInBackground(params);
		}

		@Override
		protected void onPostExecute(CommentRemoveResult result) {
			deliverResult(result);
		}

		protected CommentRemoveResult runInBackground(Void... params) {
			CommentRemoveResult result = new CommentRemoveResult();
			try {
				result.message = zhiyueModel.userRemoveComment(commentId);
			} catch (Exception e) {
				e.printStackTrace();
				result.exception = e;
			}
			return result;
		}

		protected void deliverResult(CommentRemoveResult result) {
			super.onPostExecute(result);
			// Cancelled tasks stay silent, so a removal cancelled by a later removeComment call
			// never reaches its callback.
			if (listener != null && !isCancelled()) {
				listener.handle(result.exception, result.message);
			}
			currentTask = null;
		}

	}

}
