/*
 * Pays for one order. startPayment packs the order id, price, type, ticket and extra into the
 * intent and starts this screen for a result, and initViews reads them back under the same keys.
 * The price is shown in the frame, and payment begins through the inherited initPay with the order
 * id and type. A success sets RESULT_OK and closes the screen. A failure shows the status and sets
 * RESULT_CANCELED while the screen stays open.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.pay.PayFrameActivity;

/**
 * The screen where an order is paid: opened for a result with the order, the price, the order's
 * type, and the ticket and extra data that it is for. It shows the price and the pay channels, and
 * ends with RESULT_OK once paid.
 */
public class ServicePaymentPatternActivity extends PayFrameActivity {

    String orderId;
    String price;
    String type;
    VoTicket ticket;
    String extra;

    public static void startPayment(Activity activity, String orderId, String price, String type, int requestCode,
                                    VoTicket ticket, String extra) {
        Intent intent = new Intent(activity, ServicePaymentPatternActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("price", price);
        intent.putExtra("type", type);
        // The ticket is read back with getSerializableExtra, so it travels as a Serializable.
        intent.putExtra("ticket", ticket);
        intent.putExtra("extra", extra);
        // The caller's requestCode is how it recognises this screen's result.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.pay_activity_new_pattern);
        setupFrame(false);
        orderId = getIntent().getStringExtra("orderId");
        price = getIntent().getStringExtra("price");
        type = getIntent().getStringExtra("type");
        ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
        extra = getIntent().getStringExtra("extra");
        payFlag = true;
        ((TextView) findViewById(R.id.header_title)).setText(R.string.pay_title);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_panp_pay_type)).setText(R.string.pay_order_amount);
        ((TextView) findViewById(R.id.tv_panp_order_amount)).setText(getString(R.string.pay_price_yuan, price));
        initPay(orderId, type, null);
    }

    @Override
    protected void onPayFailed(String status, String error) {
        showMessage(status);
        // The screen stays open after a failure, so the user can retry, and leaving now reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, new Intent());
    }

    @Override
    protected void onPaySuccess(String status) {
        // Success is reported with an empty intent, and the screen closes at once.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }
}
