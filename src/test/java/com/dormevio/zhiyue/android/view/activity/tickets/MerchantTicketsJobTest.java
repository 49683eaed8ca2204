/*
 * Checks the list of tickets one merchant created, opened from a plain host activity through
 * MyCreateTicketListActivity.start and then built from the intent that call fires. What each row
 * offers depends on who is signed in. The owner sees every ticket, with a manage button or an
 * audit label, while another user sees only the tickets on sale, each with a buy button. Paging is
 * driven by calling the load-more and pull-refresh listeners directly and letting the backend
 * answer before the rows are counted.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.list;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.row;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.rowCount;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.shown;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job C7: the tickets a merchant made, a page at a time: the merchant manages each (one waiting for
 * its audit says so); anyone else sees those on sale and buys them.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTicketsJobTest {

    BackendServer backend;
    Users.User merchant;
    /**
     * A bare activity that only serves as the starting point for the list screen's intent.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The list is keyed by the user id passed here, not by who is signed in, so the same
     * merchant's list can be opened by the merchant or by anyone else.
     */
    MyCreateTicketListActivity open(String userId) {
        MyCreateTicketListActivity.start(home, userId);
        return TicketScreens.openNext(home, MyCreateTicketListActivity.class);
    }

    @Test
    public void theMerchantManagesItsTicketsAndOthersBuyThem() {
        TicketArea.Ticket lunch = onSale(backend, merchant, "Lunch", 10f);
        // The last argument, false, leaves this ticket waiting for its audit rather than on sale.
        tickets(backend).addTicket(merchant.id, "Waiting", 3f, false);
        signIn(merchant);

        MyCreateTicketListActivity screen = open(merchant.id);
        ListView rows = list(screen, R.id.mct_list);
        // The owner sees both tickets, the audited one first, each with its own button label.
        assertEquals(2, rowCount(rows));
        assertEquals("去管理", text(row(rows, 0), R.id.ch_jun_btn_buy));
        assertEquals("审核中", text(row(rows, 1), R.id.ch_jun_btn_buy));
        // Tapping manage passes the ticket as a serialized VoTicket under the key ticket, the same
        // shape the manage test builds by hand.
        tap(row(rows, 0).findViewById(R.id.ch_jun_btn_buy));
        Intent manage = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyTicketManagerActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(lunch.id, ((VoTicket) manage.getSerializableExtra("ticket")).getTicketId());

        // Signing in as someone else and reopening the list hides the unaudited ticket. One row
        // remains, with the buy label, and it opens the purchase window.
        signIn(backend, "bob", "13900000002");
        screen = open(merchant.id);
        rows = list(screen, R.id.mct_list);
        assertEquals(1, rowCount(rows));
        assertEquals("购买", text(row(rows, 0), R.id.ch_jun_btn_buy));
        tap(row(rows, 0).findViewById(R.id.ch_jun_btn_buy));
        assertEquals(TicketPopupDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesOnAndRefreshesFromTheFirstPage() {
        // Twenty-one tickets are one more than the first page shows: the list holds 20 rows and
        // load more adds the 21st.
        for (int i = 0; i < 21; i++) {
            onSale(backend, merchant, "Ticket " + i, 1f);
        }
        signIn(merchant);
        MyCreateTicketListActivity screen = open(merchant.id);
        ListView rows = list(screen, R.id.mct_list);
        assertEquals(20, rowCount(rows));
        // The listener is built on the screen and called directly; its true result is asserted at
        // once, but the rows are counted only after TestBackend.finish.
        assertTrue(new TicketListLoadMoreListener(screen).onLoadMore());
        TestBackend.finish();
        assertEquals(21, rowCount(rows));

        // A refresh starts over from the first page, so the count falls back from 21 to 20 instead
        // of growing.
        new TicketListPullRefreshListener(screen).onRefresh(null);
        TestBackend.finish();
        assertEquals(20, rowCount(rows));
    }

    @Test
    public void aMerchantWithoutTicketsShowsAnEmptyList() {
        signIn(backend, "bob", "13900000002");
        // No user has this id, so the list comes back empty and the empty view shows in place of
        // rows.
        MyCreateTicketListActivity screen = open("424242");
        assertEquals(0, rowCount(list(screen, R.id.mct_list)));
        assertTrue(shown(screen, R.id.mct_empty));
    }
}
