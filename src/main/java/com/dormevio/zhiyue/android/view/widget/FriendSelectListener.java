package com.dormevio.zhiyue.android.view.widget;

import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;

/**
 * Hears which friend the user picked in a FriendSelectDialog.
 */
public interface FriendSelectListener {
    /**
     * The bean comes either from the list or from the user search.
     */
    void onFriendSelected(NewFriendsMeta.ItemsBean bean);
}
