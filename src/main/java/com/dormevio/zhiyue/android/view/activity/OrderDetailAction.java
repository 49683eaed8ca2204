/*
 * Action named orderDetail that opens the order screen built by OrderIntents. It uses the order id
 * in parameter 0 and the order type in parameter 1.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;

public class OrderDetailAction extends JsApiBase {
    static int actionType = 2;
    Activity activity;

    public OrderDetailAction(Activity activity) {
        super("orderDetail", actionType);
        this.activity = activity;
    }

    public String getOrderId() {
        return getParam(0);
    }

    public String getOrderType() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        String orderId = getOrderId();
        // Only the id is required; a blank type is passed through as given.
        if (StringUtils.isNotBlank(orderId)) {
            this.activity.startActivity(OrderIntents.createOrderPlaceIntent(this.activity, getOrderType(), orderId));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
