/*
 * Opens the image viewer at the tapped image when an image in a rendered article feed item is
 * clicked. If the owner's feed item and subject exist, it records the article id on the owner and
 * builds article-view parameters chosen by the feed item's origin. It marks those parameters as an
 * image detail, reports a feed click when feed info exists, and hands the parameters to the
 * viewer. Otherwise the viewer opens without them.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ArticleImageClickListener implements View.OnClickListener {

	final ArticleRenderer owner;
	final Context context;
	final List items;

	ArticleImageClickListener(final ArticleRenderer owner, Context context,
			List items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Both checks are needed because the fallback branch and the click report both read the
		// subject.
		if (owner.feedItem != null && owner.feedItem.getSubject() != null) {
			owner.articleId = owner.article.getId();
			String feedFrom = owner.feedItem.getFrom();
			ArticleViewTask.ViewArticleParams params = null;
			if (StringUtils.equals(feedFrom, "hotArticle")) {
				params = ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.TRENDINGLIST,
						owner.article.getItemId(), owner.feedItem.getPostion(),
						ArticleViewTask.catOfBvoShop(owner.article));
			} else if (StringUtils.equals(feedFrom, "profile")) {
				UserInfo creator = owner.article.getCreator();
				String authorId = creator != null ? creator.getUserId() : "";
				// A profile feed showing the current user's own article gets VIPCENTER_OTHER, and
				// anyone else's article gets USER_ACTIVITYS. A missing creator falls back to an
				// empty author id.
				ArticleViewTask.ViewEntrance entrance = StringUtils.equals(authorId,
						ZhiyueApplication.getInstance().getZhiyueModel().getUserId()) ? ArticleViewTask.ViewEntrance.VIPCENTER_OTHER
						: ArticleViewTask.ViewEntrance.USER_ACTIVITYS;
				params = ArticleViewTask.ofEntrance(entrance, owner.article.getItemId(),
						owner.feedItem.getPostion(), ArticleViewTask.catOfBvoShop(owner.article));
			} else if (StringUtils
					.equals(feedFrom, "from_article_posts")) {
				params = ArticleViewTask.ofEntrance(ArticleViewTask.ViewEntrance.ARTICLEPOSTLIST,
						owner.article.getItemId(), owner.feedItem.getPostion(),
						ArticleViewTask.catOfBvoShop(owner.article));
			} else {
				// Any other origin is treated as a clip listing keyed by the subject's clip and
				// subject ids.
				params = ArticleViewTask.ofSecondHandList(owner.feedItem.getSubject().getClipId(),
						owner.article.getItemId(), owner.feedItem.getPostion(), owner.feedItem
								.getSubject().getSubjectId());
			}

			// Every branch above assigns params before this write.
			params.detail = "img";

			if (owner.feedItem.getFeedInfo() != null) {
				FeedInfoBvo feedInfo = owner.feedItem.getFeedInfo();
				String articleId = "";
				if (owner.feedItem.getSubject().getArticleBvo() != null) {
					articleId = owner.feedItem.getSubject().getArticleBvo().getId();
				}
				EventTracker.trackFeedClick(feedInfo.getFeedId(),
						feedInfo.getPosition(), owner.feedItem.getType(), articleId,
						"2");
			}
			// 跳转到图片浏览
			int position = (Integer) v.getTag(R.id.image_delete);

			// The index comes from an Integer tag that each image view carries under
			// R.id.image_delete, and both branches read that same tag.
			ImgViewerIntents.startImagesWithStamp(context, items, position, params, false);
		} else {
			int position = (Integer) v.getTag(R.id.image_delete);
			ImgViewerIntents.startImages(context, items, position, null, null, null, false);
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
