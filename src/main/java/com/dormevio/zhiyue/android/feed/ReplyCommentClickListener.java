/*
 * Opens the host activity's reply box aimed at one comment under an article instead of at the
 * author. The comment is converted to an ArticleComment to get its user name and ID, and these go
 * into the reply parameters together with the owner article's IDs. The host is found through
 * owner.context, and only the three known activity types react.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *文章下对于某条评论回复(不是回复楼主) 的监听
 */
@NBSInstrumented
class ReplyCommentClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    final CommentBvo comment;

    ReplyCommentClickListener(ArticleRenderer owner, CommentBvo comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleComment comment0 = ArticleBuilder.transform(comment);
        String replyName = comment0.getUserName();
        // Builds the prompt as "回复 " + name + "："; names longer than 10 characters keep their
        // first 10 plus "..", e.g. a 12-character name becomes 10 characters and "..", while a
        // 10-character name is left whole.
        replyName = "回复 " + (replyName.length() > 10 ? (replyName.substring(0, 10) + "..") : replyName) + "：";
        // The comment's ID becomes the reply target, and the last argument is true when the
        // signed-in user wrote the article.
        ReplyInputView.ReplyParams replyParams = ReplyInputView.ReplyParams.create(replyName,
                owner.article.getId(), owner.article.getItemId(), comment0.getId(),
                owner.article.getCreator() != null && AppContextHolder.zhiyueModel.isMe(owner.article.getCreator().getUserId()));

        // Other hosts show nothing, and unlike the author-reply listeners, no area ID is set on
        // the box.
        if (owner.context instanceof FixNavActivity) {
            ((FixNavActivity) owner.context).getReplyInputView().showReply(replyParams);
        } else if (owner.context instanceof TopicMainActivity) {
            ((TopicMainActivity) owner.context).getReplyInputView().showReply(replyParams);
        } else if (owner.context instanceof TopicListActivity) {
            ((TopicListActivity) owner.context).getReplyInputView().showReply(replyParams);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
