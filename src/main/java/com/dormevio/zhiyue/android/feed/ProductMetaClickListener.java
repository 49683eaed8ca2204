/*
 * Forwards a tap on a product item to ProductListController.handleProductClick, between click
 * instrumentation enter and exit calls, passing the product captured at construction.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProductMetaClickListener implements View.OnClickListener {
    final ProductListController host;
    final ProductMeta product;

    ProductMetaClickListener(ProductListController host, ProductMeta product) {
        this.host = host;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Unlike ProductActionClickListener, this listener also passes the tapped view through to
        // the controller.
        this.host.handleProductClick(this.product, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
