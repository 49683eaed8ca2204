/*
 * Binds a provider's product rows and handles their edits through ServiceAccountRequests. bind
 * fills a row's holder and attaches two listeners: one for the row and one for the delete button.
 * These call back into handleProductClick and handleProductAction. A successful rename asks the
 * ProductList to reload from scratch. Category loading goes through the same request object and
 * reports to an IdNameListener.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.ProductModifyMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * The rows of a provider's own products (ProductListAdapter): a tap renames the product, the row's
 * delete button asks before the product is deleted; the list is loaded anew after a change.
 */
public class ProductListController implements ListAdapter.ItemBinder<ProductMeta> {

    /**
     * The list that the products are shown in.
     */
    public interface ProductList {
        /**
         * Called with true after a successful rename, so the list reloads from the start.
         */
        void refresh(boolean clear);
    }

    /**
     * Used both for dialogs and strings and as the host of those dialogs, so it must be an
     * Activity.
     */
    final Activity context;
    final ServiceAccountRequests productApi;
    final OrderPayController.ProgressListener loadingView;
    final ProductList productList;

    public ProductListController(Activity context, ServiceAccountRequests productApi,
                                 OrderPayController.ProgressListener loadingView, ProductList productList) {
        this.context = context;
        this.productApi = productApi;
        this.loadingView = loadingView;
        this.productList = productList;
    }

    /**
     * The main categories that a provider chooses from.
     */
    public void loadCategories(IdNameListener listener) {
        // The result reaches the listener through IdNameCallback.
        productApi.listCategories(new IdNameCallback(listener));
    }

    @Override
    public void bind(View view, ProductMeta product, ListAdapter.FeedPosition position) {
        // The row's tag must be a ProductViewHolder that the adapter has already set, or this cast
        // fails.
        ProductListAdapter.ProductViewHolder holder = (ProductListAdapter.ProductViewHolder) view.getTag();
        holder.tvName.setText(product.getName());
        holder.descText.setText(product.getDescription());
        // The price is formatted into the service_price string, so the currency text comes from
        // resources.
        holder.moneyText.setText(context.getString(R.string.service_price, product.getPrice()));
        // Status, order and share are hidden on every bind, so these rows only offer delete and
        // rename.
        holder.statusText.setVisibility(View.GONE);
        ImageLoaderHolder.getInstance().displayImage(product.getImage(), holder.bigPortraitImage);
        holder.cancelButton.setText(R.string.service_product_delete);
        // The listeners get this controller and the bound product, so a recycled row acts on its
        // current product.
        holder.cancelButton.setOnClickListener(new ProductActionClickListener(this, product));
        holder.orderButton.setVisibility(View.GONE);
        holder.shareButton.setVisibility(View.GONE);
        view.setOnClickListener(new ProductMetaClickListener(this, product));
    }

    /**
     * Asks before deleting the product.
     */
    final void handleProductAction(ProductMeta product) {
        // The delete itself runs from ProductDeleteClickListener, only after the user confirms.
        DialogHelper.showConfirmDialog(context, context.getLayoutInflater(),
                context.getString(R.string.service_product_delete_ask, product.getName()), null,
                context.getString(R.string.service_product_delete), true, new ProductDeleteClickListener(this, product));
    }

    /**
     * Renames the product; the list shows it anew.
     */
    final void handleProductClick(final ProductMeta product, View view) {
        // The input starts with the current name, and the entered text replaces it.
        DialogHelper.showInputDialog(context, context.getString(R.string.service_product_rename), product.getName(),
                new DialogHelper.LinkInputListener() {
                    @Override
                    public void onLinkEntered(View view, String name) {
                        // The price and description are copied from the current product, so only
                        // the name changes.
                        ProductModifyMeta modify = new ProductModifyMeta();
                        modify.setName(name);
                        modify.setPrice(product.getPrice());
                        modify.setDescription(product.getDescription());
                        productApi.modifyServiceProduct(product.getProduct_id(), modify,
                                new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
                                    @Override
                                    public void handle(Exception e, ActionMessage result, int count) {
                                        // An exception, a null result or a non-zero code counts as
                                        // failure. The server's message is shown when there is a
                                        // result, otherwise a generic text: code 1 with a message
                                        // shows that message, an exception with no result shows
                                        // the generic text.
                                        if (e != null || result == null || result.getCode() != 0) {
                                            ToastUtils.showMessage(context, result != null ? result.getMessage()
                                                    : context.getString(R.string.service_product_failed));
                                            return;
                                        }
                                        productList.refresh(true);
                                    }

                                    @Override
                                    public void onBegin() {
                                    }
                                });
                    }
                }, null);
    }
}
