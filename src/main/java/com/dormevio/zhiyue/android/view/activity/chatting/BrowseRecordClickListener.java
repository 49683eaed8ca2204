/*
 * Opens the profile of the user behind a tapped browse-record row. It uses the holder's item view
 * context and the user's id, avatar and name, and passes false as the last argument of
 * openUserInfo.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.view.activity.intent.UserInfoIntents;

/**
 * A browse record's row was tapped: the user who viewed the profile opens.
 */
class BrowseRecordClickListener implements View.OnClickListener {
	final ProfileBrowseRecordsListActivity.BrowseRecordViewHolder holder;
	final DiscoverUser user;

	BrowseRecordClickListener(ProfileBrowseRecordsListActivity.BrowseRecordViewHolder holder, DiscoverUser user) {
		this.holder = holder;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		UserInfoIntents.openUserInfo(holder.itemView.getContext(), user.getUserId(), user.getAvatar(), user.getName(), false);
	}
}
