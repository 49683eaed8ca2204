/*
 * Builds the order-related managers once and hands them out through getters. The cache each one
 * holds therefore lasts as long as this object.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

/**
 * The managers of a shop's orders: coupons, products, the defined lists, order statuses and the
 * WeChat pay results.
 */
public class OrderManagers {

    private final CouponListManager couponListManager;
    private final CouponClipManager couponClipManager;
    private final OrderProductManager orderProductManager;
    private final OrderDefinedListManager orderDefinedListManager;
    private final OrderStatusManager orderStatusManager;
    private final OrderWxPayResultManager orderWxPayResultManager;

    /**
     * The managers built here are never replaced, so each getter always returns the same instance.
     */
    public OrderManagers(ZhiyueModel model) {
        couponListManager = new CouponListManager(model);
        couponClipManager = new CouponClipManager(model);
        orderProductManager = new OrderProductManager(model);
        orderDefinedListManager = new OrderDefinedListManager(model);
        orderStatusManager = new OrderStatusManager(model);
        // The pay-result store is the only one built without the model; it sends no requests.
        orderWxPayResultManager = new OrderWxPayResultManager();
    }

    public CouponListManager getCouponListManager() {
        return couponListManager;
    }

    public CouponClipManager getCouponClipManager() {
        return couponClipManager;
    }

    public OrderProductManager getOrderProductManager() {
        return orderProductManager;
    }

    public OrderDefinedListManager getOrderDefinedListManager() {
        return orderDefinedListManager;
    }

    public OrderStatusManager getOrderStatusManager() {
        return orderStatusManager;
    }

    public OrderWxPayResultManager getOrderWxPayResultManager() {
        return orderWxPayResultManager;
    }
}
