/*
 * Handles the reply button under an article. When the article already has comments, it opens the
 * article at its comments. Otherwise it fills the host activity's reply box with a reply to the
 * article's author, or opens the article when the host is none of the three activity types. A
 * REPLY click is tracked first on every path.
 */
package com.dormevio.zhiyue.android.feed;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *文章下 回复按钮的listener 回复楼主
 */
@NBSInstrumented
class ReplyClickListener implements View.OnClickListener {

    final Context context;

    final ArticleRenderer owner;

    ReplyClickListener(ArticleRenderer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClickTracker tracker = new ClickTracker();
        tracker.track(ClickTracker.TrackSource.REPLY);

        // With zero comments the inline reply box is used instead of the comments page; getStat()
        // must be non-null here.
        if (owner.article.getStat().getComments() != 0) {
            owner.openArticleForComments(context, owner.article, true);
        } else {
            String replyName = context.getString(R.string.hint_reply_owner);
            // True only when the signed-in user is the article's creator; a null creator gives
            // false.
            boolean isMyArticle = owner.article.getCreator() != null && AppContextHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId());
            ReplyInputView.ReplyParams replyParams = ReplyInputView.ReplyParams.create(replyName,
                    owner.article.getId(), owner.article.getItemId(), "0", isMyArticle);//是楼主
            // Stays "0" when the feed item or its area description is missing.
            String addressId = "0";
            if (owner.feedItem != null && owner.feedItem.getAreaDesc() != null) {
                addressId = owner.feedItem.getAreaDesc().getAreaId();
            }
            // Each known host gets the area ID set before showReply.
            if (context instanceof FixNavActivity) {
                ReplyInputView rivFixNav = ((FixNavActivity) context).getReplyInputView();
                rivFixNav.setAreaId(addressId);
                rivFixNav.showReply(replyParams);
            } else if (context instanceof TopicMainActivity) {
                ReplyInputView rivTopicMain = ((TopicMainActivity) context).getReplyInputView();
                rivTopicMain.setAreaId(addressId);
                rivTopicMain.showReply(replyParams);
            } else if (context instanceof TopicListActivity) {
                ReplyInputView rivTopicMain = ((TopicListActivity) context).getReplyInputView();
                rivTopicMain.setAreaId(addressId);
                rivTopicMain.showReply(replyParams);
            } else {
                // Hosts without a reply box get the full article opened, with true as the last
                // argument.
                owner.openArticle(context, owner.article, true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
