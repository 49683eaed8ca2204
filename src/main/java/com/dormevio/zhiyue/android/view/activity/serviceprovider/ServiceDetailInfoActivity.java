/*
 * Shows one provider's product, its id taken from the start intent's service_id extra. Loading is
 * driven by the review list: its onLoadStart fetches the product with its reviews, showProduct
 * fills the views and the list, then checkFavor fetches the favourite state. toggleFavor sends the
 * opposite of the last known state and then checks again, so the favourite button follows the
 * server's answer rather than a local flip. The static order creates a one-item order and opens
 * it, needing only an activity and a ServiceAccountRequests.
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
import com.dormevio.zhiyue.android.feed.ReviewListAdapter;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CanFavorMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.PostReviewMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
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
 * A service (a provider's product): its name, price, description and reviews. The user keeps it
 * as a favourite or lets it go, orders it, or calls the provider; the header opens the user's
 * favourites, orders and own service shop.
 */
public class ServiceDetailInfoActivity extends ZhiyueActivity implements FeedListAdapter.FeedListListener,
        ListAdapter.ItemBinder<PostReviewMeta> {

    String title;
    String serviceId;
    ServiceAccountRequests requests;
    /**
     * The last product response; null until showProduct first runs.
     */
    ProductRespMeta product;
    /**
     * Last checkCanFavor answer, null before it or after an error; toggleFavor does nothing while
     * it is null.
     */
    CanFavorMeta favor;
    TextView nameText;
    TextView priceText;
    TextView descText;
    TextView providerText;
    TextView favorButton;
    View orderButton;
    View callButton;
    ReviewListAdapter<PostReviewMeta> reviews;

    /**
     * Both extras are read back in initViews; a blank title falls back to the service_detail
     * string.
     */
    public static void start(Activity activity, String title, String serviceId) {
        activity.startActivity(new Intent(activity, ServiceDetailInfoActivity.class).putExtra("title", title)
                .putExtra("service_id", serviceId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        serviceId = getIntent().getStringExtra("service_id");
        requests = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        setContentView(R.layout.activity_service_detail_info);
        ((TextView) findViewById(R.id.header_title)).setText(StringUtils.isBlank(title) ? getString(R.string.service_detail) : title);
        nameText = (TextView) findViewById(R.id.service_detail_name);
        priceText = (TextView) findViewById(R.id.service_detail_price);
        descText = (TextView) findViewById(R.id.service_detail_desc);
        providerText = (TextView) findViewById(R.id.service_detail_provider);
        favorButton = (TextView) findViewById(R.id.service_detail_favor);
        orderButton = findViewById(R.id.service_detail_order);
        callButton = findViewById(R.id.service_detail_call);
        favorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order(ServiceDetailInfoActivity.this, requests, serviceId);
            }
        });
        // showProduct hides this button when the response has no telephone; a tap dials the number
        // as a tel: address.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.dial(ServiceDetailInfoActivity.this, "tel:" + product.getTelephone());
            }
        });
        findViewById(R.id.service_detail_favors).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDetailInfoActivity.this, ServiceFavorListActivity.class));
            }
        });
        findViewById(R.id.service_detail_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceOrderListActivity.start(ServiceDetailInfoActivity.this, false);
            }
        });
        findViewById(R.id.service_detail_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceDetailInfoActivity.this, ServiceProviderActivity.class));
            }
        });
        // The adapter gets this activity both as its FeedListListener, so its loads call
        // onLoadStart, and as the binder of each review row.
        reviews = new ReviewListAdapter<PostReviewMeta>(this, R.layout.item_service_review,
                (LoadMoreListView) findViewById(R.id.service_detail_reviews), null, this, this);
    }

    /**
     * Orders one of the product and opens the order.
     */
    static void order(final Activity activity, ServiceAccountRequests requests, String productId) {
        CreateOrderMeta order = new CreateOrderMeta();
        order.setProduct_id(productId);
        // The amount is fixed at 1; no quantity is asked.
        order.setAmount(1);
        requests.createServiceOrder(order, new AsyncQueryTask.AsyncLoadCallback<CreateOrderRespMeta>() {
            @Override
            public void handle(Exception e, CreateOrderRespMeta result, int count) {
                // Any exception, missing result or nonzero code fails; the toast uses the server's
                // message when a result exists, else service_order_failed. For example, code 3
                // with a message shows that message.
                if (e != null || result == null || result.getCode() != 0) {
                    ToastUtils.showMessage(activity, result != null ? result.getMessage()
                            : activity.getString(R.string.service_order_failed));
                    return;
                }
                // Opens the new order by the id the server returned.
                ServiceOrderDetailActivity.start(activity, result.getOrder_id(), false);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * The product and its reviews are one page, loaded with the list.
     */
    @Override
    public void onLoadStart(boolean isFooterLoading) {
        // Every load, header or footer, fetches the whole product again.
        requests.getProduct(serviceId, new AsyncQueryTask.AsyncLoadCallback<ProductRespMeta>() {
            @Override
            public void handle(Exception e, ProductRespMeta result, int count) {
                // The list leaves its loading state first, whether or not the answer is usable.
                reviews.finishLoading();
                if (e != null || result == null || result.getProduct() == null) {
                    // A failed load keeps whatever the views showed before.
                    ToastUtils.showMessage(ServiceDetailInfoActivity.this, getString(R.string.get_fail));
                    return;
                }
                showProduct(result);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    void showProduct(ProductRespMeta result) {
        product = result;
        ProductMeta meta = result.getProduct();
        nameText.setText(meta.getName());
        priceText.setText(getString(R.string.service_price, meta.getPrice()));
        descText.setText(meta.getDescription());
        providerText.setText(result.getProvider_name());
        callButton.setVisibility(StringUtils.isBlank(result.getTelephone()) ? View.GONE : View.VISIBLE);
        // Status 0 is the only one that shows the order button; any other status hides it.
        orderButton.setVisibility(meta.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // Missing reviews or items become an empty list, so setData does not get null.
        List<PostReviewMeta> items = result.getReviews() == null || result.getReviews().getItems() == null
                ? new ArrayList<PostReviewMeta>() : result.getReviews().getItems();
        reviews.setData(items);
        // All reviews come with the product in one answer, so the list asks for no further pages.
        reviews.setHasMore(false);
        // The favourite state is fetched anew after each product load.
        checkFavor();
    }

    /**
     * The favourite button shows whether the product is one of the user's favourites; it is hidden
     * when it cannot be one.
     */
    void checkFavor() {
        requests.checkCanFavor(serviceId, new AsyncQueryTask.AsyncLoadCallback<CanFavorMeta>() {
            @Override
            public void handle(Exception e, CanFavorMeta result, int count) {
                // An error drops any earlier answer, which hides the button below.
                favor = e == null ? result : null;
                // Hidden only when there is no answer or neither flag is 1; for example, can_favor
                // 0 with is_favor 1 stays visible as unfavor, so a favourite can still be removed.
                if (favor == null || (favor.getCan_favor() != 1 && favor.getIs_favor() != 1)) {
                    favorButton.setVisibility(View.GONE);
                    return;
                }
                favorButton.setVisibility(View.VISIBLE);
                favorButton.setText(favor.getIs_favor() == 1 ? R.string.service_unfavor : R.string.service_favor);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    void toggleFavor() {
        if (favor == null) {
            return;
        }
        // The state at tap time picks the request and, later, the success toast, even after
        // checkFavor replaces favor.
        final boolean favored = favor.getIs_favor() == 1;
        AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback = new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                // Re-enabled whatever the outcome; onBegin disables it, so the button cannot start
                // a second toggle while one is running.
                favorButton.setEnabled(true);
                if (e != null || result == null || result.getCode() != 0) {
                    // The server's message is shown when a result came back, else
                    // service_favor_failed.
                    ToastUtils.showMessage(ServiceDetailInfoActivity.this, result != null ? result.getMessage()
                            : getString(R.string.service_favor_failed));
                } else {
                    ToastUtils.showMessage(ServiceDetailInfoActivity.this,
                            getString(favored ? R.string.service_unfavored : R.string.service_favored));
                }
                // The button's state is re-read from the server after success and after failure
                // alike.
                checkFavor();
            }

            @Override
            public void onBegin() {
                favorButton.setEnabled(false);
            }
        };
        if (favored) {
            requests.undoFavorProduct(serviceId, callback);
        } else {
            requests.favorProduct(serviceId, callback);
        }
    }

    @Override
    public void bind(View view, PostReviewMeta review, ListAdapter.FeedPosition position) {
        // The row's tag must be a ReviewViewHolder, or this cast fails.
        ReviewListAdapter.ReviewViewHolder holder = (ReviewListAdapter.ReviewViewHolder) view.getTag();
        holder.tvName.setText(review.getUser_name());
        holder.evaluationText.setText(review.getContent());
        // The rate goes into service_review_rate as text, so a rate of 4 becomes "4".
        holder.userLevelText.setText(getString(R.string.service_review_rate, String.valueOf(review.getRate())));
        // Only the image row's visibility is set here: it is hidden when images is null or empty.
        holder.imageScrollView.setVisibility(review.getImages() == null || review.getImages().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
