/*
 * Opens a reply to an article's author in the host activity's reply box, tracking a REPLY click
 * first. The box is given the feed item's area ID, or "0" when there is none. Hosts other than the
 * three activity types get the full article opened instead. Unlike ReplyClickListener, it does not
 * look at the comment count, so it never goes to the comments page.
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
class ReplyOwnerClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final Context context;

    ReplyOwnerClickListener(ArticleRenderer owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ClickTracker tracker = new ClickTracker();
        tracker.track(ClickTracker.TrackSource.REPLY);
        String replyName = context.getString(R.string.hint_reply_owner);
        // "0" targets the article itself, not a comment; the last argument is true when the
        // signed-in user is the creator, and a null creator gives false.
        ReplyInputView.ReplyParams replyParams = ReplyInputView.ReplyParams.create(replyName,
                owner.article.getId(), owner.article.getItemId(), "0", owner.article.getCreator() != null && AppContextHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId()));//是楼主
        String addressId = "0";
        // Either a null feed item or a null area description leaves the default of "0".
        if(owner.feedItem != null && owner.feedItem.getAreaDesc()!=null){
            addressId = owner.feedItem.getAreaDesc().getAreaId();
        }
        // In every known host, the area ID is set before showReply is called.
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
            // Fallback when the host offers no reply box; true is passed as the last argument.
            owner.openArticle(context, owner.article, true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
