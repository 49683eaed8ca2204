package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The WeChat pay results by order, put by the pay callback and taken by the order's screen.
 */
public class OrderWxPayResultManager {

    /**
     * One result per order. A later put replaces the earlier one, and it stays until clear.
     */
    private final Map<String, ActionMessage> results = new HashMap<String, ActionMessage>();

    public synchronized void put(String orderId, ActionMessage result) {
        results.put(orderId, result);
    }

    /**
     * Null when none has been put for the order or it was cleared.
     */
    public synchronized ActionMessage getItem(String orderId) {
        return results.get(orderId);
    }

    public synchronized void clear(String orderId) {
        results.remove(orderId);
    }
}
