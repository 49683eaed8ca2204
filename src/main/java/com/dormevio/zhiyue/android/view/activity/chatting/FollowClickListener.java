/*
 * A tap makes a new FollowManager and asks it to follow the row's user. The Followed callback then
 * reports the outcome. On failure it shows a toast with a message. On success it sets the item's
 * focus to "1" and redraws only that row.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

/**
 * Follows the friend of the row; once followed, the row says so.
 */
class FollowClickListener implements View.OnClickListener {

    final NewFriendsActivity.FriendsAdapter adapter;
    final NewFriendsMeta.ItemsBean itemsBean;
    final int position;

    FollowClickListener(NewFriendsActivity.FriendsAdapter adapter, NewFriendsMeta.ItemsBean itemsBean, int position) {
        this.adapter = adapter;
        this.itemsBean = itemsBean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        new FollowManager(ZhiyueApplication.getInstance().getZhiyueModel()).follow(itemsBean.getUserId(), new Followed(this));
    }

    static class Followed extends FollowManager.FollowListener {
        final FollowClickListener click;

        Followed(FollowClickListener click) {
            this.click = click;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception error, ActionMessage result) {
            // An error, a missing result or a nonzero code counts as failure. The toast shows the
            // error's message if there is an error, otherwise the result's message, and the row
            // stays unchanged.
            if (error != null || result == null || result.getCode() != 0) {
                ToastUtils.showMessage(click.adapter.context, error != null ? error.getMessage() : result == null ? null : result.getMessage());
                return;
            }
            click.itemsBean.setFocus("1");
            // The position was captured when the row was bound, so this redraws the right row only
            // if the list has not shifted since then.
            click.adapter.notifyItemChanged(click.position);
        }
    }
}
