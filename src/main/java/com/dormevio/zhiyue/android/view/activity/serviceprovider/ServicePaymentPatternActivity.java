package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The screen where an order is paid (its owner fills it in): opened for a result with the order,
 * the price, the order's type, and the ticket and extra data that it is for. It ends with
 * RESULT_OK once paid.
 */
public class ServicePaymentPatternActivity extends ZhiyueActivity {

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
        intent.putExtra("ticket", ticket);
        intent.putExtra("extra", extra);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        price = getIntent().getStringExtra("price");
        type = getIntent().getStringExtra("type");
        ticket = (VoTicket) getIntent().getSerializableExtra("ticket");
        extra = getIntent().getStringExtra("extra");
    }
}
