/*
 * Tests buying tickets against a test backend, using TicketScreens helpers to sign in, put tickets
 * on sale, open screens and read views. Purchases start in the ticket window. Results from the
 * pay, login and bind-phone screens are either delivered by hand through the window's shadow or
 * obtained by opening those screens for real from the captured intent. The backend's sales show
 * each outcome. One test drives the JS API with a WebView and reads the javascript URL it last
 * loaded, and the pay test waits for results the pay SDK posts from another thread.
 */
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
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServicePaymentPatternActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.util.function.BooleanSupplier;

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
    /**
     * The seller of every ticket, created before each test.
     */
    Users.User merchant;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        // The pay SDK's result status is set on the class, so it is reset here before the next
        // test can see a status one test left behind.
        PayTask.setResultStatus("6001");
        backend.stop();
    }

    /** Waits (fifteen seconds at most) for what the pay SDK's thread hands to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Loops until the condition holds. Each round asserts that the fifteen-second limit is not
        // yet reached, sleeps 20 ms and idles the main looper so posted results run. A result
        // posted after 100 ms is seen after about five rounds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the window's intent with a VoTicket under "ticket" that carries only the ticket id.
     */
    static Intent window(TicketArea.Ticket ticket) {
        VoTicket shown = new VoTicket();
        shown.setTicketId(ticket.id);
        return new Intent().putExtra("ticket", shown);
    }

    @Test
    public void takesAFreeTicketAndPaysForAPaidOne() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        // Price 0 makes a free ticket, and 12.5 a paid one.
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketArea.Ticket dinner = onSale(backend, merchant, "Dinner", 12.5f);

        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        // A free ticket shows the take label, and taking it makes a BOUGHT sale at once. The
        // sale's id is shown as the code and the result is RESULT_OK.
        assertEquals("领取", text(window, R.id.tp_tv_buy));
        tap(window, R.id.tp_tv_buy);
        TicketArea.Sale taken = saleOf(backend, coffee, bob);
        assertEquals(TicketArea.BOUGHT, taken.state);
        assertEquals(taken.id, text(window, R.id.tp_tv_code));
        assertTrue(shown(window, R.id.tp_confirm_layout));
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());

        // A paid ticket makes an UNPAID sale and starts the pay screen for a result. The intent
        // carries the order id, the price with two decimals ("12.5" becomes "12.50"), type "1" and
        // the ticket.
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
        // After the cancelled result the progress is hidden, the buy button is enabled again and
        // no code is shown.
        TestBackend.finish();
        assertFalse(shown(window, R.id.tp_pb_buy));
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
        assertFalse(shown(window, R.id.tp_tv_code));
        assertEquals(TicketArea.UNPAID, order.state);

        // Told paid, the window shows the order's code.
        tickets(backend).markPaid(order.id);
        // The backend is marked paid directly instead of running the pay screen, which the next
        // test does; RESULT_OK then makes the window show the order's code and its label.
        shadowOf(window).receiveResult(pay.intent, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals(order.id, text(window, R.id.tp_tv_code));
        assertEquals("验劵码", text(window, R.id.tp_tv_code_label));
    }

    @Test
    public void thePayScreenPaysTheTicketWhichThenShowsItsCode() throws Exception {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket dinner = onSale(backend, merchant, "Dinner", 12.5f);
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(dinner));
        tap(window, R.id.tp_tv_buy);
        ShadowActivity.IntentForResult started = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(ServicePaymentPatternActivity.class.getName(), started.intent.getComponent().getClassName());
        // Opens the real pay screen from the captured intent; it shows the amount as "12.50元" and
        // two payment channels.
        ServicePaymentPatternActivity pay = TicketScreens.open(ServicePaymentPatternActivity.class, started.intent);
        assertEquals("12.50元", text(pay, R.id.tv_panp_order_amount));
        assertEquals(2, ((RadioGroup) pay.findViewById(R.id.rg_panp_channels)).getChildCount());

        // Alipay answers cancelled: the screen stays, the sale unpaid.
        TicketArea.Sale order = saleOf(backend, dinner, bob);
        tap(pay, R.id.btn_panp_pay);
        // The pay SDK answers on its own thread, so await idles the main looper until the toast
        // appears.
        await(() -> "支付已取消".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals(TicketArea.UNPAID, order.state);

        // With the status changed, the same tap finishes the screen with RESULT_OK and the sale
        // becomes BOUGHT. The screen's result intent is then handed back to the window.
        PayTask.setResultStatus("9000");
        tap(pay, R.id.btn_panp_pay);
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals(TicketArea.BOUGHT, order.state);
        shadowOf(window).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        TestBackend.finish();
        assertEquals(order.id, text(window, R.id.tp_tv_code));
    }

    @Test
    public void aPageBuysThroughTheJsApiAndHearsTheOutcome() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(page);
        // parseArgs takes the action name and "id?callback=name", and execute2 runs the purchase.
        // The outcome is loaded into the WebView as a call to the callback with a code, the sale
        // id and a message, e.g. bought(0,'<sale id>','') on success.
        TicketBuyJsApi api = new TicketBuyJsApi(page, web);

        assertTrue(api.parseArgs(new String[]{"ticketBuy", coffee.id + "?callback=bought"}));
        api.execute2();
        TestBackend.finish();
        assertEquals("javascript:bought(0,'" + saleOf(backend, coffee, bob).id + "','')", shadowOf(web).getLastLoadedUrl());

        // Unknown id 999: code 1, an empty sale id and a message that starts with the asserted
        // text.
        api.parseArgs(new String[]{"ticketBuy", "999?callback=bought"});
        api.execute2();
        TestBackend.finish();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:bought(1,'','获取失败"));

        // A page that asks again for a ticket the user holds hears the refusal.
        api.parseArgs(new String[]{"ticketBuy", coffee.id + "?callback=again"});
        api.execute2();
        TestBackend.finish();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:again(1,''"));
        // The refused repeat purchase leaves only the first sale.
        assertEquals(1, tickets(backend).sales.size());

        // An id that is not a number starts nothing.
        api.parseArgs(new String[]{"ticketBuy", "abc?callback=never"});
        api.execute2();
        TestBackend.finish();
        // Nothing was loaded, so the last URL is still the "again" call.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:again("));
    }

    @Test
    public void aGuestLogsInAndAnUnboundUserBindsAPhoneFirstThenBuys() {
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        // With nobody signed in, buying starts the login screen for result 10091. Cancelling it
        // re-enables the button and makes no sale.
        tap(window, R.id.tp_tv_buy);
        ShadowActivity.IntentForResult login = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10091, login.requestCode);
        shadowOf(window).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
        assertTrue(tickets(backend).sales.isEmpty());

        // carol has an empty phone, so buying starts phone binding for result 10093 and still
        // makes no sale.
        Users.User carol = signIn(backend.getData().users.create("carol", "", "secret"));
        window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        tap(window, R.id.tp_tv_buy);
        ShadowActivity.IntentForResult bind = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(VipBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(10093, bind.requestCode);
        assertTrue(tickets(backend).sales.isEmpty());

        // The phone and its code bind the phone, and then the ticket is bought.
        VipBindPhoneActivity binding = TicketScreens.open(VipBindPhoneActivity.class, bind.intent);
        assertEquals("绑定手机号", text(binding, R.id.tv_vs_title));
        ((EditText) binding.findViewById(R.id.phone_num_new)).setText("13900000007");
        tap(binding, R.id.lay_verify_send);
        // The real code is read from the backend's member state. The wrong code typed next is
        // whichever of "000000" and "111111" differs from it: if the code is "000000", "111111" is
        // typed.
        String code = backend.getData().state(MemberArea.MemberState.class).lastCode("13900000007");
        ((EditText) binding.findViewById(R.id.input_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
        tap(binding, R.id.btn_phone_verify);
        assertEquals("验证码错误", toast());
        assertFalse(binding.isFinishing());

        ((EditText) binding.findViewById(R.id.input_verify_code)).setText(code);
        tap(binding, R.id.btn_phone_verify);
        // The right code finishes the binding and sets carol's phone. Its result goes back to the
        // window, and a new tap buys the ticket.
        assertTrue(binding.isFinishing());
        assertEquals("13900000007", carol.phone);
        shadowOf(window).receiveResult(bind.intent, shadowOf(binding).getResultCode(), null);
        tap(window, R.id.tp_tv_buy);
        assertEquals(TicketArea.BOUGHT, saleOf(backend, coffee, carol).state);
    }

    @Test
    public void aClosedTicketIsNotSold() {
        Users.User bob = signIn(backend, "bob", "13900000002");
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        TicketPopupDetailsActivity window = TicketScreens.open(TicketPopupDetailsActivity.class, window(coffee));
        // The status is changed after the window opened, so only the check made at buy time can
        // refuse it: a toast, no sale, progress hidden and the button enabled.
        coffee.status = 0;
        tap(window, R.id.tp_tv_buy);
        assertEquals("该券已停止销售", toast());
        assertNull(saleOf(backend, coffee, bob));
        assertFalse(shown(window, R.id.tp_pb_buy));
        assertTrue(window.findViewById(R.id.tp_tv_buy).isEnabled());
    }
}
