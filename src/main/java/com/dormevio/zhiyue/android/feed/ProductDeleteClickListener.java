/*
 * Handles the confirm click of a product's delete dialog by asking the controller's product API to
 * delete that product by id. The result arrives later in DeleteProductCallback, which is given
 * this listener so it can reach the same controller.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProductDeleteClickListener implements DialogHelper.DialogClickListener {
    final ProductListController host;
    final ProductMeta product;

    ProductDeleteClickListener(ProductListController host, ProductMeta product) {
        this.host = host;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.host.productApi.deleteServiceProduct(this.product.getProduct_id(), new DeleteProductCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
