/*
 * When a commenter's avatar is tapped, this records a click event for the video comment page and
 * then opens that user's profile screen. The comment and user are fixed when the listener is built
 * for a row.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CommentUserClickListener implements View.OnClickListener {
    final CommentListController.CommentAdapter holder;
    final ArticleComment comment;
    /**
     * This user's id, avatar and name are passed on to the profile screen.
     */
    final UserInfo info;

    CommentUserClickListener(CommentListController.CommentAdapter viewHolder, ArticleComment articleComment, UserInfo userInfo) {
        this.holder = viewHolder;
        this.comment = articleComment;
        this.info = userInfo;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tracked event uses the comment id as the item and the user id as the target id, with
        // an empty extra string.
        new ClickTracker().trackClick(ClickTracker.Page.VIDEO_COMMENT, ClickTracker.SubPage.NULL,
                comment.getId(),
                ClickTracker.Target.USER_AVATAR, ClickTracker.SubTarget.NULL, info
                        .getUserId(), "");
        // 启动用户信息界面
        UserInfoIntents.openUserInfo(this.holder.owner.activity, this.info.getUserId(), this.info.getAvatar(), this.info.getName(), false);
        NBSActionInstrumentation.onClickEventExit();
    }
}
