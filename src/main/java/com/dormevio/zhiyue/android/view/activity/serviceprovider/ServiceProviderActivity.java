/*
 * Lets the user edit their own service shop. On start, the provider record is fetched. Only after
 * it arrives does the controller load the categories, which come back through onIdNamesLoaded and
 * are drawn as a single-choice row. The `provider` field is the state shared by these parts:
 * category taps write the chosen id into it, and saveProvider copies the name and telephone into
 * it before sending the whole record. Products are listed a page at a time through onLoadStart,
 * and a new product reloads the list through refresh. The request callbacks open and close the
 * single progress dialog.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.feed.IdNameListener;
import com.dormevio.zhiyue.android.feed.OrderPayController;
import com.dormevio.zhiyue.android.feed.ProductListAdapter;
import com.dormevio.zhiyue.android.feed.ProductListController;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.ServiceAccountRequests;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own service shop: the provider's name, telephone and main category, saved together;
 * the products, added, renamed and deleted here; and the orders the shop received.
 */
public class ServiceProviderActivity extends ZhiyueActivity implements FeedListAdapter.FeedListListener,
        ProductListController.ProductList, OrderPayController.ProgressListener, IdNameListener {

    /**
     * A first load shorter than this, or a further page reporting fewer, ends paging.
     */
    static final int PAGE_SIZE = 20;

    ServiceAccountRequests requests;
    ProductListController controller;
    ProductListAdapter<ProductMeta> adapter;
    /**
     * Null until getProvider succeeds. saveProvider waits for it, and the category row reads and
     * writes it.
     */
    ProviderRespMeta provider;
    EditText nameEdit;
    EditText telephoneEdit;
    EditText productNameEdit;
    EditText productPriceEdit;
    LinearLayout categoriesLayout;
    /**
     * One dialog, shared by the save and add requests, which show it in onBegin and dismiss it in
     * handle.
     */
    Dialog progressDialog;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        requests = new ServiceAccountRequests(ZhiyueApplication.getInstance());
        setContentView(R.layout.activity_service_provider);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.service_provider);
        nameEdit = (EditText) findViewById(R.id.service_provider_name);
        telephoneEdit = (EditText) findViewById(R.id.service_provider_telephone);
        productNameEdit = (EditText) findViewById(R.id.service_provider_product_name);
        productPriceEdit = (EditText) findViewById(R.id.service_provider_product_price);
        categoriesLayout = (LinearLayout) findViewById(R.id.service_provider_categories);
        progressDialog = DialogHelper.createProgressDialog(this);
        findViewById(R.id.service_provider_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProvider();
            }
        });
        findViewById(R.id.service_provider_product_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
            }
        });
        findViewById(R.id.service_provider_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true opens the orders this shop received, not those the user placed.
                ServiceOrderListActivity.start(ServiceProviderActivity.this, true);
            }
        });
        // The controller shares this screen's request object, and the adapter is built around it.
        controller = new ProductListController(this, requests, this, this);
        adapter = new ProductListAdapter<ProductMeta>(this, R.layout.item_service_product,
                (LoadMoreListView) findViewById(R.id.service_list), null, controller, this);
        requests.getProvider(new AsyncQueryTask.AsyncLoadCallback<ProviderRespMeta>() {
            @Override
            public void handle(Exception e, ProviderRespMeta result, int count) {
                if (e != null || result == null) {
                    ToastUtils.showMessage(ServiceProviderActivity.this, getString(R.string.get_fail));
                    return;
                }
                // Stored before the categories are requested, because onIdNamesLoaded compares
                // each category with this record.
                provider = result;
                nameEdit.setText(result.getName());
                telephoneEdit.setText(result.getTelephone());
                // If the provider load fails, no categories are loaded and saving does nothing.
                controller.loadCategories(ServiceProviderActivity.this);
            }

            @Override
            public void onBegin() {
            }
        });
    }

    /**
     * The main categories, the provider's own marked; a tap chooses one.
     */
    @Override
    public void onIdNamesLoaded(ArrayList<IdNameMeta> idNames) {
        // The row is emptied first, so a second delivery replaces the items instead of adding to
        // them.
        categoriesLayout.removeAllViews();
        // A null list leaves the row empty.
        if (idNames == null) {
            return;
        }
        for (final IdNameMeta category : idNames) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_service_category, categoriesLayout, false);
            item.setText(category.getName());
            // The item whose id equals the provider's category starts out selected; the others
            // start unselected.
            item.setSelected(category.getId().equals(provider.getCategory()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the local record changes; the server sees the new category when the
                    // user saves.
                    provider.setCategory(category.getId());
                    // Each child is selected only if it is the tapped view, so at most one
                    // category stays selected.
                    for (int i = 0; i < categoriesLayout.getChildCount(); i++) {
                        categoriesLayout.getChildAt(i).setSelected(categoriesLayout.getChildAt(i) == v);
                    }
                }
            });
            categoriesLayout.addView(item);
        }
    }

    void saveProvider() {
        // Nothing happens until the provider record has loaded.
        if (provider == null) {
            return;
        }
        provider.setName(nameEdit.getText().toString().trim());
        provider.setTelephone(telephoneEdit.getText().toString().trim());
        requests.modifyProvider(provider, new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                hideLoading();
                // Shows the saved text on success. Otherwise it shows the server's message when
                // there is one, or the generic failure text when there is not.
                ToastUtils.showMessage(ServiceProviderActivity.this, e == null && result != null && result.getCode() == 0
                        ? getString(R.string.service_saved) : result != null ? result.getMessage() : getString(R.string.service_product_failed));
            }

            @Override
            public void onBegin() {
                showLoading();
            }
        });
    }

    void addProduct() {
        ProductMeta product = new ProductMeta();
        product.setName(productNameEdit.getText().toString().trim());
        // The price is sent as trimmed text; it is not checked here.
        product.setPrice(productPriceEdit.getText().toString().trim());
        // The product is created with two empty image lists.
        requests.createServiceProduct(product, new ArrayList<ImageDraftImpl>(), new ArrayList<ImageDraftImpl>(),
                new AsyncQueryTask.AsyncLoadCallback<CreateProductRespMeta>() {
                    @Override
                    public void handle(Exception e, CreateProductRespMeta result, int count) {
                        hideLoading();
                        if (e != null || result == null || result.getCode() != 0) {
                            ToastUtils.showMessage(ServiceProviderActivity.this, result != null ? result.getMessage()
                                    : getString(R.string.service_product_failed));
                            return;
                        }
                        // The inputs are cleared only on success, so a failed add keeps what the
                        // user typed.
                        productNameEdit.setText("");
                        productPriceEdit.setText("");
                        // The list reloads from its first page, with the new product included.
                        refresh(true);
                    }

                    @Override
                    public void onBegin() {
                        showLoading();
                    }
                });
    }

    @Override
    public void onLoadStart(final boolean isFooterLoading) {
        AsyncQueryTask.AsyncLoadCallback<ProductMetas> callback = new AsyncQueryTask.AsyncLoadCallback<ProductMetas>() {
            @Override
            public void handle(Exception e, ProductMetas result, int count) {
                adapter.finishLoading();
                if (e != null || result == null) {
                    ToastUtils.showMessage(ServiceProviderActivity.this, getString(R.string.get_fail));
                    return;
                }
                // Both loads hand back every product loaded so far; a further page tells its own size.
                adapter.setData(result.getItems());
                // For example, a first load of 20 products keeps paging open, while a footer page
                // reporting 8 closes it.
                adapter.setHasMore((isFooterLoading ? count : result.getItems().size()) >= PAGE_SIZE);
            }

            @Override
            public void onBegin() {
            }
        };
        // A footer load asks the request object for more; any other load starts again with the
        // first page.
        if (isFooterLoading) {
            requests.loadMoreProducts(callback);
        } else {
            requests.loadFirstProducts(true, callback);
        }
    }

    @Override
    public void onLoadEnd(List<Object> lastUpdatedItems) {
    }

    @Override
    public void refresh(boolean clear) {
        // The clear flag is ignored; every refresh reloads from the first page.
        onLoadStart(false);
    }

    @Override
    public void showLoading() {
        // Called from the save and add callbacks in onBegin, before the request runs.
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Called first in each of those callbacks' handle, so the dialog closes on failure too.
        progressDialog.dismiss();
    }
}
