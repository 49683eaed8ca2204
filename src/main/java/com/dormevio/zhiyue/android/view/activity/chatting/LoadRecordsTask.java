/*
 * Fetches the browse records that follow the activity's next marker, which is read when the query
 * runs rather than when the task is made. query catches nothing, so a failing call throws out of
 * it.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Loads the page of browse records after the screen's paging marker (next).
 */
class LoadRecordsTask extends AsyncQueryTask<DiscoverUsers> {
	final ProfileBrowseRecordsListActivity activity;

	LoadRecordsTask(ProfileBrowseRecordsListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void query(QueryResult result) throws Exception {
		result.result = ZhiyueApplication.getInstance().getZhiyueModel().getBrowseRecords(activity.next);
	}
}
