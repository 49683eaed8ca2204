/*
 * Shows a product of the current user's shop and sends pin, remove and create requests through
 * OrderTasks, each carrying the model's user id. start builds the intent from the product id and
 * the preview and from-order flags. The name shown comes from a separate name extra, which only
 * the publish path sets. pinned starts false and flips only after a successful pin request, and
 * each request asks for the opposite of it. The publish form parses the price, creates a product
 * with it, and on success opens this activity again for the new product.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.OrderTasks;

import java.util.ArrayList;

/**
 * A product of the user's shop: it is pinned to the top of the shop or unpinned, or taken off the
 * shop; below, a new product is published to the shop and opened.
 */
public class OrderProductDetailInfoActivity extends ZhiyueActivity {

    String productId;
    boolean preview;
    boolean fromOrder;
    /**
     * Local pin state. It is false at start and toggles only after the server confirms, so the
     * next pin call requests !pinned.
     */
    boolean pinned;
    ZhiyueModel zhiyueModel;
    OrderTasks orderTasks;
    TextView pinButton;
    EditText nameEdit;
    EditText priceEdit;

    /**
     * product_id, preview and from_order are the keys initViews reads back; either flag reads as
     * false there if it is absent.
     */
    public static void start(Activity activity, String productId, boolean preview, boolean fromOrder) {
        activity.startActivity(new Intent(activity, OrderProductDetailInfoActivity.class).putExtra("product_id", productId)
                .putExtra("preview", preview).putExtra("from_order", fromOrder));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("product_id");
        preview = getIntent().getBooleanExtra("preview", false);
        fromOrder = getIntent().getBooleanExtra("from_order", false);
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        orderTasks = new OrderTasks(zhiyueModel);
        setContentView(R.layout.activity_order_product_detail);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.order_product);
        ((TextView) findViewById(R.id.order_product_name)).setText(getIntent().getStringExtra("name"));
        pinButton = (TextView) findViewById(R.id.order_product_pin);
        nameEdit = (EditText) findViewById(R.id.order_product_new_name);
        priceEdit = (EditText) findViewById(R.id.order_product_new_price);
        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin();
            }
        });
        findViewById(R.id.order_product_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        findViewById(R.id.order_product_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // A preview (of a product still to publish) or one opened from an order has no shop actions.
        findViewById(R.id.order_product_actions).setVisibility(preview || fromOrder ? View.GONE : View.VISIBLE);
    }

    /**
     * Example: with pinned false, the request asks to pin. On success the flag becomes true and
     * the button shows the unpin label.
     */
    void pin() {
        orderTasks.pinProduct(zhiyueModel.getUserId(), productId, !pinned, new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                // A failure is an exception, a null result or any nonzero code; pinned and the
                // label stay unchanged then.
                if (e != null || result == null || result.getCode() != 0) {
                    ToastUtils.showMessage(OrderProductDetailInfoActivity.this, failure(e, result));
                    return;
                }
                pinned = !pinned;
                pinButton.setText(pinned ? R.string.order_product_unpin : R.string.order_product_pin);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    void remove() {
        orderTasks.removeProduct(zhiyueModel.getUserId(), productId, new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                // Same failure test as pin. Only a zero code shows the removed toast and closes
                // the screen.
                if (e != null || result == null || result.getCode() != 0) {
                    ToastUtils.showMessage(OrderProductDetailInfoActivity.this, failure(e, result));
                    return;
                }
                ToastUtils.showMessage(OrderProductDetailInfoActivity.this, getString(R.string.order_product_removed));
                finish();
            }

            @Override
            public void onBegin() {
            }
        });
    }

    void publish() {
        // The name is trimmed and may be empty; only the price is checked.
        final String name = nameEdit.getText().toString().trim();
        double price;
        // The text ' 12.5 ' parses as 12.5, while an empty or 'abc' entry throws
        // NumberFormatException. That stops publishing with a toast before any request is sent.
        try {
            price = Double.parseDouble(priceEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showMessage(this, getString(R.string.order_product_price_wrong));
            return;
        }
        // The user id fills both of the first two arguments and the parsed price fills both price
        // arguments; the remaining arguments are fixed values.
        orderTasks.createProduct(zhiyueModel.getUserId(), zhiyueModel.getUserId(), new ArrayList<String>(), name, "",
                price, price, 1, 0, "", 0, 0, 0, "", "", "", 0, "", 1,
                new OrderTasks.OrderResultListener<OrderProductMeta>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onResult(Exception e, OrderProductMeta result) {
                        if (e != null || result == null) {
                            ToastUtils.showMessage(OrderProductDetailInfoActivity.this, failure(e, null));
                            return;
                        }
                        // The new screen gets the created product's id and name but no preview or
                        // from-order flags, so both read false and its shop actions are visible.
                        startActivity(new Intent(OrderProductDetailInfoActivity.this, OrderProductDetailInfoActivity.class)
                                .putExtra("product_id", result.getId()).putExtra("name", result.getName()));
                    }
                });
    }

    /**
     * Picks the result's message first, then the exception's message, then the generic get_fail
     * text. publish passes null as the result, so only the last two apply there.
     */
    String failure(Exception e, ActionMessage result) {
        return result != null ? result.getMessage() : e != null ? e.getMessage() : getString(R.string.get_fail);
    }
}
