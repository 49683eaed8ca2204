/*
 * Shares an article together with an image URL through the eight-argument shareArticle overload,
 * using the model of the owning UserSignActions, and stores the returned ActionMessage as the
 * query result.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ShareArticleWithImageQuery extends AsyncQueryTask<ActionMessage> {

	final UserSignActions owner;
	final String articleId;
	final String category_id;
	final String target;
	final String text;
	final String social_data;
	final int be_task;
	final String evaluation;
	final String imageurl;

	ShareArticleWithImageQuery(UserSignActions owner, String articleId,
			String category_id, String target, String text,
			String social_data, int be_task, String evaluation, String imageurl) {

		this.owner = owner;
		this.articleId = articleId;
		this.category_id = category_id;
		this.target = target;
		this.text = text;
		this.social_data = social_data;
		this.be_task = be_task;
		this.evaluation = evaluation;
		this.imageurl = imageurl;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult data)
			throws Exception {
		// imageurl goes last, after evaluation; UserSignActions.shareArticleWithImage takes them
		// in a different order and reorders them when building this query.
		data.result = owner.zhiyueModel.shareArticle(articleId, category_id,
				target, text, social_data, be_task, evaluation, imageurl);
	}

}
