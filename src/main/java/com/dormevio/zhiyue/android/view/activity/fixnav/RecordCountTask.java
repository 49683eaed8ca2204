/*
 * Walks the browse-record pages in the async query and adds up the number of items on each page.
 * The callback side then puts that sum on the counter. Each following page is requested with the
 * previous page's next marker.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.badge.Counter;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * Counts who viewed the user's profile, page by page to the last (a blank marker), and shows the
 * count on the counter.
 */
class RecordCountTask extends AsyncQueryTask<DiscoverUsers> implements AsyncQueryTask.AsyncLoadCallback<DiscoverUsers> {

    final Counter counter;

    RecordCountTask(Counter counter) {
        this.counter = counter;
        // The task is its own callback, so handle is where the outcome of query arrives.
        setCallback(this);
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        DiscoverUsers page = ZhiyueApplication.getInstance().getZhiyueModel().getBrowseRecords("");
        // The loop stops at a null page or at a page without items, and the sum so far is kept.
        // Pages of 20, 20 and 7 give 47.
        while (page != null && page.getItems() != null) {
            result.count += page.getItems().size();
            result.result = page;
            if (StringUtils.isBlank(page.getNext())) {
                break;
            }
            page = ZhiyueApplication.getInstance().getZhiyueModel().getBrowseRecords(page.getNext());
        }
    }

    @Override
    public void handle(Exception e, DiscoverUsers result, int count) {
        // With no fetched page the counter is left as it was, which covers a failure before the
        // first page.
        if (result != null) {
            counter.set(count);
        }
    }

    @Override
    public void onBegin() {
    }
}
