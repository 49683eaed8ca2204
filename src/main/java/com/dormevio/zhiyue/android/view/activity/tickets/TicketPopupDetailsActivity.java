/*
 * Shows one ticket passed in the intent and drives a buy-then-redeem flow in a popup. initViews
 * finds the views and wires the clicks, then starts TicketLoadTask, whose TicketLoadCallback works
 * on this screen. The helper task and callback classes share its package-private fields and final
 * methods. Buying goes through buyController, and a sale's code leads to querySellState. Later
 * queries are reposted by delaySellQuery on the handler every SELL_QUERY_DELAY ms until onDestroy
 * clears the queue. The result reported to the caller is set only through setResultChanged, so the
 * last call to it wins.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

/**
 * A ticket in a small window: bought here (or taken when free), or, once bought, its code, which
 * the shop redeems. The screen asks after the sale until it is used, and the user may confirm
 * the use here too. It ends with RESULT_OK when the ticket was bought or used.
 */
public class TicketPopupDetailsActivity extends ZhiyueActivity {

    /**
     * The request code that start uses, so the calling screen can match this popup's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 1097;
    /**
     * Milliseconds between sell-state queries: with 3000, a retry runs 3 seconds after
     * delaySellQuery posts it.
     */
    static final int SELL_QUERY_DELAY = 3000;

    ZhiyueModel zhiyueModel;
    VoTicket ticket;
    /**
     * Kept apart from ticket so click logs still have a value; it is 0 when the ticket extra is
     * missing.
     */
    long ticketId;
    /**
     * Passed to click logs as a string; it is 0 when the two-argument start is used.
     */
    int source;
    String sellId;
    int sellQueryCount;
    int requestCount;
    boolean confirmed;

    View ticketInfoLayout;
    TextView titleText;
    TextView tvPopupTicketPrice;
    TextView tvPopupTicketTotal;
    ProgressBar pbBuyTicket;
    TextView tvPopupBuyTicket;
    ImageView ivPopupCode;
    TextView tvPopupCode;
    ImageView ivPopupSuccess;
    TextView tvPopupCodeState;
    View confirmLayout;
    Button confirmButton;
    View loadingView;
    View resultLayout;
    ImageView resultImage;
    TextView resultText;

    /**
     * Runs the delayed sell-state queries on the thread that created the screen; onDestroy empties
     * its queue.
     */
    final Handler handler = new Handler();
    TicketBuyCallbacks buyController;

    public static void start(Activity activity, VoTicket ticket) {
        start(activity, ticket, 0);
    }

    public static void start(Activity activity, VoTicket ticket, int source) {
        Intent intent = new Intent(activity, TicketPopupDetailsActivity.class);
        intent.putExtra("ticket", ticket);
        intent.putExtra("source", source);
        // Opened for a result, so the caller receives whatever setResultChanged last set.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticket_popup_details);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
        source = getIntent().getIntExtra("source", 0);
        // A missing ticket extra leaves ticketId at 0 instead of failing here.
        ticketId = ticket == null ? 0 : ticket.getTicketId();
        buyController = new TicketBuyCallbacks(this);

        ticketInfoLayout = findViewById(R.id.tp_ticket_info);
        titleText = (TextView) findViewById(R.id.tp_tv_title);
        tvPopupTicketPrice = (TextView) findViewById(R.id.tp_tv_price);
        tvPopupTicketTotal = (TextView) findViewById(R.id.tp_tv_buy);
        pbBuyTicket = (ProgressBar) findViewById(R.id.tp_pb_buy);
        tvPopupBuyTicket = (TextView) findViewById(R.id.tp_tv_code_label);
        ivPopupCode = (ImageView) findViewById(R.id.tp_iv_code);
        tvPopupCode = (TextView) findViewById(R.id.tp_tv_code);
        ivPopupSuccess = (ImageView) findViewById(R.id.tp_iv_success);
        tvPopupCodeState = (TextView) findViewById(R.id.tp_tv_code_state);
        confirmLayout = findViewById(R.id.tp_confirm_layout);
        confirmButton = (Button) findViewById(R.id.tp_btn_confirm);
        loadingView = findViewById(R.id.tp_loading);
        resultLayout = findViewById(R.id.tp_result_layout);
        resultImage = (ImageView) findViewById(R.id.tp_iv_result);
        resultText = (TextView) findViewById(R.id.tp_tv_result);

        findViewById(R.id.tp_tv_telephone).setOnClickListener(new TelephoneClickListener(this));
        findViewById(R.id.tp_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPopupTicketTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The spinner is shown before the load starts, and the load starts only after every view
        // is found, so its callback can fill them.
        pbBuyTicket.setVisibility(View.VISIBLE);
        new TicketLoadTask(this).setCallback(new TicketLoadCallback(this)).execute();
    }

    /**
     * Shows the loaded ticket: its code when the user holds a bought sale of it, else its price
     * and the button that buys it.
     */
    final void setData() {
        titleText.setText(ticket.getTitle());
        ((TextView) findViewById(R.id.tp_tv_telephone)).setText(ticket.getTelephone());
        // lbs is a comma-separated pair, and a blank value gives an empty array. For example,
        // "a,b" gives lbs[0] "a" and lbs[1] "b", which RoadmapClickListener receives in reverse
        // order as ("b", "a"). With fewer than two parts the address gets a null listener.
        String[] lbs = StringUtils.isBlank(ticket.getLbs()) ? new String[0] : ticket.getLbs().split(",");
        findViewById(R.id.tp_tv_address).setOnClickListener(lbs.length >= 2 ? new RoadmapClickListener(this, lbs[1], lbs[0]) : null);
        ((TextView) findViewById(R.id.tp_tv_address)).setText(ticket.getAddress());
        // Buy status 1 shows the code only when a sell id is present too; status 1 without a sell
        // id falls through to the buy branch.
        if (ticket.getBuyStatus() == 1 && StringUtils.isNotBlank(ticket.getSellId())) {
            tvPopupBuyTicket.setText(R.string.ticket_code);
            tvPopupBuyTicket.setVisibility(View.VISIBLE);
            tvPopupTicketTotal.setVisibility(View.GONE);
            tvPopupTicketPrice.setVisibility(View.GONE);
            ivPopupCode.setVisibility(View.VISIBLE);
            sellId = ticket.getSellId();
            showSellCode(sellId);
        } else {
            // A price above 0 shows "¥" with the formatted price and the buy label; a price of 0
            // or less shows the free text and the take label.
            tvPopupTicketPrice.setText(ticket.getPrice() > 0 ? "¥" + StringUtils.formatTicketPrice(ticket.getPrice()) : getString(R.string.ticket_free));
            tvPopupTicketTotal.setText(ticket.getPrice() > 0 ? R.string.ticket_buy : R.string.ticket_take);
            tvPopupTicketPrice.setVisibility(View.VISIBLE);
            tvPopupTicketTotal.setVisibility(View.VISIBLE);
            // Buy status 2 keeps the button visible but disabled.
            tvPopupTicketTotal.setEnabled(ticket.getBuyStatus() != 2);
            confirmLayout.setVisibility(View.GONE);
        }
    }

    private void buy() {
        pbBuyTicket.setVisibility(View.VISIBLE);
        // Disabled so a second tap cannot start another purchase; onActivityResult enables it
        // again when the flow went off to log in or bind a phone.
        tvPopupTicketTotal.setEnabled(false);
        buyController.buyTicket(ticket.getTicketId(), ticket, "", new TicketBuyCallback(this));
    }

    /**
     * Shows the sale's code, which the shop redeems, and keeps asking after the sale until then.
     */
    final void showSellCode(String sellId) {
        // Writes the sale into the ticket so it reads as bought (status 1) from now on.
        ticket.setSellId(sellId);
        ticket.setBuyStatus(1);
        tvPopupCode.setText(sellId);
        tvPopupCode.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.VISIBLE);
        // The first query runs at once; later ones run only through delaySellQuery.
        querySellState(sellId);
    }

    final void querySellState(String sellId) {
        new SellQueryTask(this, sellId).setCallback(new SellQueryCallback(this, sellId)).execute();
    }

    final void delaySellQuery(String sellId) {
        // Each call posts a single retry, so querying continues only as long as something calls
        // this again.
        handler.postDelayed(new SellQueryRetryTask(this, sellId), SELL_QUERY_DELAY);
    }

    private void confirm() {
        // The button is disabled and the loading view shown before the task starts, so the
        // confirmation cannot be sent twice.
        confirmButton.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        new TicketConfirmTask(this).setCallback(new TicketConfirmHandler(this)).execute();
    }

    final void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
        // Passing false also resets the result to RESULT_CANCELED, replacing any earlier
        // RESULT_OK.
        setResultChanged(confirmed);
    }

    /**
     * A change (a purchase, a use) makes the screen that opened this one load its list again.
     */
    final void setResultChanged(boolean changed) {
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
    }

    final void trackClick(String action) {
        // The ticket id and the source are sent as strings, and the last field is empty.
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.TICKET, ClickTracker.ViewSourceTypes.BUY_TICKET,
                String.valueOf(ticketId), action, ClickTracker.ClickSourceTypes.TICKET, String.valueOf(source), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first, so the buy controller sees every result, including those from the login
        // and phone-binding requests handled below.
        buyController.onActivityResult(requestCode, resultCode, data);
        // Sent to log in or bind a phone first, the purchase did not start.
        if (requestCode == 10091 || requestCode == 10093) {
            pbBuyTicket.setVisibility(View.GONE);
            tvPopupTicketTotal.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending retry so none touches views after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
