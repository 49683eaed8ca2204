/*
 * Shares an article with a refer id through the shareArticle overload that takes referId before
 * be_task, using the owning UserSignActions' model, and stores the returned ActionMessage as the
 * query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ShareArticleWithSourceQuery extends AsyncQueryTask<ActionMessage> {

	final UserSignActions owner;
	final String articleId;
	final String category_id;
	final String target;
	final String text;
	final String social_data;
	final int be_task;
	final String referId;

	/**
	 * Takes referId before be_task, the reverse of UserSignActions.shareArticleWithSource, which
	 * swaps them when building this query.
	 */
	ShareArticleWithSourceQuery(UserSignActions owner, String articleId,
			String category_id, String target, String text,
			String social_data, String referId, int be_task) {
		this.owner = owner;
		this.articleId = articleId;
		this.category_id = category_id;
		this.target = target;
		this.text = text;
		this.social_data = social_data;
		this.referId = referId;
		this.be_task = be_task;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.shareArticle(articleId, category_id,
				target, text, social_data, referId, be_task);
	}

}
