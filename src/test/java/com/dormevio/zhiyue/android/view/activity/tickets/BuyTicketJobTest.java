package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.saleOf;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.shown;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServicePaymentPatternActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job C3: buying a ticket in its window (a free one at once, a paid one through the pay screen,
 * which leaves it unpaid unless the payment is told) or from a page through the JS API "ticketBuy".
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketJobTest {

    BackendServer backend;
    Users.User merchant;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static Intent window(TicketArea.Ticket ticket) {
        VoTicket shown = new VoTicket();
        shown.setTicketId(ticket.id);
        return new Intent().putExtra("ticket", shown);
    }

    @Test
    public void takesAFreeTicketAndPaysForAPaidOne() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketArea.Ticket dinner = onSale(backend, merchant, "Dinner", 12.5f);

        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        assertEquals("领取", text(window, R.id.tp_tv_buy));
        tap(window, R.id.tp_tv_buy);
        TicketArea.Sale taken = saleOf(backend, coffee, bob);
        assertEquals(TicketArea.BOUGHT, taken.state);
        assertEquals(taken.id, text(window, R.id.tp_tv_code));
        assertTrue(shown(window, R.id.tp_confirm_layout));
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());

        window = TicketScreens.open(TicketPopupDetailsActivity.class, window(dinner));
        assertEquals("¥12.5", text(window, R.id.tp_tv_price));
        tap(window, R.id.tp_tv_buy);
        TicketArea.Sale order = saleOf(backend, dinner, bob);
        assertEquals(TicketArea.UNPAID, order.state);
        ShadowActivity.IntentForResult pay = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(ServicePaymentPatternActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(8888, pay.requestCode);
        assertEquals(order.id, pay.intent.getStringExtra("orderId"));
        assertEquals("12.50", pay.intent.getStringExtra("price"));
        assertEquals("1", pay.intent.getStringExtra("type"));
        assertEquals(dinner.id, ((VoTicket) pay.intent.getSerializableExtra("ticket")).getTicketId());

        // The pay screen closes unpaid: no code, and the ticket can be bought again.
        shadowOf(window).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        TestBackend.finish();
        assertFalse(shown(window, R.id.tp_pb_buy));
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
        assertFalse(shown(window, R.id.tp_tv_code));
        assertEquals(TicketArea.UNPAID, order.state);

        // Told paid, the window shows the order's code.
        tickets(backend).markPaid(order.id);
        shadowOf(window).receiveResult(pay.intent, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals(order.id, text(window, R.id.tp_tv_code));
        assertEquals("验劵码", text(window, R.id.tp_tv_code_label));
    }

    @Test
    public void aPageBuysThroughTheJsApiAndHearsTheOutcome() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(page);
        TicketBuyJsApi api = new TicketBuyJsApi(page, web);

        assertTrue(api.parseArgs(new String[]{"ticketBuy", coffee.id + "?callback=bought"}));
        api.execute2();
        TestBackend.finish();
        assertEquals("javascript:bought(0,'" + saleOf(backend, coffee, bob).id + "','')", shadowOf(web).getLastLoadedUrl());

        api.parseArgs(new String[]{"ticketBuy", "999?callback=bought"});
        api.execute2();
        TestBackend.finish();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:bought(1,'','获取失败"));

        // A page that asks again for a ticket the user holds hears the refusal.
        api.parseArgs(new String[]{"ticketBuy", coffee.id + "?callback=again"});
        api.execute2();
        TestBackend.finish();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:again(1,''"));
        assertEquals(1, tickets(backend).sales.size());

        // An id that is not a number starts nothing.
        api.parseArgs(new String[]{"ticketBuy", "abc?callback=never"});
        api.execute2();
        TestBackend.finish();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:again("));
    }

    @Test
    public void aGuestLogsInAndAnUnboundUserBindsAPhoneFirst() {
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        tap(window, R.id.tp_tv_buy);
        ShadowActivity.IntentForResult login = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10091, login.requestCode);
        shadowOf(window).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
        assertTrue(tickets(backend).sales.isEmpty());

        signIn(backend.getData().users.create("carol", "", "secret"));
        window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        tap(window, R.id.tp_tv_buy);
        ShadowActivity.IntentForResult bind = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(VipBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(10093, bind.requestCode);
        assertTrue(tickets(backend).sales.isEmpty());
    }

    @Test
    public void aClosedTicketIsNotSold() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        coffee.status = 0;
        tap(window, R.id.tp_tv_buy);
        assertEquals("该券已停止销售", toast());
        assertNull(saleOf(backend, coffee, bob));
        assertFalse(shown(window, R.id.tp_pb_buy));
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
    }
}
