/*
 * Re-runs the vendor binding check for one vendor once a background VendorLoader run has finished.
 * It forwards every stored argument to loadVendorsForBinding with the retry count reduced by one.
 * That check then either calls onBound or onUnbound, or starts yet another load while retries
 * remain.
 */
package com.dormevio.zhiyue.android.view.coupon;

import static com.dormevio.zhiyue.android.view.coupon.VendorLoader.loadVendorsForBinding;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.BindCallback;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader.VendorsCallback;

final class BindRetryCallback implements VendorsCallback {

    final ZhiyueModel model;
    /**
     * Vendor looked up in the model's Vendors during the re-check. It is not used before then.
     */
    final String vendorId;
    final LoadPolicy loadMode;
    final int retriesLeft;
    final BindCallback bindCallback;
    final Object payload;
    final boolean forceRefresh;
    final boolean refreshVendors;

    BindRetryCallback(final ZhiyueModel model, final String vendorId, final LoadPolicy loadMode,
                      final int retries, final BindCallback bindCallback, final Object payload, final boolean forceRefresh,
                      final boolean refreshVendors) {
        this.model = model;
        this.vendorId = vendorId;
        this.loadMode = loadMode;
        this.retriesLeft = retries;
        this.bindCallback = bindCallback;
        this.payload = payload;
        this.forceRefresh = forceRefresh;
        this.refreshVendors = refreshVendors;
    }

    @Override
    public void onLoaded(final Vendors vendors) {
        // Reads Vendors from the model rather than from the argument. A null result from a failed
        // query therefore leads to another retry, not to onUnbound.
        loadVendorsForBinding(model, vendorId, loadMode, retriesLeft - 1, bindCallback, payload,
            forceRefresh, refreshVendors);
    }
}
