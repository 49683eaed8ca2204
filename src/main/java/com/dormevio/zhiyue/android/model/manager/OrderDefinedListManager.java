/*
 * Sends single requests for the lists a shop defines: opening a member, reading an order's items
 * and removing an item. Each method parses the answer into its own meta type, and none keeps any
 * state.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;

import org.apache.http.HttpException;

/**
 * The lists that a shop defines (members and items): opening a member, an order's items and removing an item.
 */
public class OrderDefinedListManager extends ModelManager {

    public OrderDefinedListManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * Sends the shop and member ids by name and parses the answer as one OrderItemMeta.
     */
    public OrderItemMeta orderOpenMember(String shopId, String memberId) throws HttpException, ApiException {
        return parser().parseOrderItemMeta(call(ApiEndpoint.ORDER_OPEN_MEMBER, "shopId", shopId, "memberId", memberId));
    }

    /**
     * The items of an order.
     */
    public OrderItemMetas orderItems(String orderId) throws HttpException, ApiException {
        return parser().parseOrderItemMetas(call(ApiEndpoint.ORDER_ITEMS, RequestParams.orderIdParams(orderId)));
    }

    /**
     * The item key goes under the parameter name "key".
     */
    public OrderRemoveMeta removeItem(String itemId, String itemKey) throws HttpException, ApiException {
        return parser().parseOrderRemoveMeta(call(ApiEndpoint.ORDER_REMOVE_ITEM, "itemId", itemId, "key", itemKey));
    }
}
