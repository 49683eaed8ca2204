/*
 * Shows one service order, seen by its buyer or, when `received` is set, by its provider. load
 * fetches the order from the endpoint that matches that side, and show fills the views and decides
 * which actions are visible from the side and the status. The accept/finish, cancel and review
 * actions all report through ChangeCallback. On success it sets RESULT_OK and loads again, so show
 * runs with the new status. The `order` field is set only by show, and the action and review
 * handlers read it, so they depend on a load having succeeded first.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;

import java.util.ArrayList;

/**
 * A service order. Its buyer cancels it while it is to confirm, and reviews it once it is
 * finished; the provider (received) accepts it, then finishes it. A change answers RESULT_OK.
 */
public class ServiceOrderDetailActivity extends ZhiyueActivity {

    /**
     * Taken from the "order_id" extra, which both start and ServiceOrderListActivity supply.
     */
    String orderId;
    boolean received;
    ServiceAccountRequests requests;
    /**
     * The last order shown; null until the first load succeeds.
     */
    OrderDetailDataMeta order;
    TextView statusText;
    TextView productText;
    TextView moneyText;
    TextView nameText;
    TextView actionButton;
    View cancelButton;
    View reviewLayout;
    EditText reviewEdit;

    /**
     * Opens the order without asking for a result, so its RESULT_OK is not seen by the caller.
     */
    public static void start(Activity activity, String orderId, boolean received) {
        activity.startActivity(new Intent(activity, ServiceOrderDetailActivity.class).putExtra("order_id", orderId)
                .putExtra("received", received));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("order_id");
        received = getIntent().getBooleanExtra("received", false);
        requests = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        setContentView(R.layout.activity_service_order_detail);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.service_order);
        statusText = (TextView) findViewById(R.id.service_order_status);
        productText = (TextView) findViewById(R.id.service_order_product);
        moneyText = (TextView) findViewById(R.id.service_order_money);
        nameText = (TextView) findViewById(R.id.service_order_name);
        actionButton = (TextView) findViewById(R.id.service_order_action);
        cancelButton = findViewById(R.id.service_order_cancel);
        reviewLayout = findViewById(R.id.service_order_review_layout);
        reviewEdit = (EditText) findViewById(R.id.service_order_review);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the next status as text: 0 becomes 1 (accept) and 1 becomes 2 (finish).
                requests.updateOrderStatus(orderId, String.valueOf(order.getStatus() + 1), new ChangeCallback());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requests.cancelServiceOrder(orderId, new ChangeCallback());
            }
        });
        findViewById(R.id.service_order_review_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review();
            }
        });
        // Runs after every view has been found, because show writes to all of them.
        load();
    }

    void load() {
        AsyncQueryTask.AsyncLoadCallback<OrderDetailMeta> callback = new AsyncQueryTask.AsyncLoadCallback<OrderDetailMeta>() {
            @Override
            public void handle(Exception e, OrderDetailMeta result, int count) {
                if (e != null || result == null || result.getData() == null) {
                    ToastUtils.showMessage(ServiceOrderDetailActivity.this, getString(R.string.get_fail));
                    return;
                }
                show(result.getData());
            }

            @Override
            public void onBegin() {
            }
        };
        // The provider reads the order through the received-order endpoint, and the buyer through
        // the placed-order one.
        if (received) {
            requests.getInOrder(orderId, callback);
        } else {
            requests.getOrder(orderId, callback);
        }
    }

    void show(OrderDetailDataMeta order) {
        this.order = order;
        statusText.setText(order.getStatus_name());
        productText.setText(getString(R.string.service_order_desc, order.getProduct_name(), String.valueOf(order.getAmount())));
        moneyText.setText(getString(R.string.service_price, order.getMoney()));
        nameText.setText(received ? order.getBuyer_name() : order.getProvider_name());
        // The provider moves an order on until it is finished.
        boolean movable = received && (order.getStatus() == 0 || order.getStatus() == 1);
        // The button shows only for the provider at status 0 or 1.
        actionButton.setVisibility(movable ? View.VISIBLE : View.GONE);
        // Status 0 is labelled accept and any other status finish. The label is set even when the
        // button is hidden.
        actionButton.setText(order.getStatus() == 0 ? R.string.service_order_accept : R.string.service_order_finish);
        // Only the buyer can cancel, and only while the order is at status 0.
        cancelButton.setVisibility(!received && order.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // The review box shows only to the buyer, at status 2, and only before a review exists.
        reviewLayout.setVisibility(!received && order.getStatus() == 2 && !order.isReviewed() ? View.VISIBLE : View.GONE);
    }

    void review() {
        PostReviewMeta review = new PostReviewMeta();
        review.setOrder_id(orderId);
        review.setProduct_id(order.getProduct_id());
        // The trimmed text is sent as it is; empty text is not stopped here.
        review.setContent(reviewEdit.getText().toString().trim());
        // Every review is sent with a rate of 5 and with no images.
        review.setRate(5);
        requests.postReview(review, new ArrayList<ImageDraftImpl>(), new ChangeCallback());
    }

    /**
     * A change tells its failure, or shows the order anew.
     */
    class ChangeCallback implements AsyncQueryTask.AsyncLoadCallback<ActionMessage> {
        @Override
        public void handle(Exception e, ActionMessage result, int count) {
            if (e != null || result == null || result.getCode() != 0) {
                ToastUtils.showMessage(ServiceOrderDetailActivity.this, result != null ? result.getMessage()
                        : getString(R.string.service_order_failed));
                return;
            }
            // The result is set before reloading. The screen stays open, and the list that opened
            // it for a result reloads when it returns.
            setResult(RESULT_OK);
            load();
        }

        @Override
        public void onBegin() {
        }
    }
}
