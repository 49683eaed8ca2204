package com.dormevio.zhiyue.android.view.activity.order;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;

/**
 * The orders of an item (OrderIntents.startOrderListForResult).
 */
public class OrderListPreviewActivity extends ZhiyueActivity {

    String orderItemId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderItemId = OrderIntents.getOrderItemId(getIntent());
    }
}
