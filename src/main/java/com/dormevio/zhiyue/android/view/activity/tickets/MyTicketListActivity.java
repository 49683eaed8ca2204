/*
 * Lists the user's bought tickets under two tabs and loads further pages on demand. selectType
 * stores the tab in the static ticketType, marks the tab views and reloads from the first page;
 * initViews ends by selecting type 1, and that makes the first load. Each load sets loading, hides
 * the empty view and runs MyTicketListLoadTask with a MyTicketListLoadCallback that gets the same
 * refresh flag. The callback reports back through setData, setHasMore, showNoMore and
 * onLoadFinished.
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
 * The tickets the user bought, a page at a time: those still to use (type 1) or the used ones
 * (type 2). A row opens the ticket, its "use" button shows its code.
 */
public class MyTicketListActivity extends ZhiyueActivity {

    /**
     * Static, so one value is shared by every instance of this activity; no method in this class
     * reads or resets it.
     */
    static long offset = 0;
    /**
     * The tab in use: 1 for unused tickets, 2 for used ones. It is static, but initViews always
     * sets it back to 1 through selectType.
     */
    static int ticketType = 1;

    ZhiyueModel zhiyueModel;
    LoadMoreListView listView;
    MyTicketListAdapter ticketAdapter;
    LoadFailedHelper loadStateView;
    View emptyView;
    TextView unusedTab;
    TextView usedTab;
    boolean loading;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyTicketListActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ticket_list);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        ((TextView) findViewById(R.id.header_title)).setText(R.string.ticket_my_list);
        emptyView = findViewById(R.id.mtl_empty);
        listView = (LoadMoreListView) findViewById(R.id.mtl_list);
        ticketAdapter = new MyTicketListAdapter(this, null);
        listView.setAdapter(ticketAdapter);
        listView.setOnRefreshListener(new MyTicketListRefreshListener(this));
        loadStateView = new LoadFailedHelper((ViewStub) findViewById(R.id.mtl_load_failed_stub), new LoadFailedHelper.RefreshCallback() {
            @Override
            public void onReload() {
                loadTickets(true);
            }
        });
        unusedTab = (TextView) findViewById(R.id.mtl_tab_unused);
        usedTab = (TextView) findViewById(R.id.mtl_tab_used);
        unusedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });
        usedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(2);
            }
        });
        selectType(1);
    }

    private void selectType(int type) {
        ticketType = type;
        unusedTab.setSelected(type == 1);
        // Any type other than 1 marks the used tab, so selectType(2) leaves unused unselected and
        // used selected.
        usedTab.setSelected(type != 1);
        // Switching tabs always reloads from the first page, so the new tab's rows are not
        // appended to the old tab's.
        loadTickets(true);
    }

    /**
     * Loads the first page (refresh) or the next one.
     */
    final void loadTickets(boolean refresh) {
        // Set here and cleared only by onLoadFinished; isLoading hands it to the refresh and
        // load-more listeners.
        loading = true;
        emptyView.setVisibility(View.GONE);
        // The task and its callback get the same refresh flag, so a first-page load and a
        // next-page load stay paired.
        new MyTicketListLoadTask(this, refresh).setCallback(new MyTicketListLoadCallback(this, refresh)).execute();
    }

    final boolean isLoading() {
        return loading;
    }

    final boolean isRefreshing() {
        return listView.isRefreshing();
    }

    final void onLoadFinished() {
        loading = false;
        onRefreshComplete();
    }

    final void onRefreshComplete() {
        listView.onRefreshComplete();
    }

    final void setData(List<MyTicket> tickets) {
        // The adapter gets the current tab with every page, so each row is built for type 1 or
        // type 2.
        ticketAdapter.appendTickets(tickets, ticketType);
    }

    final void setHasMore(boolean hasMore) {
        if (hasMore) {
            // Each page that has more installs a new MyTicketListLoadMoreListener; the last page
            // shows the list's end instead.
            listView.setMore(new MyTicketListLoadMoreListener(this));
        } else {
            listView.setNoMoreData();
        }
    }

    final void showNoMore(String text) {
        // The footer text is set first and then the list is marked as having no more data.
        listView.setNoDataText(text);
        listView.setNoMoreData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A ticket used or bought in its window moves between the lists.
        if (requestCode == TicketPopupDetailsActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // A refresh starts the current tab over from the first page.
            loadTickets(true);
        }
    }
}
