/*
 * Loads one article's comments on a background thread and hands them to a listener on the UI
 * thread. Each load call cancels the previous task if it is still running, then starts a new
 * CommentLoadTask and keeps it in currentTask until that task's onPostExecute clears it. The task
 * reads articleId, the model and the atCommentId last given to setAtCommentId. When it delivers a
 * result, it records the next cursor in nextCursor for getNextCursor. Errors are not thrown; they
 * are passed to onResult as its last argument, and the data arguments are left null.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

public class ArticleCommentLoader {

	final ZhiyueModel zhiyueModel;
	final String articleId;
	private String nextCursor = null;
	private long atCommentId;

	public ArticleCommentLoader(ZhiyueModel zhiyueModel, String articleId) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.articleId = articleId;
	}

	public interface CommentLoadListener {
		public void onBegin();
		public void onResult(List<ArticleComment> comments, String totalStr,
				boolean hasMore, final List<GrabWinnerMeta> winners, int likes, List<ArticleComment> hot, Exception e);
	}

	/**
	 * Same as the full overload with includeChildren set to false.
	 */
	public void load(String cursor, int filter, String author, int sortOrder,
			int entityType, CommentLoadListener listener) {
		load(cursor, filter, author, sortOrder, entityType, false, listener);
	}

	public void load(String cursor, int filter, String author, int sortOrder,
			int entityType, boolean includeChildren, CommentLoadListener listener) {
		// Only one request is kept live at a time; a cancelled earlier task never delivers to its
		// listener, because onPostExecute checks isCancelled.
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		CommentLoadTask task = new CommentLoadTask(cursor, filter, author,
				sortOrder, entityType,includeChildren);
		// setListener must come before execute, because onPreExecute calls onBegin as soon as
		// execute runs.
		currentTask = task.setListener(listener);
		currentTask.execute();
	}

	public static class CommentLoadResult {
		public Exception exception;
		public List<ArticleComment> comments;
		public String total;
		public String next;
		public List<GrabWinnerMeta> winners;
		public int likes;
		public List<ArticleComment> hot;
	}

	CommentLoadTask currentTask;

	private class CommentLoadTask extends AsyncTask<Void, Void, CommentLoadResult> {

		final String cursor;
		final int filter;
		final int entityType;
		final String author;
		final int sortOrder;
		final boolean includeChildren;
		CommentLoadListener listener;

		public CommentLoadTask(String cursor, int filter, String author, int sortOrder,
				int entityType,boolean includeChildren) {
			this.cursor = cursor;
			this.filter = filter;
			this.author = author;
			this.sortOrder = sortOrder;
			this.entityType = entityType;
			this.includeChildren = includeChildren;
		}

		public CommentLoadTask setListener(CommentLoadListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Any exception is caught and stored in result.exception, including one from calling
		 * getItems on a null response. The listener then gets null comments, total, winners and
		 * hot, and zero likes.
		 */
		@Override
		protected CommentLoadResult doInBackground(Void... params) {
			CommentLoadResult result = new CommentLoadResult();
			try {
				ArticleComments comments = zhiyueModel.getClipManager()
						.getArticleComment(articleId, cursor, filter, author,
								sortOrder, entityType,includeChildren,atCommentId);
				result.comments = comments.getItems();
				result.total = comments.getTotal();
				result.next = comments.getNext();
				result.likes = comments.getLikes();
				result.winners = comments.getWinners();
				result.hot = comments.getHot();
			} catch (Exception e) {
				result.exception = e;
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onBegin();
			}
		}

		@Override
		protected void onPostExecute(CommentLoadResult result) {
			super.onPostExecute(result);
			if (listener != null && !isCancelled()) {
				// A next value of "-1" means there is no further page: next "-1" gives hasMore
				// false, and any other value, such as "42", gives true.
				boolean hasMore = !StringUtils.equals("-1", result.next);
				// nextCursor changes only when a listener is set and the task was not cancelled.
				nextCursor = result.next;
				listener.onResult(result.comments, result.total,
						hasMore, result.winners, result.likes, result.hot, result.exception);
			}
			// Cleared so the next load finds no running task to cancel.
			currentTask = null;
		}

	}

	public String getNextCursor() {
		return nextCursor;
	}

	/**
	 * Read by the task's doInBackground, so set it before calling load; it stays in effect for
	 * every later load until it is changed.
	 */
	public void setAtCommentId(long atCommentId) {
		this.atCommentId = atCommentId;
	}
}
