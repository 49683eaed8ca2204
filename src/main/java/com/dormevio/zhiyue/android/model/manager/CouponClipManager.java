/*
 * Keeps one growing list of coupon clips for each context and tag pair, stored under the key built
 * by key(). loadNew fetches from offset 0 and replaces whatever list is held for that pair.
 * loadMore uses the held list's size as the next offset and appends the new page to it, and it
 * falls back to loadNew when nothing is held. clear drops an entry, so the next loadMore starts
 * over from the first page.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The clips that offer coupons, by context and tag, loaded a page at a time.
 */
public class CouponClipManager extends ModelManager {

    private final Map<String, CouponClipMetas> lists = new HashMap<String, CouponClipMetas>();

    public CouponClipManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * For example, context "home" with tag "food" gives the key "home_food".
     */
    private static String key(String context, String tag) {
        return context + "_" + tag;
    }

    public synchronized void clear(String context, String tag) {
        lists.remove(key(context, tag));
    }

    public synchronized CouponClipMetas getItems(String context, String tag) {
        return lists.get(key(context, tag));
    }

    public synchronized CouponClipMetas loadNew(String context, String tag, String filter) throws HttpException, ApiException {
        CouponClipMetas page = fetch(context, tag, filter, 0);
        lists.put(key(context, tag), page);
        return page;
    }

    /**
     * Appends the next page; the number of clips it brought.
     */
    public synchronized int loadMore(String context, String tag, String filter) throws HttpException, ApiException {
        CouponClipMetas held = lists.get(key(context, tag));
        // With nothing held yet, the first page is loaded instead, and its whole size is returned
        // as the count.
        if (held == null) {
            return loadNew(context, tag, filter).size();
        }
        // The offset is the number of clips already held: with 20 clips held, the request sends
        // offset "20".
        CouponClipMetas page = fetch(context, tag, filter, held.size());
        held.addAll(page);
        return page.size();
    }

    private CouponClipMetas fetch(String context, String tag, String filter, int offset) throws HttpException, ApiException {
        return parser().parseCouponClipMetas(call(ApiEndpoint.COUPON_CLIPS, "context", context, "tag", tag, "filter", filter,
                "offset", String.valueOf(offset)));
    }
}
