package com.dormevio.zhiyue.android.view.activity.chatting;

import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;

import java.util.List;

/**
 * Loads the browse records' pages: the next one from the list's footer, else the first.
 */
class RecordsLoadCallback implements FeedListAdapter.FeedListListener {
	final ProfileBrowseRecordsListActivity activity;

	RecordsLoadCallback(ProfileBrowseRecordsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart(boolean isFooterLoading) {
		// Anything but a footer load passes true and starts over from the first page, in place of
		// the list.
		activity.loadRecords(!isFooterLoading, true);
	}

	@Override
	public void onLoadEnd(List<Object> lastUpdatedItems) {
	}
}
