/*
 * Carries out the action the user picked from the comment action sheet. The picked view's tag
 * holds the id set in CommentMenuClickListener, and each id has its own branch: reply, copy, like
 * toggle, opening InformActivity, or delete. The comment, holder and adapter are all reached
 * through the menu listener this was built with.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.creator.ActionSheet;
import com.dormevio.zhiyue.android.view.coupon.CommentDeleteTask;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;

/**
 * Runs the menu action picked in {@link CommentMenuClickListener}; the view's tag is the action id.
 */
class CommentMenuItemListener implements ActionSheet.ActionSheetListener {

    final CommentMenuClickListener menu;

    CommentMenuItemListener(CommentMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(View view) {
        Integer index = (Integer) view.getTag();
        // Id 0 does nothing when no reply listener is set, the same as the reply button.
        if (index == 0) {
            if (menu.holder.adapter.replyListener != null) {
                menu.holder.adapter.replyListener.onReply(menu.comment.getId(),
                        menu.comment.getUserName());
            }
        } else if (index == 2) {
            // This follows the same flow as CommentLikeClickListener: the button is locked, and
            // the icon's state, 1 or 0, goes to both the task and the callback.
            menu.holder.likeButton.setEnabled(false);
            menu.holder.likeButton.setClickable(false);
            int likeState = menu.holder.likeIcon.isSelected() ? 1 : 0;
            new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel())
                    .like(menu.comment.getId(), likeState, menu.holder.adapter.areaId,
                            menu.holder.adapter.new LikeCallback(menu.comment, menu.holder.likeButton,
                                    menu.holder.likeCount, menu.holder.likeText, likeState));
        } else if (index == 3) {
            InformActivity.start(menu.holder.adapter.activity, menu.comment.getId(), 2);
        } else if (index == 1) {
            ClipboardHelper clipboard = new ClipboardHelper(menu.holder.adapter.activity);
            // The text is copied as it stands; this id is only offered for type 0 comments with
            // non-blank text.
            clipboard.copyText(menu.comment.getText());
            ToastUtils.showToastRes(menu.holder.adapter.activity, R.string.copy_success);
        } else if (index == 4) {
            // The callback is given this listener so it can reach the comment and adapter and
            // update the list on success.
            new CommentDeleteTask(menu.holder.adapter.zhiyueModel, menu.comment.getId())
                    .removeComment(new CommentDeleteCallback(CommentMenuItemListener.this));
        }
    }

}
