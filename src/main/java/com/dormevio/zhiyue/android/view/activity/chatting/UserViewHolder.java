/*
 * Holds the views of a user row from the discovery_item layout, found once when the holder is made
 * so a reused row skips the lookups. RecordListAdapter.getView takes this holder from the row's
 * tag and calls setData with the row's item.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

/**
 * The views of a user's row (discovery_item); a subclass fills them from the row's item.
 */
abstract class UserViewHolder extends ListAdapter.FeedItemHolder {
	final View rootView;
	final TextView nameView;
	final TextView addressView;
	final TextView titleView;
	final TextView contentView;
	final ImageView avatarView;

	UserViewHolder(View itemView) {
		// Fills the itemView field inherited from FeedItemHolder; rootView refers to the same
		// view.
		this.itemView = itemView;
		rootView = itemView;
		nameView = (TextView) itemView.findViewById(R.id.discovery_name);
		addressView = (TextView) itemView.findViewById(R.id.discovery_address);
		titleView = (TextView) itemView.findViewById(R.id.discovery_title);
		contentView = (TextView) itemView.findViewById(R.id.discovery_content);
		avatarView = (ImageView) itemView.findViewById(R.id.discovery_avatar);
	}

	/**
	 * Takes Object so the adapter can bind any row without knowing the item's type; the subclass
	 * decides how to read it.
	 */
	protected abstract void setData(Object data);
}
