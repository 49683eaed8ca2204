package com.dormevio.zhiyue.android.view.activity.tickets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The ticket tests' side: users of the backend stand-in signed in on the app, its tickets and
 * sales, and what a user sees and taps on the ticket screens.
 */
final class TicketScreens {

    private TicketScreens() {
    }

    /** A new account with the phone, signed in on the app. */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        // Every account gets the password "secret", the only one signIn(User) logs in with.
        return signIn(backend.getData().users.create(name, phone, "secret"));
    }

    static Users.User signIn(Users.User user) {
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        // finish() delivers the login's answer, so the session is in place before the next
        // request.
        TestBackend.finish();
        return user;
    }

    static TicketArea.TicketState tickets(BackendServer backend) {
        return backend.getData().state(TicketArea.TicketState.class);
    }

    /** A ticket of the merchant's shop, audited and on sale. */
    static TicketArea.Ticket onSale(BackendServer backend, Users.User merchant, String title, float price) {
        TicketArea.Ticket ticket = tickets(backend).addTicket(merchant.id, title, price, true);
        ticket.shopName = merchant.name + "'s shop";
        ticket.telephone = "02000000001";
        ticket.address = "1 Main Street";
        ticket.lbs = "113.26,23.13";
        return ticket;
    }

    /** The only sale of the ticket to the user. */
    static TicketArea.Sale saleOf(BackendServer backend, TicketArea.Ticket ticket, Users.User user) {
        // Returns the first match, or null if the user has no sale of the ticket.
        for (TicketArea.Sale sale : tickets(backend).sales.values()) {
            if (sale.ticketId == ticket.id && sale.userId.equals(user.id)) {
                return sale;
            }
        }
        return null;
    }

    /** The screen, started with the intent, its answers delivered. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Delivers the answers to what the screen asked for on start, so callers see loaded data.
        TestBackend.finish();
        return controller.get();
    }

    /** The screen that the activity started last, as Android starts it. */
    static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with what was started, rather than a null pointer later, when nothing or another
        // screen was started.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next);
        }
        return open(type, next);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Taps also deliver the answers to the requests the click made.
        TestBackend.finish();
    }

    static void tap(View view) {
        view.performClick();
        TestBackend.finish();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static ListView list(Activity activity, int id) {
        // The rows live in the ListView inside LoadMoreListView.
        return ((LoadMoreListView) activity.findViewById(id)).getListView();
    }

    /** The rows of the list (its footer left out), as its adapter makes them. */
    static int rowCount(ListView list) {
        // Only footers are left out. Header rows count, which is why the tests treat row 0 as the
        // header.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(ListView list, int position) {
        // With no view to reuse, each call builds a fresh row, so a row must be read again after a
        // change.
        return list.getAdapter().getView(position, null, list);
    }
}
