/*
 * Checks the sales statistics screen of one ticket, opened from a plain host activity with the
 * ticket id and a state filter, where 0 lists every state. Sales are made through sale, which
 * sells the ticket priced at ten to the second user and then overwrites the sale's state and buy
 * date. That way the tests set the dates the sums depend on. Row 0 of the list is a header holding
 * the day's sum and the total sum, so every row count is one more than the number of sales listed.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.list;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.row;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.rowCount;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job C9: a ticket's sales, newest first, under the day's and the total sums: an unpaid order is no
 * sale, a refunded one counts in neither sum; the list shows one state, or all.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesStatisticsJobTest {

    /**
     * One day in milliseconds, used to place a sale three days back, outside today's sum.
     */
    static final long DAY = 24 * 3600 * 1000L;

    BackendServer backend;
    Users.User merchant;
    Users.User bob;
    TicketArea.Ticket lunch;
    /**
     * A bare activity that only starts the statistics screen.
     */
    Activity manager;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        lunch = onSale(backend, merchant, "Lunch", 10f);
        manager = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * State and buy date are set after addSale, so whatever addSale stored for them is replaced.
     */
    TicketArea.Sale sale(int state, long buyDate) {
        TicketArea.Sale sale = tickets(backend).addSale(lunch, bob.id);
        sale.state = state;
        sale.buyDate = buyDate;
        return sale;
    }

    /**
     * Status 0 lists all states; a state constant such as USED lists only sales in that state.
     */
    MyTicketStatisticsActivity open(int status) {
        MyTicketStatisticsActivity.start(manager, lunch.id, status);
        return TicketScreens.openNext(manager, MyTicketStatisticsActivity.class);
    }

    @Test
    public void sumsTheDaysAndAllSalesAndListsThem() {
        long now = System.currentTimeMillis();
        // Worked sums: today's sum counts the bought and the used sale from now, 2 × 10 = 20.0.
        // The total adds the one from three days ago, 3 × 10 = 30.0. The refunded sale counts in
        // neither sum and the unpaid one is not listed, so the header plus four sales gives 5
        // rows.
        sale(TicketArea.BOUGHT, now);
        sale(TicketArea.USED, now).useDate = now;
        sale(TicketArea.BOUGHT, now - 3 * DAY);
        sale(TicketArea.REFUNDED, now).refundDate = now;
        sale(TicketArea.UNPAID, now);
        signIn(merchant);

        MyTicketStatisticsActivity screen = open(0);
        ListView rows = list(screen, R.id.mts_list);
        View header = row(rows, 0);
        assertEquals("今日：2张券 | 20.0元", text(header, R.id.mts_header_tv_total_day));
        assertEquals("总计：3张券 | 30.0元", text(header, R.id.mts_header_tv_total));
        assertEquals(5, rowCount(rows));
        // Row 1 is the refunded sale; its title carries the price, and its date line shows both
        // the buy date and the refund date.
        assertEquals("Lunch  ¥10", text(row(rows, 1), R.id.mts_item_tv_title));
        assertEquals("bob", text(row(rows, 1), R.id.mts_item_tv_user));
        assertEquals(String.format("购买：%s  退款：%s", DateUtils.formatDate(now), DateUtils.formatDate(now)),
                text(row(rows, 1), R.id.mts_item_tv_date));
        // Row 2 is the sale bought three days back; with neither a use nor a refund, its date line
        // is the bare buy date.
        assertEquals(DateUtils.formatDate(now - 3 * DAY), text(row(rows, 2), R.id.mts_item_tv_date));

        // Filtering by USED leaves the header and the one used sale, whose date line names the use
        // date instead.
        screen = open(TicketArea.USED);
        rows = list(screen, R.id.mts_list);
        assertEquals(2, rowCount(rows));
        assertEquals(String.format("购买：%s  消费：%s", DateUtils.formatDate(now), DateUtils.formatDate(now)),
                text(row(rows, 1), R.id.mts_item_tv_date));
    }

    @Test
    public void pagesOn() {
        // With 25 sales, the first page lists 20 under the header for 21 rows, and load more adds
        // the last 5 for 26. The header's total counts all 25, 25 × 10 = 250.0.
        for (int i = 0; i < 25; i++) {
            sale(TicketArea.BOUGHT, System.currentTimeMillis());
        }
        signIn(merchant);
        MyTicketStatisticsActivity screen = open(0);
        ListView rows = list(screen, R.id.mts_list);
        assertEquals(21, rowCount(rows));
        assertTrue(new LoadMoreHandler(screen).onLoadMore());
        TestBackend.finish();
        assertEquals(26, rowCount(rows));
        assertEquals("总计：25张券 | 250.0元", text(row(rows, 0), R.id.mts_header_tv_total));
    }

    @Test
    public void onlyTheMerchantSeesTheSales() {
        sale(TicketArea.BOUGHT, System.currentTimeMillis());
        // The second user is not the ticket's merchant, so the load is refused: no rows, a failure
        // toast and the retry text.
        signIn(bob);
        MyTicketStatisticsActivity screen = open(0);
        assertEquals(0, rowCount(list(screen, R.id.mts_list)));
        assertTrue(toast().startsWith("获取失败"));
        assertEquals("加载失败，点击重试", text(screen, R.id.load_failed_text));
    }
}
