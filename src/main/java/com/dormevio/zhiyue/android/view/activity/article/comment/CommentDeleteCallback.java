/*
 * Handles the result of a delete request started from the comment menu. On an exception or a
 * nonzero response code it only shows a failure toast. On success it shows a success toast, takes
 * the comment out of the adapter's list, notifies the delete listener and refreshes the list,
 * reaching all of these through the menu listener's holder and adapter.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;

/**
 * Removes the deleted comment from the adapter, or reports the failure.
 */
class CommentDeleteCallback implements CommentDeleteTask.DeleteCallback {

    final CommentMenuItemListener menuItem;

    CommentDeleteCallback(CommentMenuItemListener menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void handle(Exception e, ActionMessage zhiyueMessage) {
        // Success needs both a null exception and code 0; if either check fails, the list is left
        // untouched.
        if (e != null || zhiyueMessage.getCode() != 0) {
            ToastUtils.showMessage(menuItem.menu.holder.adapter.activity,
                    menuItem.menu.holder.adapter.activity.getString(R.string.comment_delete_fail));
        } else {
            ToastUtils.showMessage(menuItem.menu.holder.adapter.activity,
                    menuItem.menu.holder.adapter.activity.getString(R.string.comment_delete_success));
            // Removal only happens when the list exists, is non-empty and still holds this
            // comment, so a missing entry is skipped without error.
            if (menuItem.menu.holder.adapter.comments != null
                    && menuItem.menu.holder.adapter.comments.size() > 0
                    && menuItem.menu.holder.adapter.comments
                            .contains(menuItem.menu.comment)) {
                menuItem.menu.holder.adapter.comments
                        .remove(menuItem.menu.comment);
            }
            if (menuItem.menu.holder.adapter.deleteListener != null) {
                menuItem.menu.holder.adapter.deleteListener.onDeleted();
            }
            // The refresh comes after the removal, so the redrawn rows no longer include the
            // comment.
            menuItem.menu.holder.adapter.notifyDataSetChanged();
        }
    }

}
