package com.dormevio.zhiyue.android.view.activity.order;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;

/**
 * The preview of a product being published (OrderIntents.startOrderProductPreview).
 */
public class OrderProductPreviewActivity extends ZhiyueActivity {

    String orderItemId;
    String orderTitle;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderItemId = OrderIntents.getOrderItemId(getIntent());
        orderTitle = OrderIntents.getOrderTitle(getIntent());
    }
}
