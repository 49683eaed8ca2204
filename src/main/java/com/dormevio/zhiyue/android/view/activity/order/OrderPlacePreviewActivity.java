package com.dormevio.zhiyue.android.view.activity.order;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;

/**
 * An order's preview (OrderIntents.createOrderPlaceIntent): the item orderItemId, titled
 * orderTitle.
 */
public class OrderPlacePreviewActivity extends ZhiyueActivity {

    String orderItemId;
    String orderTitle;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderItemId = OrderIntents.getOrderItemId(getIntent());
        orderTitle = OrderIntents.getOrderTitle(getIntent());
    }
}
