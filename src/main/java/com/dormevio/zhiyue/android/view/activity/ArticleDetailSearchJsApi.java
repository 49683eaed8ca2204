/*
 * Handles the articleDetail4Search call from page script. It records a view event for the article
 * id in parameter 0 and then opens that article.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class ArticleDetailSearchJsApi extends JsApiBase {

	static int viewType = 1;

	Activity activity;

	public ArticleDetailSearchJsApi(Activity activity) {
		super("articleDetail4Search", viewType);
		this.activity = activity;
	}

	public String getArticleId() {
		return getParam(0);
	}

	@Override
	public void execute2() {
		String articleId = getArticleId();
		if (StringUtils.isNotBlank(articleId)) {
			// The source label SearchResultViewController marks these events as coming from search
			// results. Apart from that label and the call name, the flow matches the articleDetail
			// handler.
			EventTracker.runTask(ArticleViewTask.ofJobList("0", articleId, 0, "SearchResultViewController"));
			new ArticleJumper(activity, true).jumpToLinkSimple(articleId, false, 1);
		}
	}

}
