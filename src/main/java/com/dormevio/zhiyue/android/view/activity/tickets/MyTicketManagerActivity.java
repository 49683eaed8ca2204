/*
 * Shows one ticket passed in the start intent and lets its owner act on it. initViews reads the
 * VoTicket extra, shows its title and whether its sales are open (status 1), and wires the switch
 * and the verify, sales and clerks buttons. It then starts MyTicketInfoLoadTask. Turning the
 * switch goes to MyTicketSwitchListener, and updateTicketStatus runs MyTicketOpenTask with an
 * OpenTicketCallback that gets the requested status. showCorporateAuthDialog builds the
 * verification dialog; its submit listener holds the dialog's views and leads to
 * submitCorporateAuth, whose CorporateAuthCallback gets the same views.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;

/**
 * A merchant manages one ticket: switches its sales on or off, asks for the shop's business
 * verification, and opens the ticket's sales and the shop's clerks.
 */
public class MyTicketManagerActivity extends ZhiyueActivity {

    ZhiyueModel zhiyueModel;
    VoTicket ticket;
    /**
     * ticketId, ticketStatus and ticketTitle are copied from the intent's ticket in initViews; the
     * buttons then use these copies.
     */
    long ticketId;
    int ticketStatus;
    String ticketTitle;
    TextView titleText;
    TextView statusText;
    SwitchView statusSwitch;

    public static void start(Activity activity, VoTicket ticket) {
        activity.startActivity(new Intent(activity, MyTicketManagerActivity.class).putExtra("ticket", ticket));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ticket_manager);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // start always puts this extra. A launch without it leaves ticket null, and the next line
        // then throws.
        ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
        ticketId = ticket.getTicketId();
        ticketTitle = ticket.getTitle();
        ticketStatus = ticket.getStatus();
        titleText = (TextView) findViewById(R.id.mtm_tv_title);
        statusText = (TextView) findViewById(R.id.mtm_tv_status);
        statusSwitch = (SwitchView) findViewById(R.id.mtm_switch_status);
        titleText.setText(ticketTitle);
        // Only status 1 counts as open; any other value shows the switch off and the closed text.
        statusSwitch.setState(ticketStatus == 1);
        statusText.setText(ticketStatus == 1 ? R.string.ticket_sale_open : R.string.ticket_sale_closed);
        // The listener is attached after the switch's first state is set.
        statusSwitch.setOnStateChangedListener(new MyTicketSwitchListener(this));
        findViewById(R.id.mtm_btn_close).setOnClickListener(new MyTicketManagerCloseListener(this));
        findViewById(R.id.mtm_btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCorporateAuthDialog();
            }
        });
        findViewById(R.id.mtm_btn_statistics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 asks the statistics screen for the sales in every state.
                MyTicketStatisticsActivity.start(getActivity(), ticketId, 0);
            }
        });
        findViewById(R.id.mtm_btn_clerks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClerkManagerActivity.start(getActivity());
            }
        });
        // Started last, once every view and listener above is in place.
        new MyTicketInfoLoadTask(this).setCallback(new MyTicketInfoLoadCallback(this)).execute();
    }

    /**
     * Opens (1) or closes (0) the ticket's sales.
     */
    final void updateTicketStatus(long ticketId, int status) {
        // The callback is given the status that was requested, together with this activity.
        new MyTicketOpenTask(this, ticketId, status).setCallback(new OpenTicketCallback(this, status)).execute();
    }

    /**
     * The dialog that asks for a contact's name and telephone for the business verification.
     */
    final void showCorporateAuthDialog() {
        Dialog dialog = new Dialog(this, R.style.normal_dialog);
        // Inflated without a parent and then set as the dialog's whole content below.
        View view = getLayoutInflater().inflate(R.layout.dialog_cutt_ticket_post_name_phone, null);
        EditText nameEdit = (EditText) view.findViewById(R.id.et_input_name);
        EditText telephoneEdit = (EditText) view.findViewById(R.id.et_input_telephone);
        TextView submitButton = (TextView) view.findViewById(R.id.tv_btn_right);
        RelativeLayout formLayout = (RelativeLayout) view.findViewById(R.id.rl_submit_container);
        RelativeLayout doneLayout = (RelativeLayout) view.findViewById(R.id.rl_succeed);
        RelativeLayout loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading);
        // The dialog opens on the form, with the done and loading panels hidden.
        formLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Close, cancel and the done panel's button each get their own listener, and each of them
        // is handed the dialog.
        view.findViewById(R.id.iv_close).setOnClickListener(new MyTicketDialogDismissListener(this, dialog));
        view.findViewById(R.id.tv_btn_left).setOnClickListener(new MyTicketDialogCancelListener(this, dialog));
        view.findViewById(R.id.tv_btn_succeed).setOnClickListener(new MyTicketDialogConfirmListener(this, dialog));
        // The submit listener is given both edits, the button, all three panels and the dialog.
        submitButton.setOnClickListener(new CorporateAuthSubmitListener(this, nameEdit, telephoneEdit, submitButton,
                loadingLayout, dialog, formLayout, doneLayout));
        dialog.setContentView(view);
        dialog.show();
    }

    final void submitCorporateAuth(String name, String telephone, Dialog dialog, TextView submitButton,
                                   RelativeLayout formLayout, RelativeLayout doneLayout, RelativeLayout loadingLayout) {
        // The name and telephone go to the task; the dialog, the button and the three panels go to
        // its callback.
        new BusinessVerifyTask(this, name, telephone).setCallback(new CorporateAuthCallback(this, dialog, submitButton,
                loadingLayout, formLayout, doneLayout)).execute();
    }
}
