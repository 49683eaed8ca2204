/*
 * Drives the merchant's manage screen for one ticket against an in-process test backend, checking
 * both the screen and the backend's stored state after each tap. Each test starts the backend,
 * seeds a merchant with one ticket on sale and opens MyTicketManagerActivity with an intent built
 * by hand to look like that ticket. The sales switch is checked twice: once for a round trip by
 * the owner, and once for a refused tap by another user. The verification dialog is checked for
 * three submits in a row on the same dialog. The backend is stopped after each test so no state
 * carries over.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.widget.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job C8: a merchant manages one ticket: switches its sales off and on again (a refused switch
 * goes back), asks for the shop's business verification, and opens its sales and its clerks.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageTicketJobTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the users, the ticket and any verifications
     * below live only in its data.
     */
    BackendServer backend;
    Users.User merchant;
    TicketArea.Ticket lunch;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = backend.getData().users.create("maria", "13900000001", "secret");
        // The ticket is priced at ten and starts on sale, which the manager intent below mirrors
        // with status 1.
        lunch = onSale(backend, merchant, "Lunch", 10f);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the screen's input by hand instead of loading it: only the id, title and status are
     * set. Status 1 makes the switch start opened, as the first test checks before any tap.
     */
    MyTicketManagerActivity manager() {
        VoTicket ticket = new VoTicket();
        ticket.setTicketId(lunch.id);
        ticket.setTitle("Lunch");
        ticket.setStatus(1);
        return TicketScreens.open(MyTicketManagerActivity.class, new Intent().putExtra("ticket", ticket));
    }

    @Test
    public void switchesSalesOffAndOn() {
        // The owner signs in so the switch requests are accepted.
        signIn(merchant);
        MyTicketManagerActivity screen = manager();
        SwitchView sales = (SwitchView) screen.findViewById(R.id.mtm_switch_status);
        assertTrue(sales.isOpened());
        assertEquals("允许购买", text(screen, R.id.mtm_tv_status));

        // One tap turns sales off: the backend ticket's status drops to 0, the switch and label
        // follow, and a success toast shows.
        tap(sales);
        assertEquals(0, lunch.status);
        assertFalse(sales.isOpened());
        assertEquals("关闭中", text(screen, R.id.mtm_tv_status));
        assertEquals("操作成功", toast());

        // A second tap restores status 1, so the switch works both ways and not only once.
        tap(sales);
        assertEquals(1, lunch.status);
        assertTrue(sales.isOpened());

        // The statistics screen must receive the ticket's id as the long extra ticketId; the
        // default of 0 would not equal the real id if the extra were missing.
        tap(screen, R.id.mtm_btn_statistics);
        Intent statistics = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyTicketStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        assertEquals(lunch.id, statistics.getLongExtra("ticketId", 0));
        tap(screen, R.id.mtm_btn_clerks);
        assertEquals(ClerkManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersSwitchIsRefusedAndGoesBack() {
        // A second user who does not own the ticket signs in, so the backend refuses the change.
        signIn(backend, "bob", "13900000002");
        MyTicketManagerActivity screen = manager();
        SwitchView sales = (SwitchView) screen.findViewById(R.id.mtm_switch_status);
        // After the refused tap the status stays 1, and the switch and label return to the on
        // state. The toast only needs to start with the failure string, since more text may follow
        // it.
        tap(sales);
        assertEquals(1, lunch.status);
        assertTrue(sales.isOpened());
        assertEquals("允许购买", text(screen, R.id.mtm_tv_status));
        assertTrue(toast().startsWith(screen.getString(R.string.action_fail)));
    }

    @Test
    public void asksForTheBusinessVerification() {
        signIn(merchant);
        MyTicketManagerActivity screen = manager();
        // The verify button opens a dialog; the latest dialog shown is the one under test.
        tap(screen, R.id.mtm_btn_verify);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.tv_btn_right);

        // Submitting with both fields empty gives the required-fields toast and sends nothing.
        tap(submit);
        assertEquals("姓名和手机号为必填项！", toast());

        ((EditText) dialog.findViewById(R.id.et_input_name)).setText("Maria");
        ((EditText) dialog.findViewById(R.id.et_input_telephone)).setText("12345");
        // With a name and a five-digit number the submit fails. The loading view is hidden again,
        // the submit buttons come back and the backend stores no verification.
        tap(submit);
        assertEquals("提交失败", toast());
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_submit_container).getVisibility());
        assertTrue(tickets(backend).verifications.isEmpty());

        ((EditText) dialog.findViewById(R.id.et_input_telephone)).setText("13900000001");
        tap(submit);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_succeed).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rl_submit_container).getVisibility());
        // Each stored verification is an array whose index 0 holds the user id and index 2 the
        // phone number.
        assertEquals(merchant.id, tickets(backend).verifications.get(0)[0]);
        assertEquals("13900000001", tickets(backend).verifications.get(0)[2]);
        // The succeed button closes the dialog.
        tap(dialog.findViewById(R.id.tv_btn_succeed));
        assertFalse(dialog.isShowing());
    }
}
