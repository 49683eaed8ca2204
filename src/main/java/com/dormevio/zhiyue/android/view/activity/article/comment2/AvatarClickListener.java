/*
 * Opens the user-info screen for a comment's creator when the avatar is tapped, using the creator,
 * image id and user name held on the comment.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment2;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 查看创建者用户信息
 */
@NBSInstrumented
class AvatarClickListener implements android.view.View.OnClickListener {
	/**
	 * The holder's adapter supplies the activity used as the launch context; comment is the row's
	 * data item.
	 */
	final CommentItemHolder parent;
	final ArticleComment comment;

	AvatarClickListener(CommentItemHolder parent, ArticleComment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		// The final false argument is handed to UserInfoIntents as is.
		UserInfoIntents.openUserInfo(parent.adapter.activity,
				comment.getCreater(), comment.getUserImageId(),
				comment.getUserName(), false);
		NBSActionInstrumentation.onClickEventExit();
	}
}
