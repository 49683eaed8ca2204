/*
 * Lists the user's favourite products a page at a time in a load-more list. The activity is handed
 * to the adapter as both its load listener and its row binder. onLoadStart fetches a page and
 * either replaces or extends the rows, and `page` records the last page that loaded successfully.
 * Each row can remove its favourite, open the order flow or open the product. Removing one
 * favourite, or clearing the invalid ones from the header, goes through ReloadCallback, which
 * refetches from page 1 on success.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.feed.ProductListAdapter;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;

import java.util.List;

/**
 * The user's favourite services, a page at a time. A favourite lets go of its product or orders
 * it; one whose product was taken off is marked invalid, and the header clears those.
 */
public class ServiceFavorListActivity extends ZhiyueActivity implements FeedListAdapter.FeedListListener,
        ListAdapter.ItemBinder<ProductMeta> {

    /**
     * A page that comes back with 20 or more items keeps the footer load open; a shorter page ends
     * paging.
     */
    static final int PAGE_SIZE = 20;

    ServiceAccountRequests requests;
    ProductListAdapter<ProductMeta> adapter;
    /**
     * Number of the last page that loaded successfully, starting at 1. It stays 0 until the first
     * load succeeds.
     */
    int page;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        requests = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        setContentView(R.layout.activity_service_list);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.service_favors);
        TextView clear = (TextView) findViewById(R.id.service_list_action);
        clear.setText(R.string.service_favors_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInvalid();
            }
        });
        adapter = new ProductListAdapter<ProductMeta>(this, R.layout.item_service_product,
                (LoadMoreListView) findViewById(R.id.service_list), null, this, this);
        adapter.setEmptyHint(getString(R.string.service_favors_empty));
    }

    @Override
    public void onLoadStart(final boolean isFooterLoading) {
        // A footer load asks for the page after the last good one; any other load starts over at
        // 1. For example, after page 2 has loaded, a footer load asks for page 3.
        final int next = isFooterLoading ? page + 1 : 1;
        requests.listFavors(next, new AsyncQueryTask.AsyncLoadCallback<ProductMetas>() {
            @Override
            public void handle(Exception e, ProductMetas result, int count) {
                // Runs before the error check, so the list leaves its loading state on failure as
                // well as on success.
                adapter.finishLoading();
                if (e != null || result == null) {
                    ToastUtils.showMessage(ServiceFavorListActivity.this, getString(R.string.get_fail));
                    return;
                }
                // Advanced only after a good response, so a failed footer load retries the same
                // page number.
                page = next;
                if (isFooterLoading) {
                    adapter.appendData(result.getItems());
                } else {
                    adapter.setData(result.getItems());
                }
                // For example, 20 items leave paging open and 7 end it. A last page of exactly 20
                // leaves it open until the next fetch comes back shorter.
                adapter.setHasMore(result.getItems().size() >= PAGE_SIZE);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    /**
     * Starts again from page 1 and replaces every row, so items removed on the server disappear.
     */
    void reload() {
        onLoadStart(false);
    }

    @Override
    public void bind(View view, final ProductMeta product, ListAdapter.FeedPosition position) {
        ProductListAdapter.ProductViewHolder holder = (ProductListAdapter.ProductViewHolder) view.getTag();
        // A status of 1 marks the favourite invalid. It shows the invalid label and hides the
        // order button.
        boolean invalid = product.getStatus() == 1;
        holder.tvName.setText(product.getName());
        holder.descText.setText(product.getDescription());
        holder.moneyText.setText(getString(R.string.service_price, product.getPrice()));
        holder.statusText.setVisibility(invalid ? View.VISIBLE : View.GONE);
        holder.statusText.setText(R.string.service_favor_invalid);
        ImageLoaderHolder.getInstance().displayImage(product.getImage(), holder.bigPortraitImage);
        holder.cancelButton.setText(R.string.service_unfavor);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfavor(product);
            }
        });
        // An invalid favourite cannot be ordered, so its order button is hidden.
        holder.orderButton.setVisibility(invalid ? View.GONE : View.VISIBLE);
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders by product id, reusing this screen's request object.
                ServiceDetailInfoActivity.order(ServiceFavorListActivity.this, requests, product.getProduct_id());
            }
        });
        // This list offers no sharing.
        holder.shareButton.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetailInfoActivity.start(ServiceFavorListActivity.this, product.getName(), product.getProduct_id());
            }
        });
    }

    /**
     * On success, ReloadCallback refetches the list, so the row goes away.
     */
    void unfavor(ProductMeta product) {
        requests.undoFavorProduct(product.getProduct_id(), new ReloadCallback());
    }

    /**
     * Removes every invalid favourite in one request, then reloads through the same callback.
     */
    void clearInvalid() {
        requests.invalidAccountFavors(new ReloadCallback());
    }

    /**
     * Tells a failure, and shows the list anew after a change.
     */
    class ReloadCallback implements AsyncQueryTask.AsyncLoadCallback<ActionMessage> {
        @Override
        public void handle(Exception e, ActionMessage result, int count) {
            // A failed change shows the server's message when there is a response, and the generic
            // failure text when there is none.
            if (e != null || result == null || result.getCode() != 0) {
                ToastUtils.showMessage(ServiceFavorListActivity.this, result != null ? result.getMessage()
                        : getString(R.string.service_favor_failed));
                return;
            }
            // A change succeeded, so the list is fetched again from page 1.
            reload();
        }

        @Override
        public void onBegin() {
        }
    }
}
