package com.dormevio.zhiyue.android.view.activity.fixnav;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.view.badge.Counter;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Loads the first page of who viewed the user's profile and shows its count on the counter.
 */
class RecordCountTask extends AsyncQueryTask<DiscoverUsers> implements AsyncQueryTask.AsyncLoadCallback<DiscoverUsers> {

    final Counter counter;

    RecordCountTask(Counter counter) {
        this.counter = counter;
        setCallback(this);
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        result.result = ZhiyueApplication.getInstance().getZhiyueModel().getBrowseRecords("");
    }

    @Override
    public void handle(Exception e, DiscoverUsers result, int count) {
        if (result != null && result.getItems() != null) {
            counter.set(result.getItems().size());
        }
    }

    @Override
    public void onBegin() {
    }
}
