/*
 * Binds a feed item's article into a recycled row. bind stores the context and the application's
 * ZhiyueModel, shares that model through AppContextHolder, then calls bindFeedItem. bindFeedItem
 * resets the row's visibility and fills it in a fixed order: the header, the text, the media (a
 * video in preference to images), the listeners, the comments and the area tip. The listener
 * classes hold this renderer and call back into its open and show methods, which need the stored
 * context to be an Activity. Subclasses change what is shown through articleOf, bindTopicItem and
 * bindBottomBar.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.GotoArticleExtra;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.controller.AreaTipController;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;

import java.util.List;

/**
 * Binds a feed item (a topic's article; TopicItemView is its fuller form) into its row
 * (R.layout.feed_item_article): the author, the text, the images or video, the latest comments
 * and the reply and comment buttons, with a listener for each tap. It is the row's holder; the
 * row's FeedActionHandler binds it (bind) and gives it the list's handlers.
 */
public class ArticleRenderer extends BaseItemView {

    /**
     * The article screen's action that opens it at its comments.
     */
    public static final int ACTION_COMMENTS = 2;

    /**
     * At most this many comments show under an item.
     */
    static final int MAX_COMMENTS = 3;

    /**
     * Kept because the whole row is both the item's click target and the key that
     * FeedActionHandler reads the list's handlers from.
     */
    final View view;
    Context context;
    ZhiyueModel zhiyueModel;
    MixFeedItemBvo feedItem;
    ArticleBvo article;
    String articleId;
    String userEntry;
    int pos;
    String from;
    String lastClickedId;
    long time;
    GotoArticleExtra openOptions;
    /**
     * Passed to each ArticleJumper created without list options, so the article screen can report
     * back to the list.
     */
    FeedActionHandler.ActionHandler actionHandler;
    MixFeedItemBvo.ITypeSwitchHandle articleHandler;
    FeedActionHandler.FeedActionCallback itemHandler;
    /**
     * Created on the first area tip and reused on later binds of the same row.
     */
    AreaTipController areaController;

    final View topLayout;
    final View contentLayout;
    final View tagLayout;
    final View skillLayout;
    final TextView skillText;
    final View helpIcon;
    final View areaLayout;
    final ViewGroup areaContainer;
    final TextView timeText;
    final ViewGroup mediaLayout;
    final View bottomLayout;
    final TextView flagText;
    final View extraFlag;
    final TextView clipText;
    final View clipDivider;
    final ImageView avatarImage;
    final TextView nameText;
    final TextView roleText;
    final VImageView vIconView;
    final HgImageView hgIconView;
    final View whiteForHg;
    final View badgeView;
    final View corporateAuthIcon;
    final View ticketIcon;
    final TextView titleText;
    final TextView contentText;
    final View replyButton;
    final View commentButton;
    final TextView commentCountText;
    final ViewGroup commentsLayout;
    final View replyOwnerText;
    final View dismissibleView;

    public ArticleRenderer(View view) {
        super(view);
        this.view = view;
        topLayout = view.findViewById(R.id.feed_top_layout);
        contentLayout = view.findViewById(R.id.feed_content_layout);
        tagLayout = view.findViewById(R.id.feed_tag_layout);
        skillLayout = view.findViewById(R.id.feed_skill_layout);
        skillText = (TextView) view.findViewById(R.id.feed_skill_text);
        helpIcon = view.findViewById(R.id.feed_help_icon);
        areaLayout = view.findViewById(R.id.feed_area_layout);
        areaContainer = (ViewGroup) view.findViewById(R.id.feed_area_container);
        timeText = (TextView) view.findViewById(R.id.feed_time);
        mediaLayout = (ViewGroup) view.findViewById(R.id.feed_media_layout);
        bottomLayout = view.findViewById(R.id.feed_bottom_layout);
        flagText = (TextView) view.findViewById(R.id.feed_flag);
        extraFlag = view.findViewById(R.id.feed_extra_flag);
        clipText = (TextView) view.findViewById(R.id.feed_clip);
        clipDivider = view.findViewById(R.id.feed_clip_divider);
        avatarImage = (ImageView) view.findViewById(R.id.feed_avatar);
        nameText = (TextView) view.findViewById(R.id.feed_name);
        roleText = (TextView) view.findViewById(R.id.feed_role);
        vIconView = (VImageView) view.findViewById(R.id.feed_v_icon);
        hgIconView = (HgImageView) view.findViewById(R.id.feed_hg_icon);
        whiteForHg = view.findViewById(R.id.feed_white_for_hg);
        badgeView = view.findViewById(R.id.feed_badge);
        corporateAuthIcon = view.findViewById(R.id.feed_corporate_auth);
        ticketIcon = view.findViewById(R.id.feed_ticket_icon);
        titleText = (TextView) view.findViewById(R.id.feed_title);
        contentText = (TextView) view.findViewById(R.id.feed_content);
        replyButton = view.findViewById(R.id.feed_reply);
        commentButton = view.findViewById(R.id.feed_comment);
        commentCountText = (TextView) view.findViewById(R.id.feed_comment_count);
        commentsLayout = (ViewGroup) view.findViewById(R.id.feed_comments);
        replyOwnerText = view.findViewById(R.id.feed_reply_owner);
        // The area layout is the part of the row that can be dismissed.
        dismissibleView = areaLayout;
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the item; user, when given, is the author whose own list this is (no author shown).
     */
    public void bind(Context context, MixFeedItemBvo feedItem, User user) {
        this.context = context;
        // This step must come before bindFeedItem, because the listeners it creates reach the
        // model through AppContextHolder.
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        AppContextHolder.zhiyueModel = zhiyueModel;
        bindFeedItem(context, feedItem, user);
    }

    public void setActionHandler(FeedActionHandler.ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setHandlers(FeedActionHandler.FeedActionCallback itemHandler,
                            MixFeedItemBvo.ITypeSwitchHandle articleHandler) {
        this.itemHandler = itemHandler;
        this.articleHandler = articleHandler;
    }

    /**
     * A topic's article: its author, text, images or video, latest comments and buttons.
     */
    protected void bindFeedItem(Context context, MixFeedItemBvo feedItem, User user) {
        // Read again from the row on every bind, so these values replace whatever setHandlers
        // stored earlier.
        articleHandler = FeedActionHandler.articleHandlerOf(view);
        itemHandler = FeedActionHandler.itemHandlerOf(view);
        this.feedItem = feedItem;
        pos = feedItem.getPostion();
        from = feedItem.getFrom();
        article = articleOf(feedItem);
        // With no article, the content is hidden and the method returns. Fields assigned after
        // this point keep their values from the previous bind.
        if (article == null) {
            contentLayout.setVisibility(View.GONE);
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        articleId = article.getId();
        // Optional sections start hidden on every bind so that a recycled row shows none of the
        // previous item's. setLocation can show the area again at the end.
        tagLayout.setVisibility(View.GONE);
        skillLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        // A pinned article (pin above 0) shows the top flag. bindArticleExtra runs after this step
        // so it can see whether the flag is already in use.
        flagText.setVisibility(article.getPin() > 0 ? View.VISIBLE : View.GONE);
        if (article.getPin() > 0) {
            flagText.setText(R.string.flag_top);
        }
        extraFlag.setVisibility(View.GONE);
        timeText.setText(DateUtils.formatTime(article.getArticleTime() * 1000L));
        bindHeader(context);
        bindArticle(article);
        // A topic with a non-blank title replaces the plain title that bindArticle has just set.
        if (feedItem.getSubject() != null && StringUtils.isNotBlank(feedItem.getSubject().getTitle())) {
            bindTopicTitle(context, article, feedItem.getSubject());
        }
        bindArticleExtra(article);
        // The old item's media is cleared first, because showVideo and showImages only add views.
        mediaLayout.removeAllViews();
        List<VideoBvo> videos = article.getVideos();
        // Only the first video is used, and it wins over images. For example, an article with one
        // video and three images shows just the video.
        if (videos != null && videos.size() > 0 && videos.get(0) != null) {
            mediaLayout.setVisibility(View.VISIBLE);
            showVideo(context, videos.get(0).getImage(), videos.get(0).getMp4(), article.getClipId(), article.getId(),
                    feedItem.getPostion(), ArticleViewTask.catOfBvo(article), feedItem, user);
        } else if (article.getImageIds() != null && article.getImageIds().size() > 0) {
            mediaLayout.setVisibility(View.VISIBLE);
            showImages(context, article.getImageIds());
        } else {
            mediaLayout.setVisibility(View.GONE);
        }
        // These subclass hooks run after the media, so their listeners replace any set earlier on
        // the same views.
        bindTopicItem(context, feedItem);
        bindCommentButton(context);
        bindBottomBar(context);
        bottomLayout.setVisibility(View.VISIBLE);
        // Comments and the area tip come last; setLocation relies on the area layout having been
        // hidden above.
        showComments(article.getComments(), context);
        setLocation();
    }

    /**
     * The article that the item shows (a topic's).
     */
    protected ArticleBvo articleOf(MixFeedItemBvo feedItem) {
        // When the item has a subject, its article is used even if the item also carries one.
        // PostItemView always takes the item's own article.
        return feedItem.getSubject() == null ? feedItem.getArticle() : feedItem.getSubject().getArticleBvo();
    }

    protected void bindTopicItem(Context context, MixFeedItemBvo item) {
        bindItem(context, item);
    }

    protected void bindBottomBar(Context context) {
        bindActions(context);
    }

    /**
     * The count of comments; a tap opens the item.
     */
    protected void bindCommentButton(Context context) {
        // A missing stat counts as zero comments, so the count shows "0".
        int comments = article.getStat() == null ? 0 : article.getStat().getComments();
        commentCountText.setText(String.valueOf(comments));
        commentButton.setOnClickListener(new PerformClickListener(this));
    }

    /**
     * A tap on the item opens it (at most once in three seconds for the same article).
     */
    void bindItem(Context context, MixFeedItemBvo item) {
        // Both the whole row and the summary text open the item, so a tap on the text does not
        // fall through unhandled.
        view.setClickable(true);
        view.setOnClickListener(new FeedItemClickListener(this, context, item, item.getSubject()));
        contentText.setOnClickListener(new PerformClickListener(this));
    }

    /**
     * The reply button: a tap replies to the author on a screen with a reply bar, else opens the
     * item at its comments.
     */
    void bindActions(Context context) {
        replyButton.setOnClickListener(new ReplyClickListener(this, context));
    }

    /**
     * The author: avatar, name (both open the profile) and the clip that the article is in.
     */
    void bindHeader(Context context) {
        UserInfo creator = article.getCreator();
        // The item id is kept as the entry that the profile screen receives from showUser.
        userEntry = article.getItemId();
        if (creator != null) {
            ImageLoaderHolder.getInstance().displayAvatar(creator.getAvatar(), avatarImage);
            nameText.setText(creator.getName());
            nameText.setOnClickListener(new UserProfileClickListener2(this, context, creator));
            avatarImage.setOnClickListener(new UserClickListener(this, creator));
        }
        // The badges start hidden; setHeaderOptions is the only shown way to make some of them
        // visible again.
        roleText.setVisibility(View.GONE);
        vIconView.setVisibility(View.GONE);
        whiteForHg.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        corporateAuthIcon.setVisibility(View.GONE);
        ticketIcon.setVisibility(View.GONE);
        // The clip shows only when both its name and its id are non-blank. Otherwise its listener
        // is cleared so that a recycled row cannot open an old clip.
        if (StringUtils.isNotBlank(article.getClipName()) && StringUtils.isNotBlank(article.getClipId())) {
            clipText.setText(article.getClipName());
            clipText.setVisibility(View.VISIBLE);
            clipDivider.setVisibility(View.VISIBLE);
            clipText.setOnClickListener(new ClipClickListener2(this, article.getClipId(), context));
        } else {
            clipText.setVisibility(View.GONE);
            clipDivider.setVisibility(View.GONE);
            clipText.setOnClickListener(null);
        }
    }

    /**
     * Opens the profile of the user (a tap on the avatar), with the item it was reached from.
     */
    void showUser(String userEntry, UserInfo user) {
        // The false argument and userEntry are passed on unchanged to UserInfoIntents.
        UserInfoIntents.openUserInfo(context, user.getUserId(), false, userEntry);
    }

    /**
     * The caller turns on the role, the verified icon and the badge; the other header icons stay
     * hidden.
     */
    void setHeaderOptions(boolean showRole, boolean showVIcon, boolean showBadge) {
        roleText.setVisibility(showRole ? View.VISIBLE : View.GONE);
        vIconView.setVisibility(showVIcon ? View.VISIBLE : View.GONE);
        badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
    }

    /**
     * The article's title, and its summary below it.
     */
    void bindArticle(ArticleBvo article) {
        titleText.setText(article.getTitle());
        // An empty or null title or summary hides its view instead of leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(article.getTitle()) ? View.GONE : View.VISIBLE);
        contentText.setText(article.getSummary());
        contentText.setVisibility(TextUtils.isEmpty(article.getSummary()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The share flag of an article that earns points when shared.
     */
    void bindArticleExtra(ArticleBvo article) {
        // The share flag only takes the flag view when it is not already showing the pinned flag.
        // An article with pin 1 and shareExtScore 1 therefore shows the top flag.
        if (article.getShareExtScore() == 1 && flagText.getVisibility() != View.VISIBLE) {
            flagText.setText(R.string.text_share_item_list);
            flagText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The topic's title before the article's text; a tap on the text opens the article.
     */
    void bindTopicTitle(Context context, ArticleBvo article, TopicListBean topic) {
        // A null topic title gives no prefix. With topic "Food" and title "Hello", the text is
        // "#Food#Hello" and the span covers offsets 6 to 11, so only the article's part is
        // tappable.
        String topicTitle = topic.getTitle() == null ? "" : "#" + topic.getTitle() + "#";
        String text = article.getTitle() == null ? "" : article.getTitle();
        SpannableString title = new SpannableString(topicTitle + text);
        title.setSpan(new TopicSpanClickListener(this, context, article, topic), topicTitle.length(),
                title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(title);
        // The link movement method lets the span in the title receive taps.
        titleText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setVisibility(View.VISIBLE);
    }

    /**
     * The images, in a row; a tap opens the image browser at the one tapped.
     */
    void showImages(Context context, List<String> imageIds) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < imageIds.size(); i++) {
            // Each image is inflated without attaching and then added, so mediaLayout's layout
            // params apply. Its index i is stored as a tag so the shared listener can tell which
            // image was tapped.
            ImageView image = (ImageView) inflater.inflate(R.layout.feed_item_image, mediaLayout, false);
            ImageLoaderHolder.getInstance().displayImage(imageIds.get(i), image);
            image.setTag(R.id.image_delete, i);
            image.setOnClickListener(new ArticleImageClickListener(this, context, imageIds));
            mediaLayout.addView(image);
        }
    }

    /**
     * The video's cover, muted; a tap records the view and plays it full screen.
     */
    void showVideo(Context context, String image, String mp4, String clipId, String articleId, int position,
                   ArticleViewTask.ArticleCatType catType, MixFeedItemBvo item, User user) {
        // A new video view is built on every bind; the removeAllViews call in bindFeedItem keeps
        // views from piling up.
        CustomVideoView videoView = new CustomVideoView(context);
        videoView.setThumb(image);
        videoView.setUp(mp4);
        videoView.setMute(true);
        mediaLayout.addView(videoView);
        // A null category type is sent as an empty string. The position is passed as text, and
        // buildViewEvent parses it back.
        videoView.setOnClickListener(new VideoClickListener(this, clipId, articleId, String.valueOf(position),
                catType == null ? "" : catType.name(), user, videoView, context, mp4));
    }

    /**
     * The latest comments; a tap on one replies to it, a tap on the line below them to the author
     * (on a screen with a reply bar).
     */
    void showComments(List<CommentBvo> comments, Context context) {
        commentsLayout.removeAllViews();
        // A null or empty list hides both the comments and the reply-to-author line.
        if (comments == null || comments.isEmpty()) {
            commentsLayout.setVisibility(View.GONE);
            replyOwnerText.setVisibility(View.GONE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // At most MAX_COMMENTS comments are shown, taken from the start of the list. Five comments
        // show only the first three.
        for (int i = 0; i < comments.size() && i < MAX_COMMENTS; i++) {
            CommentBvo comment = comments.get(i);
            TextView commentText = (TextView) inflater.inflate(R.layout.feed_item_comment, commentsLayout, false);
            // A null text leaves just the name and the full-width colon.
            commentText.setText(comment.getName() + "：" + (comment.getText() == null ? "" : comment.getText()));
            commentText.setOnClickListener(new ReplyCommentClickListener(this, comment));
            commentsLayout.addView(commentText);
        }
        commentsLayout.setVisibility(View.VISIBLE);
        replyOwnerText.setVisibility(View.VISIBLE);
        replyOwnerText.setOnClickListener(new ReplyOwnerClickListener(this, context));
    }

    /**
     * The item's area, when the feed gives one.
     */
    void setLocation() {
        // The tip needs an area description that is not closed and an Activity context, because
        // AreaTipController takes an Activity. It is skipped while the area layout is already
        // visible, so it is not added twice.
        if (feedItem != null && feedItem.getAreaDesc() != null && !feedItem.getAreaDesc().isClose()
                && areaLayout.getVisibility() != View.VISIBLE && context instanceof Activity) {
            // The container is cleared before the controller's view is added again, so that view
            // has only one parent.
            areaContainer.removeAllViews();
            if (areaController == null) {
                areaController = new AreaTipController((Activity) context, feedItem.getAreaDesc(), new HideViewClickListener(this));
            } else {
                areaController.setAreaDesc(feedItem.getAreaDesc());
            }
            areaContainer.addView(areaController.getView());
            areaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view record of a video played from a list: its clip (first), article, position
     * (second) and kind (third), for the user whose list it is.
     */
    ArticleViewTask.ViewArticleParams buildViewEvent(String firstId, String articleId, String secondId, String thirdId,
                                                     User user) {
        int position = 0;
        try {
            // A position that does not parse falls back to 0, so "7" gives 7 while "" or null
            // gives 0.
            position = Integer.parseInt(secondId);
        } catch (NumberFormatException e) {
            position = 0;
        }
        // A null clip id becomes an empty string, and a missing user gives an empty area id.
        return new ArticleViewTask.ViewArticleParams("c", firstId == null ? "" : firstId, articleId, position,
                user == null ? "" : user.getBigcityAreaId());
    }

    /**
     * Opens the article; toComments opens it at its comments.
     */
    void openArticle(Context context, ArticleBvo article, boolean toComments) {
        // The context must be an Activity, or this cast throws.
        ArticleJumper jumper = new ArticleJumper((Activity) context, feedItem, actionHandler);
        jumper.jumpToArticle(article, toComments ? ACTION_COMMENTS : 0, false);
    }

    /**
     * Opens the article of a feed item, with the list's options (next item).
     */
    void openArticle(Context context, MixFeedItemBvo item, ArticleBvo article, boolean toComments,
                     GotoArticleExtra options) {
        // Without options, the jumper gets the item and the list's action handler. With options,
        // it gets the item and the options but no feed item.
        ArticleJumper jumper = options == null ? new ArticleJumper((Activity) context, item, actionHandler)
                : new ArticleJumper((Activity) context, null, item, options);
        jumper.jumpToArticle(article, toComments ? ACTION_COMMENTS : 0, false);
    }

    void openArticleForComments(Context context, ArticleBvo article, boolean markRead) {
        ArticleJumper jumper = new ArticleJumper((Activity) context, feedItem, actionHandler);
        // The article is opened at its comments, and markRead is passed on to the jumper.
        jumper.jumpToArticleOptions(article, ACTION_COMMENTS, false, markRead, 0);
    }

    /**
     * Both openComments and openReply take the same path to the article's comments.
     */
    void openComments(Context context, ArticleBvo article, boolean markRead) {
        openArticleForComments(context, article, markRead);
    }

    void openReply(Context context, ArticleBvo article, boolean markRead) {
        openArticleForComments(context, article, markRead);
    }
}
