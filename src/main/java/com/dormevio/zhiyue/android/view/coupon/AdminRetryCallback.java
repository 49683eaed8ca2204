/*
 * Continues an admin check after a background VendorLoader run finishes by calling
 * checkAdminAndLoad again with all the original arguments and one fewer retry. The checker only
 * creates it when the model has no user yet. The chain therefore ends as soon as a user appears or
 * the count falls below zero.
 */
package com.dormevio.zhiyue.android.view.coupon;

import static com.dormevio.zhiyue.android.view.coupon.VendorLoader.checkAdminAndLoad;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.AdminActionCallback;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.VendorsCallback;

final class AdminRetryCallback implements VendorsCallback {

    final ZhiyueModel model;
    final LoadPolicy loadMode;
    /**
     * Count the creating check received. onLoaded passes this minus one, so a start of 1 allows
     * loads at 1 and 0 and then stops at -1.
     */
    final int retriesLeft;
    final AdminActionCallback adminCallback;
    final Object payload;
    final boolean forceRefresh;
    final boolean refreshVendors;

    AdminRetryCallback(final ZhiyueModel model, final LoadPolicy loadMode, final int retries,
                       final AdminActionCallback adminCallback, final Object payload, final boolean forceRefresh,
                       final boolean refreshVendors) {
        this.model = model;
        this.loadMode = loadMode;
        this.retriesLeft = retries;
        this.adminCallback = adminCallback;
        this.payload = payload;
        this.forceRefresh = forceRefresh;
        this.refreshVendors = refreshVendors;
    }

    @Override
    public void onLoaded(final Vendors vendors) {
        // The delivered Vendors is ignored because the re-check reads the user from the model
        // again.
        checkAdminAndLoad(model, loadMode, retriesLeft - 1, adminCallback, payload, forceRefresh,
            refreshVendors);
    }
}
