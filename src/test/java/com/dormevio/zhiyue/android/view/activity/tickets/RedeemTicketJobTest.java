/*
 * Checks the window that shows a bought ticket's code, and the rules for redeeming that code.
 * setUp seeds one paid sale of a ticket priced at twenty to a signed-in buyer. window builds the
 * MyTicket input the list would pass and opens TicketPopupDetailsActivity with it. Three tests
 * work through the screen: confirming there, seeing a redemption made elsewhere through the
 * window's delayed query, and a refused second use. The last test calls ZhiyueModel.ticketConfirm
 * directly, switching the signed-in user to check who may redeem and each refusal message.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.shown;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job C4: a bought ticket's window shows its code; the buyer confirms the use there, or the shop
 * redeems the code and the window, asking after the sale, shows it used. Only the buyer, the
 * merchant and the merchant's clerks may redeem, and a code only once.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTicketJobTest {

    BackendServer backend;
    Users.User merchant;
    Users.User bob;
    TicketArea.Ticket dinner;
    TicketArea.Sale sale;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        bob = signIn(backend, "bob", "13900000002");
        dinner = onSale(backend, merchant, "Dinner", 20f);
        // The sale id doubles as the code the window shows and as the id passed to ticketConfirm.
        sale = tickets(backend).addSale(dinner, bob.id);
        tickets(backend).markPaid(sale.id);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The window as "use" on the user's list of tickets opens it. */
    TicketPopupDetailsActivity window() {
        MyTicket ticket = new MyTicket();
        ticket.setTicketId(dinner.id);
        ticket.setSellId(sale.id);
        // Buy status 1 matches the paid sale; with it, the first test finds the code shown and the
        // buy view hidden.
        ticket.setBuyStatus(1);
        return TicketScreens.open(TicketPopupDetailsActivity.class, new Intent().putExtra("ticket", ticket));
    }

    @Test
    public void showsTheCodeAndConfirmsTheUse() {
        TicketPopupDetailsActivity window = window();
        assertEquals(sale.id, text(window, R.id.tp_tv_code));
        assertFalse(shown(window, R.id.tp_tv_buy));

        // Confirming on the screen marks the sale used, swaps the confirm button for the result,
        // and sets RESULT_OK for the screen that opened the window.
        tap(window, R.id.tp_btn_confirm);
        assertEquals(TicketArea.USED, sale.state);
        assertTrue(shown(window, R.id.tp_result_layout));
        assertEquals("验劵成功", text(window, R.id.tp_tv_result));
        assertFalse(shown(window, R.id.tp_btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
    }

    @Test
    public void theWindowSeesTheShopRedeemTheCode() {
        TicketPopupDetailsActivity window = window();
        assertFalse(shown(window, R.id.tp_tv_code_state));

        // The state is changed straight in the backend, as a shop redeeming the code would leave
        // it.
        sale.state = TicketArea.USED;
        // Idling the main looper by SELL_QUERY_DELAY lets the window's delayed sale query run.
        // TestBackend.finish then lets the answer arrive before the state label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TicketPopupDetailsActivity.SELL_QUERY_DELAY));
        TestBackend.finish();
        assertEquals("验劵成功", text(window, R.id.tp_tv_code_state));
        assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
    }

    @Test
    public void aCodeIsRedeemedOnce() {
        TicketPopupDetailsActivity window = window();
        // The sale is already used before the tap, so the confirm is refused: the button stays
        // enabled and no result layout is shown.
        sale.state = TicketArea.USED;
        tap(window, R.id.tp_btn_confirm);
        assertTrue(toast().startsWith("验劵失败"));
        assertTrue(window.findViewById(R.id.tp_btn_confirm).isEnabled());
        assertFalse(shown(window, R.id.tp_result_layout));
    }

    @Test
    public void clerksOfTheShopRedeemOthersMayNot() throws Exception {
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        Users.User clerk = backend.getData().users.create("clara", "13900000003", "secret");
        // Clerks are held per merchant id as a set of clerk ids, and computeIfAbsent creates the
        // set for the first clerk.
        tickets(backend).clerks.computeIfAbsent(merchant.id, id -> new java.util.LinkedHashSet<>()).add(clerk.id);

        // A user who is neither the buyer, the merchant nor a clerk gets result 1 with the
        // no-permission message.
        signIn(backend.getData().users.create("sam", "13900000004", "secret"));
        NormalResultCode refused = model.ticketConfirm(sale.id, dinner.id);
        assertEquals(1, refused.getResult());
        assertEquals("无权验劵", refused.getMessage());

        signIn(clerk);
        // The clerk's requests run in order: an unknown code, then a sale not yet paid, then the
        // paid sale, which succeeds with result 0.
        assertEquals("验劵码无效", model.ticketConfirm("999999", dinner.id).getMessage());
        TicketArea.Sale unpaid = tickets(backend).addSale(dinner, bob.id);
        assertEquals("该券尚未付款", model.ticketConfirm(unpaid.id, dinner.id).getMessage());
        assertEquals(0, model.ticketConfirm(sale.id, dinner.id).getResult());
        assertEquals(TicketArea.USED, sale.state);
        // Redeeming the same code again is refused as already used, so a code counts only once.
        assertEquals("该券已使用", model.ticketConfirm(sale.id, dinner.id).getMessage());
    }
}
