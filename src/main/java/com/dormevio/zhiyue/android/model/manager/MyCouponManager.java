/*
 * Holds the user's coupons, split by an integer status, and loads each status a page at a time by
 * offset. loadNew starts or reuses the list for a status. loadMore asks for the coupons after
 * those already held and appends them. Removing a coupon drops the held list for its status, so
 * the next load rebuilds it from offset 0. Two coupon requests do not touch this cache: the
 * per-customer lookup and the removal's own request.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The user's coupons by status, loaded a page at a time and kept in memory.
 */
public class MyCouponManager extends ModelManager {

    /**
     * The list held per status; the offset of the next page is derived from its size.
     */
    private final Map<Integer, CouponItemMetas> items = new HashMap<Integer, CouponItemMetas>();

    public MyCouponManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * Null until that status has been loaded, and again after removeCouponForCustomer clears it.
     */
    public synchronized CouponItemMetas getItems(int status) {
        return items.get(status);
    }

    public synchronized CouponItemMetas loadNew(LoadPolicy policy, int status) throws HttpException, ApiException {
        // LOCAL_FIRST and LOCAL_ONLY reuse a held list. Any other policy, or a status not yet
        // loaded, fetches from offset 0 and replaces what was held.
        if ((policy == LoadPolicy.LOCAL_FIRST || policy == LoadPolicy.LOCAL_ONLY) && items.get(status) != null) {
            return items.get(status);
        }
        CouponItemMetas page = fetch(status, 0);
        items.put(status, page);
        return page;
    }

    /**
     * Appends the next page; the number of coupons it brought.
     */
    public synchronized int loadMore(int status) throws HttpException, ApiException {
        CouponItemMetas held = items.get(status);
        // The offset is the count already held. For example, with 20 coupons held the request
        // sends offset "20".
        CouponItemMetas page = fetch(status, held == null ? 0 : held.size());
        // With nothing held, the fetched page becomes the list for that status, so loadMore also
        // works as a first load.
        if (held == null) {
            items.put(status, page);
        } else {
            held.addAll(page);
        }
        return page.size();
    }

    /**
     * Shared by loadNew and loadMore; the offset is sent as a decimal string.
     */
    private CouponItemMetas fetch(int status, int offset) throws HttpException, ApiException {
        return parser().parseCouponItemMetas(call(ApiEndpoint.COUPON_MY_LIST,
                RequestParams.statusOffsetParams(status, String.valueOf(offset))));
    }

    /**
     * A single lookup by coupon and third-party id and code; it neither reads nor changes the held
     * lists.
     */
    public CouponItemMeta getCouponForCustomer(String couponId, String thirdId, String thirdCode) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(call(ApiEndpoint.COUPON_GET_FOR_CUSTOMER, "couponId", couponId,
                "thirdId", thirdId, "thirdCode", thirdCode));
    }

    /**
     * Hands the coupon back; the list of that status is loaded again next time.
     */
    public synchronized CouponItemMeta removeCouponForCustomer(String couponCode, int status) throws HttpException, ApiException {
        CouponItemMeta removed = parser().parseCouponItemMeta(call(ApiEndpoint.COUPON_REMOVE_FOR_CUSTOMER,
                RequestParams.codeParams(couponCode)));
        // The list is removed only after the request and the parse succeed. A failed removal
        // leaves the cache unchanged.
        items.remove(status);
        return removed;
    }
}
