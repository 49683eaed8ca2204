/*
 * Implements every callback of MixFeedItemBvo.ITypeSwitchHandle with an empty body. A handler
 * passed to typeSwitch can extend it and override just the kinds it needs; every other kind then
 * passes without effect. None of its methods return anything, keep state or touch their arguments,
 * so overriding one never needs a call to super.
 */
package com.dormevio.zhiyue.android.view.commen;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedAdMeta;
import com.dormevio.zhiyue.android.api.model.meta.FeedCorporate;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.FeedItemHtmlBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiSubjectBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiUserBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.meta.UserDynamic;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidFeedBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;

import java.util.List;

/**
 * A handler of a feed item's kinds (MixFeedItemBvo.typeSwitch) that does nothing with any of
 * them: a subclass overrides the kinds it shows.
 */
public class TypeSwitchHandler implements MixFeedItemBvo.ITypeSwitchHandle {

    /**
     * Empty, like every method here: an article item of this kind does nothing unless a subclass
     * overrides it.
     */
    @Override
    public void articleHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfo) {
    }

    @Override
    public void articleNewHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfo) {
    }

    /**
     * The comment arrives with its referenced article and clip; this class ignores all of them.
     */
    @Override
    public void commentHandle(CommentBvo comment, MixFeedItemBvo.RefArticle refArticle, ClipInfo clip, FeedInfoBvo feedInfo) {
    }

    @Override
    public void agreeHandle(MixFeedItemBvo.Agree agree, ClipInfo clip, MixFeedItemBvo.RefArticle refArticle, FeedInfoBvo feedInfo) {
    }

    @Override
    public void agreeCommentHandle(MixFeedItemBvo.Agree agree, ClipInfo clip, CommentBvo comment, MixFeedItemBvo.RefArticle refArticle,
                                   FeedInfoBvo feedInfo) {
    }

    @Override
    public void subjectHandle(TopicListBean subject, FeedInfoBvo feedInfo) {
    }

    @Override
    public void subjectArticleHandle(TopicListBean subject, FeedInfoBvo feedInfo) {
    }

    /**
     * Empty: an ad item of this kind shows nothing unless overridden.
     */
    @Override
    public void adHandle(FeedAdMeta ad, FeedInfoBvo feedInfoBvo) {
    }

    @Override
    public void headlineHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo) {
    }

    @Override
    public void anyHandle(ShowBvo show, LinkBvo link, FeedInfoBvo feedInfo) {
    }

    @Override
    public void multiUserHandle(MultiUserBvo multiUser, FeedInfoBvo feedInfo) {
    }

    @Override
    public void multiArticleHandle(MultiArticleBvo multiArticle, FeedInfoBvo feedInfo) {
    }

    @Override
    public void multiSubjectHandle(MultiSubjectBvo multiSubject, FeedInfoBvo feedInfo) {
    }

    /**
     * Takes no arguments, so an override can only react to the kind itself, not read its data.
     */
    @Override
    public void multiPostsHandle() {
    }

    @Override
    public void userDynamic(UserDynamic userDynamicBvo) {
    }

    @Override
    public void tabloid(TabloidFeedBvo tabloidFeedBvo) {
    }

    @Override
    public void newFeedSubject() {
    }

    /**
     * Gets the list of items of this kind; an override decides what to do with all of them.
     */
    @Override
    public void littleVideo(List<MixFeedItemBvo> videoFeedItemBvoList) {
    }

    @Override
    public void mutualAnswer(MixFeedItemBvo mixFeedItemBvo) {
    }

    @Override
    public void areaNews(MixFeedItemBvo mixFeedItemBvo) {
    }

    @Override
    public void ttAd(MixFeedItemBvo mixFeedItemBvo) {
    }

    /**
     * This method and the two after it take the item's FeedAdMeta as well; all three stay empty
     * here.
     */
    @Override
    public void corporateHandle(FeedCorporate corporate, FeedInfoBvo feedInfo, FeedAdMeta ad) {
    }

    @Override
    public void ticketHandle(VoTicket ticket, FeedInfoBvo feedInfo, FeedAdMeta ad) {
    }

    @Override
    public void htmlHandle(FeedItemHtmlBvo html, FeedInfoBvo feedInfo, FeedAdMeta ad) {
    }

    /**
     * Empty: an item of a kind that typeSwitch does not recognise passes silently unless a
     * subclass overrides this.
     */
    @Override
    public void invalidTypeHandle() {
    }
}
