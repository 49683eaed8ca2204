/*
 * Handles a tap on a topic item's comment button. If the article already has comments, it opens
 * the comment list. With none, it builds reply parameters for the article and shows the inline
 * reply input of the hosting activity. When the host is none of the three known activities, it
 * opens the reply screen instead. The comment count is the one captured when the row was bound.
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

@NBSInstrumented
class TopicReplyClickListener implements View.OnClickListener {
    final TopicItemView topicItem;
    final int comments;
    final Context context;

    TopicReplyClickListener(TopicItemView topicItem, int comments, Context context) {
        this.topicItem = topicItem;
        this.comments = comments;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        new ClickTracker().track(ClickTracker.TrackSource.COMMENT_CLICK);
        // Because the count is fixed at bind time, a row bound with zero comments keeps offering
        // the inline reply until it is rebound.
        if (this.comments != 0) {
            this.topicItem.openComments(this.context, this.topicItem.article, true);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        String hint = this.context.getString(R.string.hint_reply_owner);
        // The owner flag is true only when the article has a creator whose id the app model
        // reports as the current user.
        boolean isOwner = this.topicItem.article.getCreator() != null && AppContextHolder.zhiyueModel.isMe(this.topicItem.article.getCreator().getUserId());
        ReplyInputView.ReplyParams params = ReplyInputView.ReplyParams.of(hint, this.topicItem.article.getId(), this.topicItem.article.getItemId(), "0", isOwner);
        String areaId = "0";
        // The area id defaults to "0" when the row has no feed item or no area description.
        if (this.topicItem.feedItem == null || this.topicItem.feedItem.getAreaDesc() == null) {
            areaId = "0";
        } else {
            areaId = this.topicItem.feedItem.getAreaDesc().getAreaId();
        }
        if (this.context instanceof FixNavActivity) {
            ReplyInputView inputView = ((FixNavActivity) this.context).getReplyInputView();
            // The area id is set before show, so the input opens with this row's area.
            inputView.setAreaId(areaId);
            inputView.show(params);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (this.context instanceof TopicMainActivity) {
            ReplyInputView inputView = ((TopicMainActivity) this.context).getReplyInputView();
            inputView.setAreaId(areaId);
            inputView.show(params);
        } else if (this.context instanceof TopicListActivity) {
            ReplyInputView inputView = ((TopicListActivity) this.context).getReplyInputView();
            inputView.setAreaId(areaId);
            inputView.show(params);
        } else {
            this.topicItem.openReply(this.context, this.topicItem.article, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
