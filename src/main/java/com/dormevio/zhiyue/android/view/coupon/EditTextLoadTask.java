/*
 * Supplies the fetch step for ArticleEditTextLoader's task by asking the owner's model for the
 * article's editable text.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;

class EditTextLoadTask extends ArticleEditTextLoader.EditTextTask {
	final ArticleEditTextLoader owner;
	final String articleId;

	EditTextLoadTask(ArticleEditTextLoader owner, String articleId) {
		// EditTextTask is a non-static inner class, so its constructor needs an enclosing
		// ArticleEditTextLoader, which this qualified super call provides.
		owner.super();
		this.owner = owner;
		this.articleId = articleId;
	}

	@Override
	protected ArticleEditText fetchArticleEditText()
			throws Exception {
		return owner.zhiyueModel
				.getEditTextArticle(articleId);
	}

}
