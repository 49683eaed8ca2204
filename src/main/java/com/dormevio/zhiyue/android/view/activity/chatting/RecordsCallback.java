package com.dormevio.zhiyue.android.view.activity.chatting;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Shows a loaded page of browse records: in place of the list on a refresh, else after it; the
 * page's marker becomes the screen's next, and a blank one ends the paging. A failure keeps the list.
 */
class RecordsCallback implements AsyncQueryTask.AsyncLoadCallback<DiscoverUsers> {
	final ProfileBrowseRecordsListActivity activity;
	final boolean refresh;

	RecordsCallback(ProfileBrowseRecordsListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public void handle(Exception e, DiscoverUsers result, int count) {
		// The loading state ends first, so it also ends on a failure, which returns before the
		// list or the marker is touched and keeps the list as it was.
		activity.recordAdapter.finishLoading();
		if (e != null || result == null) {
			activity.showToastRes(R.string.load_failed);
			return;
		}
		if (refresh) {
			activity.recordAdapter.setData(result.getItems());
		} else {
			activity.recordAdapter.appendData(result.getItems());
		}
		activity.next = result.getNext();
		// A null or blank marker means no page follows, so the footer stops asking for more.
		activity.recordAdapter.setHasMore(StringUtils.isNotBlank(result.getNext()));
	}

	@Override
	public void onBegin() {
	}
}
