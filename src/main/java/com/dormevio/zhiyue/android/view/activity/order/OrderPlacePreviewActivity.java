/*
 * Shows one order's status and the names of its steps, and lets the user remove the order's item.
 * The id and type come from the intent, or from a JSON order item meta in the intent when present.
 * Two independent requests start in initViews: loadStatus fills statusText and queryStatusNames
 * fills stepsText. removeItem sends the id and type, and on success sets RESULT_OK and closes the
 * screen.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.OrderIntents;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.OrderTasks;
import com.dormevio.zhiyue.android.view.coupon.ParamsTask;

import java.util.Arrays;
import java.util.Map;

/**
 * An order of a shop (OrderIntents gives its id and its type, or an order item that holds both):
 * its status among the order's steps; the order's item of that type is removed from here.
 */
public class OrderPlacePreviewActivity extends ZhiyueActivity {

    /**
     * The steps of an order, in order.
     */
    static final String[] STEPS = {"0", "1", "2", "3"};

    /**
     * Set once in initViews; every status and removal request sends these values.
     */
    String orderId;
    String orderType;
    OrderTasks orderTasks;
    TextView statusText;
    TextView stepsText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderId = OrderIntents.getOrderItemId(getIntent());
        orderType = OrderIntents.getOrderTitle(getIntent());
        // When the intent holds an item meta, its id and title replace the values read just above.
        // If parsing throws, a toast shows and the earlier values are kept.
        if (OrderIntents.getOrderItemMeta(getIntent()) != null) {
            try {
                OrderItemMeta item = JsonParser.parseObject(OrderIntents.getOrderItemMeta(getIntent()), OrderItemMeta.class);
                orderId = item.getOrderItemId();
                orderType = item.getOrderTitle();
            } catch (ApiException e) {
                ToastUtils.showMessage(this, getString(R.string.get_fail));
            }
        }
        orderTasks = new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        setContentView(R.layout.activity_order_place_preview);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.order_detail);
        statusText = (TextView) findViewById(R.id.order_place_status);
        stepsText = (TextView) findViewById(R.id.order_place_steps);
        findViewById(R.id.order_place_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem();
            }
        });
        // The status and the step names load independently. Either may arrive first, and each
        // callback writes only its own TextView.
        orderTasks.loadStatus(orderId, new OrderTasks.OrderResultListener<OrderStatusManager.Status>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception e, OrderStatusManager.Status status) {
                if (e != null || status == null) {
                    ToastUtils.showMessage(OrderPlacePreviewActivity.this, getString(R.string.get_fail));
                    return;
                }
                statusText.setText(status.name);
            }
        });
        orderTasks.queryStatusNames(Arrays.asList(STEPS), new ParamsTask.ParamsCallback() {
            @Override
            public void onResult(Exception e, Map<String, String> names) {
                // A failed name query leaves stepsText as it was, with no toast.
                if (e != null || names == null) {
                    return;
                }
                // Steps are joined in STEPS order, and any step without a name is skipped. With
                // names A, B and D for the first, second and fourth steps, the text is A > B > D.
                StringBuilder steps = new StringBuilder();
                for (String step : STEPS) {
                    if (names.containsKey(step)) {
                        // The separator goes before every name but the first; the first is
                        // detected by the builder still being empty.
                        steps.append(steps.length() == 0 ? "" : " > ").append(names.get(step));
                    }
                }
                stepsText.setText(steps.toString());
            }

            @Override
            public void onBegin() {
            }
        });
    }

    void removeItem() {
        orderTasks.removeItem(orderId, orderType, new AsyncQueryTask.AsyncLoadCallback<OrderRemoveMeta>() {
            @Override
            public void handle(Exception e, OrderRemoveMeta result, int count) {
                // A removal counts only when there is no error, a result came back, and it reports
                // isRemoved. Otherwise the screen stays open.
                if (e != null || result == null || !result.isRemoved()) {
                    ToastUtils.showMessage(OrderPlacePreviewActivity.this, getString(R.string.order_item_remove_failed));
                    return;
                }
                ToastUtils.showMessage(OrderPlacePreviewActivity.this, getString(R.string.order_item_removed));
                // RESULT_OK is set before finish so the caller learns that the item is gone.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onBegin() {
            }
        });
    }
}
