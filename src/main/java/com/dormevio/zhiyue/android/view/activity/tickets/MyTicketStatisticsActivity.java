/*
 * Shows a ticket's sales reports in a pull-to-refresh list that loads further pages on demand.
 * initViews copies ticketId and ticketStatus from the intent into static fields, wires the list
 * and its listeners, then calls loadReports(true). That runs TicketReportTask with a
 * TicketReportCallback that gets the same refresh flag. The callback reports back through
 * addReport, setHasMore, showEmpty and hideLoadingState.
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
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * A ticket's sales, a page at a time, under the day's and the total sums; ticketStatus picks the
 * sales in one state (0 for all).
 */
public class MyTicketStatisticsActivity extends ZhiyueActivity {

    /**
     * offset, ticketId and ticketStatus are static, so they are shared by every instance of this
     * activity. Each new instance overwrites ticketId and ticketStatus in initViews.
     */
    static long offset = 0;
    static long ticketId;
    static int ticketStatus;

    ZhiyueModel zhiyueModel;
    LoadMoreListView loadMoreListView;
    TicketReportAdapter reportAdapter;
    LoadFailedHelper stateView;
    View emptyView;
    boolean loading;

    public static void start(Activity activity, long ticketId, int ticketStatus) {
        activity.startActivity(new Intent(activity, MyTicketStatisticsActivity.class).putExtra("ticketId", ticketId)
                .putExtra("ticketStatus", ticketStatus));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ticket_statistics);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // A missing extra reads as 0.
        ticketId = getIntent().getLongExtra("ticketId", 0);
        ticketStatus = getIntent().getIntExtra("ticketStatus", 0);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.ticket_statistics);
        findViewById(R.id.mts_btn_close).setOnClickListener(new FinishClickListener(this));
        emptyView = findViewById(R.id.mts_empty);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.mts_list);
        reportAdapter = new TicketReportAdapter(this, null);
        loadMoreListView.setAdapter(reportAdapter);
        loadMoreListView.setOnRefreshListener(new PullRefreshListener(this));
        stateView = new LoadFailedHelper((ViewStub) findViewById(R.id.mts_load_failed_stub), new StatisticsRefreshListener(this));
        loadReports(true);
    }

    final void loadReports(boolean refresh) {
        // Set here and cleared only by hideLoadingState; isLoading hands it to the refresh and
        // load-more listeners.
        loading = true;
        // The empty view is hidden before each load; an empty result is shown through the list's
        // own no-data text in showEmpty.
        emptyView.setVisibility(View.GONE);
        new TicketReportTask(this, refresh).setCallback(new TicketReportCallback(this, refresh)).execute();
    }

    final boolean isLoading() {
        return loading;
    }

    final boolean isRefreshing() {
        return loadMoreListView.isRefreshing();
    }

    final void hideLoadingState() {
        loading = false;
        stopRefreshing();
    }

    final void stopRefreshing() {
        loadMoreListView.onRefreshComplete();
    }

    final void addReport(TicketReport report) {
        // Reports are appended one at a time, not as a page list.
        reportAdapter.appendReport(report);
    }

    final void setHasMore(boolean hasMore) {
        // Each page that has more installs a new LoadMoreHandler; the last page shows the list's
        // end instead.
        if (hasMore) {
            loadMoreListView.setMore(new LoadMoreHandler(this));
        } else {
            loadMoreListView.setNoMoreData();
        }
    }

    final void showEmpty(String text) {
        loadMoreListView.setNoDataText(text);
        loadMoreListView.setNoData();
    }
}
