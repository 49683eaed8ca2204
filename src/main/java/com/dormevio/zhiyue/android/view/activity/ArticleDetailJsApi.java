/*
 * Handles the articleDetail call from page script by reading the article id from parameter 0. When
 * the id is not blank it records a view event and then opens the article.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class ArticleDetailJsApi extends JsApiBase {

	static int viewType = 1;

	Activity activity;

	public ArticleDetailJsApi(Activity activity) {
		super("articleDetail", viewType);
		this.activity = activity;
	}

	public String getArticleId() {
		return getParam(0);
	}

	@Override
	public void execute2() {
		String articleId = getArticleId();
		// A blank id skips both steps, so no view event is logged and nothing opens.
		if(StringUtils.isNotBlank(articleId)){
			EventTracker.runTask(ArticleViewTask.ofJobList("0", articleId, 0, "jsArticleDetail"));
			new ArticleJumper(activity, true).jumpToLinkSimple(articleId, false, 1);
		}
	}

}
