/*
 * Loads coupon clip lists for a context and tag through the model's coupon clip manager, either as
 * a fresh first page or as the next page. query fills the supplied QueryResult with the list and a
 * count. The AsyncQueryTask base then hands that result to the callback set in
 * CouponTasks.queryCouponClips.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;

class CouponClipQueryTask extends AsyncQueryTask<CouponClipMetas> {
    final String context;
    final boolean isNew;
    final boolean force;
    final String tag;
    final CouponTasks outer;

    CouponClipQueryTask(CouponTasks outer, boolean isNew, boolean force, String context, String tag) {
        super();
        this.outer = outer;
        this.isNew = isNew;
        this.force = force;
        this.context = context;
        this.tag = tag;
    }

    protected void query(AsyncQueryTask<CouponClipMetas>.QueryResult queryResult) throws Exception {
        if (isNew) {
            // force only matters for a fresh load: it clears the stored clips for this context and
            // tag before loadNew runs.
            if (force) {
                this.outer.zhiyueModel.getOrderManagers().getCouponClipManager().clear(context, tag);
            }

            queryResult.result = this.outer.zhiyueModel.getOrderManagers().getCouponClipManager().loadNew(this.context, this.tag, null);
            // A null list counts as 0 items.
            queryResult.count = queryResult.result == null?0:queryResult.result.size();
        } else {
            // When paging, count comes from loadMore's return value, not from the list size, while
            // result is the manager's item list for the context and tag, read after loadMore.
            queryResult.count = this.outer.zhiyueModel.getOrderManagers().getCouponClipManager().loadMore(this.context, this.tag, null);
            queryResult.result = this.outer.zhiyueModel.getOrderManagers().getCouponClipManager().getItems(this.context, this.tag);
        }

    }
}
