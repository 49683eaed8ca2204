/*
 * Checks the signed-in user's own bought tickets: the to-use tab, the used tab, their paging, the
 * use window and the details screen a row leads to, and recovery after a failed load. Every test
 * signs a buyer in during setUp and builds sales through bought, which puts a merchant's ticket on
 * sale, sells it to the buyer and marks it paid. The screen is opened with an empty intent, so
 * what it shows comes only from the backend's sales for the signed-in user. Tests that page or
 * reload call TestBackend.finish before counting rows.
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
import android.view.View;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job C5: the user's bought tickets, those to use and the used ones, a page at a time; a row opens
 * the ticket, its "use" button the window with the code.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsJobTest {

    BackendServer backend;
    Users.User merchant;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        // signIn returns the created user, which is kept so sales can be made out to its id.
        bob = signIn(backend, "bob", "13900000002");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Each call puts a new ticket priced at five on sale and returns a paid sale of it. A sale
     * that is never marked paid, like the one the first test makes directly, is not listed.
     */
    TicketArea.Sale bought(String title) {
        TicketArea.Sale sale = tickets(backend).addSale(onSale(backend, merchant, title, 5f), bob.id);
        tickets(backend).markPaid(sale.id);
        return sale;
    }

    @Test
    public void listsTheTicketsToUseAndTheUsedOnes() {
        TicketArea.Sale coffee = bought("Coffee");
        TicketArea.Sale dinner = bought("Dinner");
        // Moved to USED after being paid, so it belongs only in the used tab.
        bought("Cinema").state = TicketArea.USED;
        tickets(backend).addSale(onSale(backend, merchant, "Unpaid", 8f), bob.id);

        MyTicketListActivity screen = TicketScreens.open(MyTicketListActivity.class, new Intent());
        ListView rows = list(screen, R.id.mtl_list);
        // Of the four sales only the two paid, unused ones appear, and the later one, Dinner,
        // comes first.
        assertEquals(2, rowCount(rows));
        View first = row(rows, 0);
        assertEquals("Dinner", text(first, R.id.mtl_tv_juan_name));
        assertEquals("使用", text(first, R.id.mtl_jun_btn_use));

        tap(first.findViewById(R.id.mtl_jun_btn_use));
        Intent use = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketPopupDetailsActivity.class.getName(), use.getComponent().getClassName());
        // Opening the window with the intent the list fired shows the sale's id as the code, which
        // ties the row to the right sale.
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, use);
        assertEquals(dinner.id, text(window, R.id.tp_tv_code));

        // A tap on the row itself, not its button, opens the details screen with both the ticket
        // id and the sale id as extras.
        tap(row(rows, 1));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(coffee.ticketId, details.getLongExtra("ticketId", 0));
        assertEquals(coffee.id, details.getStringExtra("sid"));

        // The used tab reuses the same ListView, so the rows reference now counts that tab's
        // content.
        tap(screen, R.id.mtl_tab_used);
        assertEquals(1, rowCount(rows));
        assertEquals("Cinema", text(row(rows, 0), R.id.mtl_tv_juan_name));
        assertEquals("已使用", text(row(rows, 0), R.id.mtl_jun_btn_use));
    }

    @Test
    public void pagesOnAndMovesAUsedTicketToTheUsedList() {
        // Twenty-one paid sales fill one page of 20 and leave one for the next page. The oldest,
        // Ticket 0, ends up at index 20.
        for (int i = 0; i < 21; i++) {
            bought("Ticket " + i);
        }
        MyTicketListActivity screen = TicketScreens.open(MyTicketListActivity.class, new Intent());
        ListView rows = list(screen, R.id.mtl_list);
        assertEquals(20, rowCount(rows));
        assertTrue(new MyTicketListLoadMoreListener(screen).onLoadMore());
        TestBackend.finish();
        assertEquals(21, rowCount(rows));
        assertEquals("Ticket 0", text(row(rows, 20), R.id.mtl_tv_juan_name));

        // A ticket used in its window leaves the list when the window comes back changed.
        tap(row(rows, 0).findViewById(R.id.mtl_jun_btn_use));
        // The window is started for a result, so the list can react when the window comes back.
        Intent use = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Every sale is marked used in the backend before the result arrives, so the reload that
        // follows finds nothing left to use.
        for (TicketArea.Sale sale : tickets(backend).sales.values()) {
            sale.state = TicketArea.USED;
        }
        // After RESULT_OK comes back and the backend answers, the list is empty and the empty view
        // shows.
        shadowOf(screen).receiveResult(use, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals(0, rowCount(rows));
        assertTrue(shown(screen, R.id.mtl_empty));
    }

    @Test
    public void aFailedLoadOffersToTryAgain() {
        bought("Coffee");
        // Closing the current session makes the first load fail, so the screen shows the retry
        // text and no rows.
        backend.getData().users.closeSession(ZhiyueApplication.getInstance().getUserPreferences().getUserToken());
        MyTicketListActivity screen = TicketScreens.open(MyTicketListActivity.class, new Intent());
        assertEquals("加载失败，点击重试", text(screen, R.id.load_failed_text));
        assertEquals(0, rowCount(list(screen, R.id.mtl_list)));

        // Signing in again gives a valid session before the retry.
        signIn(bob);
        // The tap goes to the parent of the retry text. After the reload that parent is gone and
        // the one paid sale is listed.
        tap((View) screen.findViewById(R.id.load_failed_text).getParent());
        assertEquals(1, rowCount(list(screen, R.id.mtl_list)));
        assertEquals(View.GONE, ((View) screen.findViewById(R.id.load_failed_text).getParent()).getVisibility());
    }
}
