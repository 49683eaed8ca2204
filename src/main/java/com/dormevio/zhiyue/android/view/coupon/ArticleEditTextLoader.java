/*
 * Fetches an article's editable text off the UI thread and reports it to an EditTextListener.
 * loadArticleEditText builds and runs a new EditTextLoadTask on each call. That subclass supplies
 * fetchArticleEditText, while EditTextTask calls onBegin before the fetch and onResult after it.
 * Calls are not tracked, so several requests can run at once.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

public class ArticleEditTextLoader {

	final ZhiyueModel zhiyueModel;

	public ArticleEditTextLoader(ZhiyueModel zhiyueModel) {
		super();
		this.zhiyueModel = zhiyueModel;
	}

	public void loadArticleEditText(String articleId, EditTextListener listener) {
		EditTextLoadTask task = new EditTextLoadTask(this, articleId);
		task.setListener(listener).execute();
	}

	public interface EditTextListener {
		public void onResult(Exception exception,
				ArticleEditText articleEditText);

		public void onBegin();

	}

	/**
	 * Carries either the fetched text or the exception from the background step to onPostExecute.
	 */
	class EditTextResult {
		Exception exception;
		ArticleEditText articleEditText;
	}

	/*************** Task ************************/

	abstract class EditTextTask extends
			BaseAsyncTask<Void, Void, EditTextResult> {

		EditTextListener listener;

		public EditTextTask setListener(EditTextListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Exceptions from fetchArticleEditText are stored in result.exception instead of being
		 * thrown, so onResult gets either the exception with null text, or a null exception with
		 * whatever the fetch returned.
		 */
		@Override
		protected EditTextResult doInBackground(Void... params)
				{
			EditTextResult result = new EditTextResult();
			try {
				result.articleEditText = fetchArticleEditText();
			} catch (Exception e) {
				result.exception = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(EditTextResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				listener.onResult(result.exception, result.articleEditText);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onBegin();
			}
		}

		/**
		 * Runs on the worker thread; subclasses do the actual fetch here.
		 */
		protected abstract ArticleEditText fetchArticleEditText()
				throws Exception;

	}

}
