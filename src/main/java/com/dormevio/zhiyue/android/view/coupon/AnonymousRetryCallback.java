/*
 * Resumes the anonymous-user check after a background VendorLoader run completes. It calls
 * checkAnonymousAndLoad again with the same model, policy, flags, callback and payload, and one
 * fewer retry. It never decides anything itself. The re-check decides whether to notify the caller
 * or load once more.
 */
package com.dormevio.zhiyue.android.view.coupon;

import static com.dormevio.zhiyue.android.view.coupon.VendorLoader.checkAnonymousAndLoad;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.AnonymousActionCallback;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.VendorsCallback;

final class AnonymousRetryCallback implements VendorsCallback {

    final ZhiyueModel model;
    final LoadPolicy loadMode;
    /**
     * Count handed in by the check that created this. Decrementing it in onLoaded is what keeps
     * the load-and-retry loop finite.
     */
    final int retriesLeft;
    final AnonymousActionCallback anonymousCallback;
    final Object payload;
    final boolean forceRefresh;
    final boolean refreshVendors;

    AnonymousRetryCallback(final ZhiyueModel model, final LoadPolicy loadMode,
                           final int retries, final AnonymousActionCallback anonymousCallback, final Object payload,
                           final boolean forceRefresh, final boolean refreshVendors) {
        this.model = model;
        this.loadMode = loadMode;
        this.retriesLeft = retries;
        this.anonymousCallback = anonymousCallback;
        this.payload = payload;
        this.forceRefresh = forceRefresh;
        this.refreshVendors = refreshVendors;
    }

    @Override
    public void onLoaded(final Vendors vendors) {
        // The Vendors argument is unused because the decision rests on model.getUser() being
        // present.
        checkAnonymousAndLoad(model, loadMode, retriesLeft - 1, anonymousCallback, payload,
            forceRefresh, refreshVendors);
    }
}
