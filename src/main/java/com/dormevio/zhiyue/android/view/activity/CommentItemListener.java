/*
 * Redraws one comment row on click by telling the activity's commentList that the item at the
 * clicked position changed.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.activity.article.CommentItemHelper;

class CommentItemListener implements CommentItemHelper.ItemClickCallback {
    final CommentActivity commentActivity;

    CommentItemListener(CommentActivity commentactivity) {
        commentActivity = commentactivity;
    }

    @Override
    public void onItemClick(int position) {
        commentActivity.commentList.notifyItemChanged(position);
    }
}
