/*
 * Merges one page of at-user search results into the search activity. On a successful response it
 * stores the next-page marker, flattens each group's items into the activity's shared user list
 * and tags each item with its group's sort key. It then switches between the list and the empty
 * view and hands the list to the adapter. The clearExisting flag decides whether the page replaces
 * the list or is appended to it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.userfollow.AtUserBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class AtUserSearchResponseCallback extends JsonHttpCallback {

    final AtUserSearchActivity activity;
    /**
     * True for a fresh search, where the old list is dropped; false for a further page, which is
     * appended.
     */
    final boolean clearExisting;

    AtUserSearchResponseCallback(AtUserSearchActivity activity,boolean clearExisting) {
        super();
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onResponse(HttpResponse res) throws IOException {
        super.onResponse(res);

        // Pull-to-refresh is ended before the success check, so a failed request still stops the
        // spinner.
        if (activity.userListView.isRefreshing()) {
            activity.userListView.onRefreshComplete();
        }

        if (res.isSuccessful()) {
            AtUserBean beandata = (AtUserBean) res.getData();
            if (beandata != null) {
                // The next marker is stored even when this page holds no data.
                activity.next = beandata.getNext();
                List<NewFriendsMeta> data1 = beandata.getData();
                // An empty next page keeps the old list and visibility as they are, so a later page
                // with nothing new never blanks the list.
                if (clearExisting || (data1 != null && data1.size() > 0)) {
                    if (clearExisting) {
                        activity.userList.clear();
                    }

                    // The null check sits in the loop condition because a fresh search with null
                    // data still reaches this point. The list is cleared and then left empty.
                    for (int i = 0; data1 != null && i < data1.size(); i++) {
                        NewFriendsMeta newFriendsMeta = data1.get(i);
                        if (newFriendsMeta != null) {
                            List<NewFriendsMeta.ItemsBean> itemsBeans = newFriendsMeta.getItems();
                            if (itemsBeans != null && itemsBeans.size() > 0) {
                                for (int j = 0; j < itemsBeans.size(); j++) {
                                    NewFriendsMeta.ItemsBean itemsBean = itemsBeans.get(j);
                                    // Each item takes its group's sort key. For example, a group
                                    // with key "A" and two items adds two entries, both marked
                                    // "A".
                                    itemsBean.setSortKey(newFriendsMeta.getSortkey());
                                    activity.userList.add(itemsBean);
                                }
                            }
                        }
                    }
                    // For example, a fresh search that returns no items leaves the list at size 0.
                    // The list view is then hidden and the empty view is shown.
                    if (activity.userList.size() == 0) {
                        activity.userListView.setVisibility(View.GONE);
                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.userListView.setVisibility(View.VISIBLE);
                        activity.emptyView.setVisibility(View.GONE);
                    }
                    activity.userAdapter.setData(activity.userList);
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        // Tells the JSON callback to parse the response body into an AtUserBean, which onResponse
        // reads back through getData().
        return AtUserBean.class;
    }
}
