/*
 * Checks the details screen of one ticket and how its buttons follow the signed-in buyer's
 * relation to that ticket. details opens a plain activity, starts TicketDetailsActivity from it
 * with a ticket id and a sale id, and builds the screen from the intent that call fires. An empty
 * sale id means no sale is known. The tests take a free ticket, hand back a paid one and then try
 * again, and ask for a ticket id that does not exist.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job C2: a ticket's details show it with the action that fits the user: take or buy it (the
 * bought ticket's window opens), see the code of a bought one, or hand a paid one back.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailsJobTest {

    BackendServer backend;
    Users.User merchant;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        bob = signIn(backend, "bob", "13900000002");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    TicketDetailsActivity details(long ticketId, String sid) {
        Activity from = TicketScreens.open(Activity.class, new Intent());
        TicketDetailsActivity.start(from, ticketId, 1, sid);
        return TicketScreens.openNext(from, TicketDetailsActivity.class);
    }

    @Test
    public void takesAFreeTicketAndOpensItsCode() {
        // A price of 0 makes the ticket free, so the price shows the free label and the main
        // button shows the take label; no action button is shown.
        TicketArea.Ticket coffee = onSale(backend, merchant, "Coffee", 0);
        onSale(backend, merchant, "Dinner", 20f);

        TicketDetailsActivity screen = details(coffee.id, "");
        assertTrue(shown(screen, R.id.td_content));
        assertEquals("Coffee", text(screen, R.id.td_tv_title));
        assertEquals("免费", text(screen, R.id.td_tv_price));
        assertEquals("maria's shop", text(screen, R.id.td_tv_shop_name));
        assertEquals("领取", text(screen, R.id.td_btn_buy));
        assertFalse(shown(screen, R.id.td_btn_action));

        // Taking it creates a sale for the buyer, already in BOUGHT state with no payment step,
        // and opens the code window with that sale's id. The main button then switches to its code
        // label.
        tap(screen, R.id.td_btn_buy);
        TicketArea.Sale taken = saleOf(backend, coffee, bob);
        assertEquals(TicketArea.BOUGHT, taken.state);
        Intent window = shadowOf(screen).getNextStartedActivity();
        assertEquals(TicketPopupDetailsActivity.class.getName(), window.getComponent().getClassName());
        assertEquals(taken.id, ((VoTicket) window.getSerializableExtra("ticket")).getSellId());
        assertEquals("验劵", text(screen, R.id.td_btn_buy));
    }

    @Test
    public void handsBackAPaidTicketOnce() {
        TicketArea.Ticket dinner = onSale(backend, merchant, "Dinner", 20f);
        TicketArea.Sale sale = tickets(backend).addSale(dinner, bob.id);
        tickets(backend).markPaid(sale.id);

        // Opened with the paid sale's id, the screen shows the code label and the hand-back
        // action.
        TicketDetailsActivity screen = details(dinner.id, sale.id);
        assertEquals("验劵", text(screen, R.id.td_btn_buy));
        assertTrue(shown(screen, R.id.td_btn_action));
        tap(screen, R.id.td_btn_action);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's OK sends the refund. Once the backend answers, the sale is REFUNDED
        // and the screen falls back to the buy label without the action.
        confirm.findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertEquals(TicketArea.REFUNDED, sale.state);
        assertEquals("购买", text(screen, R.id.td_btn_buy));
        assertFalse(shown(screen, R.id.td_btn_action));

        // The same code handed back again is refused.
        screen.ticket.setSellId(sale.id);
        screen.onActionConfirmed();
        TestBackend.finish();
        assertTrue(toast().startsWith("退款失败"));
    }

    @Test
    public void aTicketThatIsNotThereShowsNothing() {
        // No ticket has this id, so the content stays hidden and a failure toast shows.
        TicketDetailsActivity screen = details(4242, "");
        assertFalse(shown(screen, R.id.td_content));
        assertTrue(toast().startsWith("获取失败"));
    }
}
