package com.dormevio.zhiyue.android.view.activity.chatting;

/**
 * Loads the first page of the browse records, with the list's refresh indicator on.
 */
class RecordsRefreshCallback implements Runnable {
	final ProfileBrowseRecordsListActivity activity;

	RecordsRefreshCallback(ProfileBrowseRecordsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only turns the indicator on; this run starts no load of its own.
		activity.recordAdapter.setRefreshing();
	}
}
