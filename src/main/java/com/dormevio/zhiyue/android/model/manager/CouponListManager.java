/*
 * Caches paged coupon-item lists in memory, keyed by coupon id and status, and wraps the server
 * calls that list, remove, submit and update items. loadNew fetches the next page of 20, starting
 * at an offset equal to the held list's size, and appends it. clear, and a removal that returns
 * code 0, drop the held list, so the next loadNew starts again at offset 0. Listing, clearing and
 * removal are synchronized on the manager; the submit and update calls touch no held list.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * A shop's coupons by coupon and status, kept in memory; creating and editing them.
 */
public class CouponListManager extends ModelManager {

    /**
     * A missing entry means the next load for that key starts at offset 0.
     */
    private final Map<String, CouponItemMetas> lists = new HashMap<String, CouponItemMetas>();

    public CouponListManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * For example, coupon "7" with status 1 gives the key "7_1".
     */
    private static String key(String couponId, int status) {
        return couponId + "_" + status;
    }

    public synchronized void clear(String couponId, int status) {
        lists.remove(key(couponId, status));
    }

    /**
     * Appends the next page to the list held for the coupon and status, and returns the list.
     */
    public synchronized CouponItemMetas loadNew(String couponId, int status) throws HttpException, ApiException {
        CouponItemMetas held = lists.get(key(couponId, status));
        // The offset is the held list's size: after two pages, 40 items are held, so the request
        // asks for offset "40" and size "20".
        CouponItemMetas page = parser().parseCouponItemMetas(call(ApiEndpoint.COUPON_LIST,
                RequestParams.couponOffsetSizeParams(couponId, status, String.valueOf(held == null ? 0 : held.size()), "20")));
        // The first page becomes the held list itself, and later pages are appended to it.
        if (held == null) {
            lists.put(key(couponId, status), page);
            return page;
        }
        held.addAll(page);
        return held;
    }

    public synchronized ActionMessage removeCouponItem(String couponId, int status, String couponItemId) throws HttpException, ApiException {
        ActionMessage result = action(ApiEndpoint.COUPON_REMOVE_ITEM, "couponId", couponId, "itemId", couponItemId);
        // The held list is dropped only when the result code is 0, so after a failed removal the
        // cached pages stay.
        if (result.getCode() == 0) {
            lists.remove(key(couponId, status));
        }
        return result;
    }

    /**
     * A list held before this call is left unchanged, so it lacks the new item until it is cleared
     * and reloaded.
     */
    public CouponItemMeta submitNewItem(String couponId, String title, String images, String desc, String address, String validity, int total, String startTime) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(call(ApiEndpoint.COUPON_SUBMIT,
                RequestParams.itemTitleImagesParams(couponId, title, images, desc, address, validity, total, startTime)));
    }

    public CouponItemMeta submitUpdateItem(String couponId, String fenceId, String title, String images, String startTime, String address, String validity, int total) throws HttpException, ApiException {
        // total is sent as its decimal string, like every other parameter.
        return parser().parseCouponItemMeta(call(ApiEndpoint.COUPON_UPDATE, "couponId", couponId, "fenceId", fenceId,
                "title", title, "images", images, "startTime", startTime, "address", address, "validity", validity,
                "total", String.valueOf(total)));
    }
}
