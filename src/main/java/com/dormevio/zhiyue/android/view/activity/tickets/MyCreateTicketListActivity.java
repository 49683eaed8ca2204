/*
 * Shows a user's created tickets in a pull-to-refresh list that loads further pages on demand.
 * initViews wires the list, the refresh, reload and close listeners, then calls
 * loadTicketList(true). Each load sets loading, hides the empty view and runs TicketListTask with
 * a TicketListCallback that gets the same refresh flag. The package's callbacks report back
 * through the package-private methods: setData appends a page, setHasMore turns load-more on or
 * ends it, showNoData shows the empty text, and finishLoading clears the flag and ends the refresh
 * animation.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import java.util.List;

/**
 * The tickets that a merchant made, a page at a time. The merchant's own list manages each ticket;
 * anyone else's buys it.
 */
public class MyCreateTicketListActivity extends ZhiyueActivity {

    /**
     * Static, so one value is shared by every instance of this activity; no method in this class
     * reads or resets it.
     */
    static long offset = 0;

    ZhiyueModel zhiyueModel;
    String userId;
    LoadMoreListView listView;
    TicketListAdapter2 adapter;
    LoadFailedHelper loadFailedView;
    View emptyView;
    /**
     * Set by loadTicketList and cleared only by finishLoading; isLoading hands it to the package's
     * listeners.
     */
    boolean loading;

    public static void start(Activity activity, String userId) {
        activity.startActivity(new Intent(activity, MyCreateTicketListActivity.class).putExtra("userId", userId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_create_ticket_list);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.header_title)).setText(R.string.ticket_created_list);
        findViewById(R.id.mct_btn_close).setOnClickListener(new CloseClickListener(this));
        emptyView = findViewById(R.id.mct_empty);
        listView = (LoadMoreListView) findViewById(R.id.mct_list);
        // The list starts empty; rows arrive only through setData.
        adapter = new TicketListAdapter2(this, null);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new TicketListPullRefreshListener(this));
        loadFailedView = new LoadFailedHelper((ViewStub) findViewById(R.id.mct_load_failed_stub), new TicketListReloadListener(this));
        loadTicketList(true);
    }

    final void loadTicketList(boolean refresh) {
        loading = true;
        emptyView.setVisibility(View.GONE);
        new TicketListTask(this, refresh).setCallback(new TicketListCallback(this, refresh)).execute();
    }

    final boolean isLoading() {
        return loading;
    }

    final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    final void finishLoading() {
        loading = false;
        stopRefresh();
    }

    final void stopRefresh() {
        listView.onRefreshComplete();
    }

    final void setData(List<MyTicket> tickets) {
        // isMe(userId) is asked again for each page, so every appended page is marked for the
        // viewer: the owner sees rows to manage, anyone else rows to buy.
        adapter.appendTickets(tickets, zhiyueModel.isMe(userId));
    }

    final void setHasMore(boolean hasMore) {
        if (hasMore) {
            listView.setMore(new TicketListLoadMoreListener(this));
        } else {
            listView.setNoMoreData();
        }
    }

    final void showNoData(String text) {
        listView.setNoDataText(text);
        listView.setNoData();
    }
}
