/*
 * Click handler for a new-friends row. It passes the row's item and its bind-time adapter position
 * to the adapter's removeFriend, which decides what removal does.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;

class DeleteClickListener implements View.OnClickListener {

    final NewFriendsActivity.FriendsAdapter adapter;
    final NewFriendsMeta.ItemsBean itemsBean;
    final int position;

    DeleteClickListener(NewFriendsActivity.FriendsAdapter adapter, NewFriendsMeta.ItemsBean itemsBean, int position) {
        this.adapter = adapter;
        this.itemsBean = itemsBean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeFriend(itemsBean, position);
    }
}
