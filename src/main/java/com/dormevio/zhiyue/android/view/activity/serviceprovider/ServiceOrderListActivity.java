/*
 * Lists service orders a page at a time: those the user placed or, when `received` is set, those
 * the user's services received. The received flag chooses which pair of first-load and load-more
 * requests onLoadStart uses. Each response is unwrapped from its OrderDetailMeta items into the
 * row data. A row's cancel button and a RESULT_OK coming back from the detail screen both reload
 * from the start. The activity serves the adapter as both its load listener and its row binder.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.feed.OrderDetailAdapter;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * The service orders that the user placed, or (received) the orders of the user's services, a
 * page at a time and newest first. An order to confirm can be canceled from its row; a tap opens
 * the order.
 */
public class ServiceOrderListActivity extends ZhiyueActivity implements FeedListAdapter.FeedListListener,
        ListAdapter.ItemBinder<OrderDetailDataMeta> {

    /**
     * Paging stops when a first load returns fewer rows than this, or a further page reports fewer
     * than this.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    static final int REQUEST_ORDER = 1;

    boolean received;
    ServiceAccountRequests requests;
    OrderDetailAdapter<OrderDetailDataMeta> adapter;

    public static void start(Activity activity, boolean received) {
        activity.startActivity(new Intent(activity, ServiceOrderListActivity.class).putExtra("received", received));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With no extra, the list shows the orders the user placed.
        received = getIntent().getBooleanExtra("received", false);
        requests = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        setContentView(R.layout.activity_service_list);
        ((TextView) findViewById(R.id.header_title)).setText(received ? R.string.service_in_orders : R.string.service_orders);
        // This list has no header action.
        findViewById(R.id.service_list_action).setVisibility(View.GONE);
        adapter = new OrderDetailAdapter<OrderDetailDataMeta>(this, R.layout.item_service_order,
                (LoadMoreListView) findViewById(R.id.service_list), null, this, this);
        adapter.setEmptyHint(getString(R.string.service_orders_empty));
    }

    @Override
    public void onLoadStart(final boolean isFooterLoading) {
        AsyncQueryTask.AsyncLoadCallback<OrderDetailMetas> callback = new AsyncQueryTask.AsyncLoadCallback<OrderDetailMetas>() {
            @Override
            public void handle(Exception e, OrderDetailMetas result, int count) {
                // Runs before the error check, so the loading state ends on failure too.
                adapter.finishLoading();
                if (e != null || result == null) {
                    ToastUtils.showMessage(ServiceOrderListActivity.this, getString(R.string.get_fail));
                    return;
                }
                // Both loads hand back every order loaded so far; a further page tells its own size.
                List<OrderDetailDataMeta> orders = new ArrayList<OrderDetailDataMeta>();
                // Each wrapper gives up its data object, and the whole row list is rebuilt on
                // every response.
                for (OrderDetailMeta order : result.getItems()) {
                    orders.add(order.getData());
                }
                // The data is replaced rather than appended, because the response already holds
                // every order loaded so far.
                adapter.setData(orders);
                // For example, a first load of 20 orders keeps paging open. A footer load whose
                // page count is 5 closes it, even though 25 rows are now shown.
                adapter.setHasMore((isFooterLoading ? count : orders.size()) >= PAGE_SIZE);
            }

            @Override
            public void onBegin() {
            }
        };
        // The received side uses the in-order requests and the other side the order-detail
        // requests. Footer loads call the load-more request, and other loads call the load-first
        // request with true.
        if (received) {
            if (isFooterLoading) {
                requests.loadMoreInOrders("", callback);
            } else {
                requests.loadFirstInOrders(true, "", callback);
            }
        } else if (isFooterLoading) {
            requests.loadMoreOrderDetails("", callback);
        } else {
            requests.loadFirstOrderDetails(true, "", callback);
        }
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    @Override
    public void bind(View view, final OrderDetailDataMeta order, ListAdapter.FeedPosition position) {
        OrderDetailAdapter.OrderDetailViewHolder holder = (OrderDetailAdapter.OrderDetailViewHolder) view.getTag();
        // Each row names the other party: the buyer on received orders and the provider on placed
        // ones.
        holder.tvName.setText(received ? order.getBuyer_name() : order.getProvider_name());
        holder.status.setText(order.getStatus_name());
        holder.desc.setText(getString(R.string.service_order_desc, order.getProduct_name(), String.valueOf(order.getAmount())));
        holder.money.setText(getString(R.string.service_price, order.getMoney()));
        ImageLoaderHolder.getInstance().displayImage(order.getImage(), holder.portraitBig);
        // This list has no refund status or pay button.
        holder.refundStatus.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        // Only an order still to confirm can be canceled, and only by its buyer.
        holder.actionLayout.setVisibility(!received && order.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // A successful cancel shows a confirmation and reloads from the start. A failure shows the
        // server's message when there is one.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requests.cancelServiceOrder(order.getOrder_id(), new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
                    @Override
                    public void handle(Exception e, ActionMessage result, int count) {
                        if (e != null || result == null || result.getCode() != 0) {
                            ToastUtils.showMessage(ServiceOrderListActivity.this, result != null ? result.getMessage()
                                    : getString(R.string.service_order_failed));
                            return;
                        }
                        ToastUtils.showMessage(ServiceOrderListActivity.this, getString(R.string.service_order_canceled));
                        onLoadStart(false);
                    }

                    @Override
                    public void onBegin() {
                    }
                });
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same extra keys as ServiceOrderDetailActivity.start, but asks for a
                // result so that a change on the detail screen can reload this list.
                startActivityForResult(new Intent(ServiceOrderListActivity.this, ServiceOrderDetailActivity.class)
                        .putExtra("order_id", order.getOrder_id()).putExtra("received", received), REQUEST_ORDER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_ORDER with RESULT_OK reloads; any other result leaves the rows as they are.
        super.onActivityResult(requestCode, resultCode, data);
        // An order changed on its screen is shown anew.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            onLoadStart(false);
        }
    }
}
