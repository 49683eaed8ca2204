/*
 * Creates, pins and removes a shop's products. Each method sends one request, and the results are
 * either parsed into an OrderProductMeta or read as an ActionMessage. No state is kept between
 * calls.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;

import java.util.Map;

import org.apache.http.HttpException;

/**
 * A shop's products: creating, pinning and removing them.
 */
public class OrderProductManager extends ModelManager {

    public OrderProductManager(ZhiyueModel model) {
        super(model);
    }

    public OrderProductMeta createProduct(String shopId, String ownerId, String images, String name, String description,
                                          String price, String originalPrice, int quantity, int type, String category,
                                          int sortOrder, int flagOne, int flagTwo, String attrOne, String attrTwo,
                                          String attrThree, int level, String remark, int status) throws HttpException, ApiException {
        // Several parameters go out under different names: description as "desc", originalPrice as
        // "regularPrice", quantity as "stock", sortOrder as "sort", flagOne and flagTwo as "flag1"
        // and "flag2", and attrOne to attrThree as "attr1" to "attr3". The int values are sent as
        // decimal strings.
        return parser().parseOrderProductMeta(call(ApiEndpoint.ORDER_PRODUCT_CREATE, "shopId", shopId, "ownerId", ownerId,
                "images", images, "name", name, "desc", description, "price", price, "regularPrice", originalPrice,
                "stock", String.valueOf(quantity), "type", String.valueOf(type), "category", category,
                "sort", String.valueOf(sortOrder), "flag1", String.valueOf(flagOne), "flag2", String.valueOf(flagTwo),
                "attr1", attrOne, "attr2", attrTwo, "attr3", attrThree, "level", String.valueOf(level),
                "remark", remark, "status", String.valueOf(status)));
    }

    /**
     * The boolean becomes "1" for pinned and "0" for unpinned.
     */
    public ActionMessage productPin(String shopId, String productId, boolean pinned) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_PRODUCT_PIN, "shopId", shopId, "productId", productId, "pin", pinned ? "1" : "0");
    }

    /**
     * Uses the same pin endpoint as productPin but sends the productIds string in place of shop
     * and product ids.
     */
    public ActionMessage productBatchPin(Map productsById, String productIds, boolean pinned) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_PRODUCT_PIN, "productIds", productIds, "pin", pinned ? "1" : "0");
    }

    public ActionMessage productRemove(String shopId, String productId) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_PRODUCT_REMOVE, "shopId", shopId, "productId", productId);
    }

    /**
     * The ids string is passed to RequestParams.idsParams; the single removal above sends shopId
     * and productId by name.
     */
    public ActionMessage productBatchRemove(Map productsById, String productIds) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_PRODUCT_REMOVE, RequestParams.idsParams(productIds));
    }
}
