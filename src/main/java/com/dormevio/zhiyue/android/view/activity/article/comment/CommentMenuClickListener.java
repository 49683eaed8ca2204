/*
 * Builds and shows an action sheet for one comment when its menu view is clicked. Each item gets a
 * fixed id from 0 to 4 that CommentMenuItemListener later dispatches on. Which items appear
 * depends on the comment and the current user.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.creator.ActionItem;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a menu of the actions available for a comment.
 */
@NBSInstrumented
class CommentMenuClickListener implements View.OnClickListener {

    final CommentAdapter.CommentViewHolder holder;

    final ArticleComment comment;

    CommentMenuClickListener(CommentAdapter.CommentViewHolder holder, ArticleComment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        List<ActionItem> menuItems = new ArrayList<>();
        ActionItem item2 = new ActionItem("点赞", 2);
        // Any nonzero liked value changes only the label; the id stays 2, so a single branch in
        // the item listener handles both directions.
        if (comment.getLiked() != 0) {
            item2.setName("取消点赞");
        }
        ActionItem item0 = new ActionItem("回复", 0);
        ActionItem item1 = new ActionItem("复制", 1);
        ActionItem item3 = new ActionItem("举报", 3);
        // Item 3 is replaced by the delete item, id 4, when the user has a non-blank role title or
        // wrote the comment. Only one of the two is ever shown.
        if (StringUtils.isNotBlank(this.holder.adapter.zhiyueModel.getUser().getRoleTitle())
                || StringUtils.equals(this.holder.adapter.zhiyueModel.getUserId(),
                        comment.getUser().getUserId())) {
            item3 = new ActionItem("删除", 4);
        }
        menuItems.add(item0);
        // The copy item is offered only for type 0 comments with non-blank text. For example, a
        // type 0 comment with blank text gets ids 0, 2, and then 3 or 4.
        if (comment.getType() == 0 && StringUtils.isNotBlank(comment.getText())) {
            menuItems.add(item1);
        }
        menuItems.add(item2);
        menuItems.add(item3);

        // The item listener keeps this listener so it can reach the same holder and comment.
        ActionSheet.show(holder.adapter.activity, menuItems,
                new CommentMenuItemListener(CommentMenuClickListener.this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
