/*
 * Forwards a tap on a product's action control to ProductListController.handleProductAction with
 * the product bound when the listener was created, wrapped in click instrumentation enter and exit
 * calls.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProductActionClickListener implements View.OnClickListener {
    final ProductListController host;
    final ProductMeta product;

    ProductActionClickListener(ProductListController host, ProductMeta product) {
        this.host = host;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The product is the one captured at construction, not one looked up from the tapped view.
        this.host.handleProductAction(this.product);
        NBSActionInstrumentation.onClickEventExit();
    }
}
