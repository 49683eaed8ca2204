package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUser;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * The browse records' rows: each a BrowseRecordViewHolder filled from its user. Pages load
 * through the load callback; with refreshOnStart the first page loads once the screen is set up.
 */
class RecordListAdapter extends FeedListAdapter<DiscoverUser> {
	final ProfileBrowseRecordsListActivity owner;

	RecordListAdapter(ProfileBrowseRecordsListActivity owner, Activity activity, int layoutId, LoadMoreListView listView,
					  View emptyView, RecordsLoadCallback loadCallback, RecordsRefreshCallback refreshCallback,
					  boolean refreshOnStart) {
		// No item binder is given; rows are filled in getView instead.
		super(activity, layoutId, listView, emptyView, null, loadCallback);
		this.owner = owner;
		if (refreshOnStart) {
			// Posted, so the first load runs after the current UI work, once the adapter has been
			// built.
			listView.post(refreshCallback);
		}
	}

	@Override
	public ListAdapter.FeedItemHolder createViewHolder(View view, int type) {
		// BrowseRecordViewHolder is an inner class of the activity, so it is made through owner.
		return owner.new BrowseRecordViewHolder(view);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((UserViewHolder) view.getTag()).setData(getItem(position));
		return view;
	}
}
