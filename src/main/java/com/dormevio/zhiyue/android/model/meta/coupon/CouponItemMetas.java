package com.dormevio.zhiyue.android.model.meta.coupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of coupons, or the pages held so far; the backend sends it as an object
 * ({"items": [...]}), the only form that MetaParser takes.
 */
public class CouponItemMetas implements Serializable {

    /**
     * Empty rather than null from the start, so size() and addAll work before setItems is called.
     */
    private List<CouponItemMeta> items = new ArrayList<CouponItemMeta>();

    public List<CouponItemMeta> getItems() {
        return items;
    }

    public void setItems(List<CouponItemMeta> items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    /**
     * Appends the coupons of the next page.
     */
    public void addAll(CouponItemMetas page) {
        // There is no duplicate check, so a page fetched twice is appended twice.
        items.addAll(page.getItems());
    }
}
