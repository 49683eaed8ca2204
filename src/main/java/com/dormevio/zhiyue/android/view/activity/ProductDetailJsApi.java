/*
 * Handles the "productDetail" JS call, whose single parameter is a product id, and opens
 * OrderProductDetailInfoActivity for it. A blank id is ignored, and activity results are not
 * handled.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;

public class ProductDetailJsApi extends JsApiBase {
    Activity activity;
    static int paramCount = 1;

    public ProductDetailJsApi(Activity activity) {
        super("productDetail", paramCount);
        this.activity = activity;
    }

    public String getProductId() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        String productId = getProductId();
        if (StringUtils.isNotBlank(productId)) {
            // needLoginIn is not overridden here, so the base class decides whether this call
            // requires login.
            OrderProductDetailInfoActivity.start(activity, productId, false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
