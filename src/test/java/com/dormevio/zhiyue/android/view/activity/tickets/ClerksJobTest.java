/*
 * Tests the clerk manager screen against a test backend. The merchant is signed in by setUp, and
 * clara and dave are registered so their phones can be added. The add helper drives the add
 * dialog, the rows are read through TicketScreens, and the backend is checked with isClerkOf and
 * with ticketConfirm called on the model directly. Switching roles means signing in again and
 * reopening the screen.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.list;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.row;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.rowCount;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Job C10: a merchant adds clerks by their phone numbers (a registered member, not the merchant,
 * once) and removes one after confirming; a removed clerk no longer redeems the shop's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClerksJobTest {

    BackendServer backend;
    /**
     * Signed in for every test; tests that act as clara sign in again.
     */
    Users.User merchant;
    Users.User clara;
    Users.User dave;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        clara = backend.getData().users.create("clara", "13900000003", "secret");
        dave = backend.getData().users.create("dave", "13900000004", "secret");
        signIn(merchant);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps add, types the phone and submits; the dialog is returned. */
    static Dialog add(ClerkManagerActivity screen, String phone) {
        tap(screen, R.id.cm_btn_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cm_et_phone)).setText(phone);
        // The submit button is tapped on the dialog's own view, not on the screen.
        tap(dialog.findViewById(R.id.cm_btn_submit));
        return dialog;
    }

    @Test
    public void addsClerksByPhoneAndRemovesOne() {
        ClerkManagerActivity screen = TicketScreens.open(ClerkManagerActivity.class, new Intent());
        ListView rows = list(screen, R.id.cm_list);
        assertEquals(0, rowCount(rows));

        Dialog dialog = add(screen, "13900000003");
        assertFalse(dialog.isShowing());
        assertEquals("提交成功", toast());
        add(screen, "13900000004");
        assertEquals(2, rowCount(rows));
        // Rows keep the order they were added in: clara first, dave second.
        assertEquals("clara", text(row(rows, 0), R.id.cm_tv_name));
        assertEquals("13900000004", text(row(rows, 1), R.id.cm_tv_phone));

        // Delete asks for confirmation; only the dialog's OK removes the row and the backend's
        // clerk link.
        tap(row(rows, 0).findViewById(R.id.cm_btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertEquals("删除成功", toast());
        assertEquals(1, rowCount(rows));
        assertEquals("dave", text(row(rows, 0), R.id.cm_tv_name));
        assertFalse(tickets(backend).isClerkOf(merchant.id, clara.id));
    }

    @Test
    public void onlyARegisteredMemberOtherThanTheMerchantIsAddedOnce() {
        ClerkManagerActivity screen = TicketScreens.open(ClerkManagerActivity.class, new Intent());
        // A phone of only spaces gets the asking toast and the dialog stays open.
        Dialog dialog = add(screen, "  ");
        assertEquals("请输入店员生活圈注册手机号", toast());
        assertTrue(dialog.isShowing());

        // An unregistered number, the merchant's own number and a repeat each get a failure toast,
        // and one row remains in the end.
        add(screen, "13800000000");
        assertEquals("提交失败该手机号尚未注册", toast());
        add(screen, "13900000001");
        assertEquals("提交失败不能添加自己为店员", toast());
        add(screen, "13900000003");
        dialog = add(screen, "13900000003");
        assertEquals("提交失败该用户已是店员", toast());
        assertTrue(dialog.isShowing());
        assertEquals(1, rowCount(list(screen, R.id.cm_list)));
    }

    @Test
    public void aRemovedClerkNoLongerRedeemsTheShopsCodes() throws Exception {
        TicketArea.Ticket lunch = onSale(backend, merchant, "Lunch", 0f);
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        // Two sales of the same ticket, so one can be redeemed before the removal and the other
        // after it.
        TicketArea.Sale first = tickets(backend).addSale(lunch, bob.id);
        TicketArea.Sale second = tickets(backend).addSale(lunch, bob.id);
        ClerkManagerActivity screen = TicketScreens.open(ClerkManagerActivity.class, new Intent());
        add(screen, "13900000003");

        signIn(clara);
        // As a clerk, clara confirms the first code with result 0.
        assertEquals(0, ZhiyueApplication.getInstance().getZhiyueModel().ticketConfirm(first.id, lunch.id).getResult());

        signIn(merchant);
        // Reopened as the merchant after the role switch; clara is the only clerk, so her row is
        // row 0.
        screen = TicketScreens.open(ClerkManagerActivity.class, new Intent());
        tap(row(list(screen, R.id.cm_list), 0).findViewById(R.id.cm_btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));

        signIn(clara);
        // After the removal the confirm is refused with a message, and the second sale stays
        // BOUGHT.
        assertEquals("无权验劵", ZhiyueApplication.getInstance().getZhiyueModel().ticketConfirm(second.id, lunch.id).getMessage());
        assertEquals(TicketArea.BOUGHT, second.state);
    }
}
