/*
 * Renders one topic entry of a mixed feed on top of ArticleRenderer. bindFeedItem reads the
 * subject carried by the feed item and, when it has an article, fills the time, title, media,
 * header, flags, comments and area tip. It also installs this package's listeners on the row, the
 * comment button, the avatar and the clip label. Optional layouts are hidden first on each bind
 * and shown again only when their data is present, so recycled rows start clean. The listeners
 * hold this view, so click state such as the last opened article is shared across rebinds.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.controller.AreaTipController;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

import java.util.List;

public class TopicItemView extends ArticleRenderer {

	public TopicItemView(View view) {
		super(view);

		// Nothing in this class shows the top layout again after it is hidden here.
		topLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void bindFeedItem(Context context, MixFeedItemBvo feedItem, User user) {

		articleHandler = FeedActionHandler.articleHandlerOf(view);
		itemHandler = FeedActionHandler.itemHandlerOf(view);

		this.feedItem = feedItem;

		pos = feedItem.getPostion();
		from = feedItem.getFrom();

		TopicListBean topicListBean = feedItem.getSubject();

		// The tag and skill rows start hidden on each bind. The skill row is shown again only in
		// the similar-article block at the end.
		tagLayout.setVisibility(View.GONE);
		skillLayout.setVisibility(View.GONE);

		if (topicListBean != null) {
			article = topicListBean.getArticleBvo();
			if (article != null) {
				// The container is cleared before any controller view is added, so a recycled row
				// never shows two area tips. The single controller is reused and only given the
				// new area description.
				areaContainer.removeAllViews();
				if (zhiyueModel.isCity() && feedItem.getAreaDesc() != null) {
					if (feedItem.getAreaDesc().isClose()) {
						areaLayout.setVisibility(View.GONE);
					} else {
						if (areaController == null) {
							areaController = new AreaTipController((Activity) context, feedItem.getAreaDesc(), new TopicAreaCloseListener(this));
						} else {
							areaController.setAreaDesc(feedItem.getAreaDesc());
						}
						areaContainer.addView(areaController.getView());
						areaLayout.setVisibility(View.VISIBLE);
					}
				}
				// Times are multiplied by 1000L, giving milliseconds in long arithmetic.
				// isFromDing items show the update time, and all others show the article time.
				if (feedItem.isFromDing)
					timeText.setText(DateUtils.formatTime(article.getUpdateTime() * 1000L));
				else
					timeText.setText(DateUtils.formatTime(article.getArticleTime() * 1000L));
				bindTopicTitle(context, article, topicListBean);
				bindArticle(article);

				List<VideoBvo> videos = article.getVideos();
				mediaLayout.removeAllViews();
				// A video takes priority over images, and only the first video is shown. If that
				// first entry is null, the media layout stays visible but empty.
				if (videos != null && videos.size() > 0) {
					mediaLayout.setVisibility(View.VISIBLE);
					VideoBvo videoBvo = videos.get(0);
					if (videoBvo != null) {
						showVideo(context, videoBvo.getImage(), videoBvo.getMp4(), article.getClipId(), article.getId(), feedItem.getPostion(), ArticleViewTask.catOfBvo(article), feedItem, user);
					}
				} else {
					final List<String> imageIds = article.getImageIds();
					if (imageIds != null && imageIds.size() > 0) {
						mediaLayout.setVisibility(View.VISIBLE);
						showImages(context, imageIds);
					} else {
						mediaLayout.setVisibility(View.GONE);
					}
				}

				contentLayout.setVisibility(View.VISIBLE);
				bindHeader(context);
				bindTopicItem(context, feedItem);
				bindCommentButton(context);
				bindBottomBar(context);

				final UserInfo creator = article.getCreator();

				bottomLayout.setVisibility(View.GONE);
				if (feedItem.isShowComment()) {
					showComments(article.getComments(), context);
				}

				// The share flag wins over the pin flag, and a pinned article gets no pin flag
				// when the topic is sorted by "hot".
				if (article.getShareExtScore() == 1) {// 分享
					flagText.setVisibility(View.VISIBLE);
					flagText.setText(context.getString(R.string.text_share_item_list));
					flagText.setBackgroundResource(R.drawable.bg_feed_share);
					flagText.setTextColor(context.getResources().getColor(R.color.iOS7_k0__district));
				} else if ((article.getPin() > 0 && !TextUtils.equals("hot", topicListBean.getSort()))) {// 置顶
					flagText.setVisibility(View.VISIBLE);
					flagText.setText(context.getString(R.string.flag_top));
					flagText.setBackgroundResource(R.drawable.bg_feed_pin);
					flagText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
				} else {
					flagText.setVisibility(View.GONE);
				}
				extraFlag.setVisibility(View.GONE);

				// Profile items always show the article time, overriding the update time chosen
				// above for isFromDing.
				if (feedItem.isFromProfile) {
					timeText.setText(DateUtils.formatTime(article.getArticleTime() * 1000L));
				}
				// The header is filled from the article's creator only when no user was passed in.
				if (creator != null && user == null) {
					clipText.setVisibility(View.GONE);
					clipDivider.setVisibility(View.GONE);
					clipText.setOnClickListener(null);
					ImageLoaderHolder.getInstance().displayImage(creator.getAvatar(), avatarImage);
					nameText.setText(creator.getName());
					avatarImage.setOnClickListener(new UserProfileClickListener(this, context, creator));
					nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					roleText.setVisibility(View.GONE);
					if (StringUtils.isNotBlank(creator.getRoleTitle()) && creator.getRole() == 1) {
						roleText.setText(creator.getRoleTitle());
						roleText.setVisibility(View.VISIBLE);
					}
					setHeaderOptions(false, false, false);
					if (!TextUtils.isEmpty(article.getClipName())) {
						String from = String.format("来自 %1$s", article.getClipName());
						final String clipId = article.getClipId();
						Spannable name = new SpannableString(from);
						// The color span starts at index 2, right after the two-character prefix,
						// and runs to the end. For a clip name "abc" the text is 6 characters
						// long, and indices 2 to 6 cover the space and the name.
						name.setSpan(
								new ForegroundColorSpan(context.getResources().getColor(R.color.iOS7_b__district)),
								2,
								from.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						clipText.setText(name);
						clipText.setVisibility(View.VISIBLE);
						clipDivider.setVisibility(View.VISIBLE);
						if (StringUtils.isNotBlank(clipId)) {
							clipText.setOnClickListener(new ClipClickListener(this, clipId, context));
						}
					}

					vIconView.setData(creator.getvIcon(), "");
					hgIconView.setImage(creator.getHgIcon());
					// The spacer for the hg icon is shown only when that icon string is non-empty.
					whiteForHg.setVisibility(TextUtils.isEmpty(creator.getHgIcon()) ? View.GONE : View.VISIBLE);
					badgeView.setVisibility(View.GONE);
					if (creator.getCorporateAuth()) {
						corporateAuthIcon.setVisibility(View.VISIBLE);
					} else {
						corporateAuthIcon.setVisibility(View.GONE);
					}
					if (creator.getTicketStatus() == 1) {
						ticketIcon.setVisibility(View.VISIBLE);
					} else {
						ticketIcon.setVisibility(View.GONE);
					}
				}

				this.setLocation();

				view.setClickable(true);
				view.setOnClickListener(new TopicItemClickListener(this, context, feedItem, topicListBean));
				// For profile items these badges are hidden last, so this overrides whatever the
				// creator block set.
				if (feedItem.isFromProfile) {
					roleText.setVisibility(View.GONE);
					vIconView.setVisibility(View.GONE);
					corporateAuthIcon.setVisibility(View.GONE);
					ticketIcon.setVisibility(View.GONE);
				}
			}
			// This reads the same article as above, so the block runs whenever the topic has an
			// article. It relies on the clipText visibility already set during this bind.
			ArticleBvo similarArticle = topicListBean.getArticleBvo();
			if (similarArticle != null) {
				this.bindArticleExtra(similarArticle);
				if (clipText.getVisibility() != View.VISIBLE) {
					// 没有圈子名时显示技能描述或帮助人数
					UserInfo similarCreator = topicListBean.getArticleBvo().getCreator();
					if (similarCreator != null) {
						String skillDesc = similarCreator.getSkillDesc();
						if (StringUtils.isNotBlank(skillDesc)) {
							skillLayout.setVisibility(View.VISIBLE);
							helpIcon.setVisibility(View.GONE);
							skillText.setTextColor(context.getResources().getColor(R.color.iOS7_a));
							if (flagText.getVisibility() == View.VISIBLE) {
								skillText.setText(skillDesc);
							} else {
								// When no flag is shown, the text is cut to its first 12
								// characters unless the creator is the current user. A
								// 15-character description keeps characters 0 to 11.
								if (!zhiyueModel.isMe(similarCreator.getUserId()) && skillDesc.length() > 12) {
									skillText.setText(skillDesc.substring(0, 12));
								} else {
									skillText.setText(skillDesc);
								}
							}
						} else {
							final HelpUser helpUser = similarCreator.getHelpUser();
							// The help line is shown only for a positive count; for example, 5
							// becomes "帮助了5人". With neither skill text nor a help count, the skill
							// row stays hidden.
							if (helpUser != null && helpUser.getHelpCnt() > 0) {
								String s = String.format("帮助了%1$s人", helpUser.getHelpCnt());
								skillText.setText(s);
								skillLayout.setVisibility(View.VISIBLE);
								helpIcon.setVisibility(View.VISIBLE);
								skillText.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
							}
						}

					}

				}
			}
		}
	}

	@Override
	protected void bindTopicItem(Context context, MixFeedItemBvo item) {

		bindItem(context, item);

	}

	@Override
	protected void bindBottomBar(Context context) {
		bindActions(context);
	}

	@Override
	protected void bindCommentButton(Context context) {
		// getStat() must not be null here. A count of zero shows the "评论" label instead of a
		// number, and the reply listener captures this count at bind time.
		int comments = article.getStat().getComments();
		if (comments == 0) {
			commentCountText.setText("评论");
		} else {
			commentCountText.setText(String.valueOf(comments));
		}
		commentButton.setOnClickListener(new TopicReplyClickListener(this, comments, context));
		// The touch listener stores the touch Y without consuming the event, so the reply listener
		// still receives the click.
		commentButton.setOnTouchListener(new TopicItemTouchListener(this, context));
	}
}
