/*
 * Toggles whether the user follows the topic when the follow button is tapped. A logged-in user
 * goes to follow or unfollow, chosen by the button's selected state. updateFollowState keeps that
 * state in step with the follow status. Anyone else is sent to the login screen.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AttentionClickListener implements View.OnClickListener {
    final TopicHeadView head;
    final TopicListHeadMainBean bean;

    AttentionClickListener(TopicHeadView head, TopicListHeadMainBean bean) {
        this.head = head;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A null model, a missing user or an anonymous user all count as not logged in.
        if (head.zhiyueModel != null && head.zhiyueModel.getUser() != null
                && !head.zhiyueModel.getUser().isAnonymous()) {
            // Selected means currently followed, so tapping a selected button unfollows.
            if (v.isSelected()) {
                head.unfollow(v, bean);
            } else {
                head.follow(v, bean);
            }
            NBSActionInstrumentation.onClickEventExit();
        } else {
            VipLoginActivity.start(head.activity);
            // Exit is recorded before the early return, so each branch pairs the enter call with
            // one exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
    }
}
