package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * A product's details (productId); preview and fromOrder tell how it was reached.
 */
public class OrderProductDetailInfoActivity extends ZhiyueActivity {

    String productId;
    boolean preview;
    boolean fromOrder;

    public static void start(Activity activity, String productId, boolean preview, boolean fromOrder) {
        activity.startActivity(new Intent(activity, OrderProductDetailInfoActivity.class).putExtra("product_id", productId)
                .putExtra("preview", preview).putExtra("from_order", fromOrder));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("product_id");
        preview = getIntent().getBooleanExtra("preview", false);
        fromOrder = getIntent().getBooleanExtra("from_order", false);
    }
}
