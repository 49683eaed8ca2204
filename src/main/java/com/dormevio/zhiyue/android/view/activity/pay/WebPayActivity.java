package com.dormevio.zhiyue.android.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * Pays a web page's order (order) through the payment target (target), the order's type to the pay
 * controller; it answers its caller's requestCode with the URL that the page loads next in the
 * extra WEBCB, paid (RESULT_OK) or not.
 */
public class WebPayActivity extends PayFrameActivity {

    String order;
    String target;

    /**
     * The order becomes the pay controller's orderId, and the target becomes its type.
     */
    public static void startForResult(Activity activity, String order, String target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WebPayActivity.class).putExtra("order", order)
                .putExtra("target", target), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.pay_activity_new_pattern);
        setupFrame(false);
        order = getIntent().getStringExtra("order");
        target = getIntent().getStringExtra("target");
        // Set so that coming back to this screen collects the WeChat Pay result.
        payFlag = true;
        ((TextView) findViewById(R.id.header_title)).setText(R.string.pay_title);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_panp_pay_type)).setText(R.string.pay_order_amount);
        // No amounts are passed, so the pay info is always queried.
        initPay(order, target, null);
    }

    @Override
    protected void onPayFailed(String status, String error) {
        showMessage(status);
        // On failure, the page is the webCb that the failure's message named just before.
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("WEBCB", webCb));
        finish();
    }

    @Override
    protected void onPaySuccess(String status) {
        // On success, the status itself is the URL that the page loads next.
        setResult(Activity.RESULT_OK, new Intent().putExtra("WEBCB", status));
        finish();
    }
}
