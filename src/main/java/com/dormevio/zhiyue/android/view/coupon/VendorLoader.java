/*
 * Loads the user and vendor data off the main thread and drives three checks that need it: vendor
 * binding, admin role and non-anonymous login. Each check first reads the model. If the needed
 * object is missing, it starts a VendorLoader whose retry callback runs the same check again with
 * a smaller retry count. The caller is notified once data is present and hears nothing if retries
 * run out first. doInBackground calls queryUser and returns the model's Vendors, and onPostExecute
 * hands that to the callback chained through setCallback before execute.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.IOException;

import org.apache.http.HttpException;

public class VendorLoader extends AsyncTask<Void, Void, Vendors> {

    /**
     * May stay null, in which case onVendorsLoaded drops the result.
     */
    VendorsCallback callback;
    final LoadPolicy loadMode;
    final ZhiyueModel zhiyueModel;
    boolean forceRefresh;
    boolean refreshVendors;

    public interface VendorsCallback {

        void onLoaded(Vendors vendors);
    }

    public VendorLoader(ZhiyueModel zhiyueModel, LoadPolicy loadMode, boolean forceRefresh,
                        boolean refreshVendors) {
        this.zhiyueModel = zhiyueModel;
        this.loadMode = loadMode;
        this.forceRefresh = forceRefresh;
        this.refreshVendors = refreshVendors;
    }

    /**
     * Starts with LOCAL_FIRST and one retry, so at most two background loads run before the check
     * silently gives up.
     */
    public static void loadVendorsForAnonymous(final ZhiyueModel model, final AnonymousActionCallback anonymousCallback,
                                               final Object payload, final boolean forceRefresh, final boolean refreshVendors) {
        checkAnonymousAndLoad(model, LoadPolicy.LOCAL_FIRST, 1, anonymousCallback, payload, forceRefresh, refreshVendors);
    }

    public static void loadVendorsForAdmin(final ZhiyueModel model, final AdminActionCallback adminCallback,
                                           final Object payload, final boolean forceRefresh, final boolean refreshVendors) {
        checkAdminAndLoad(model, LoadPolicy.LOCAL_FIRST, 1, adminCallback, payload, forceRefresh, refreshVendors);
    }

    /**
     * Wraps the LoginCallback so that anonymous users are sent to VipLoginActivity and other users
     * reach onAllowed.
     */
    public static void loadVendorsForActivity(final ZhiyueModel model, final Activity activity,
                                              final LoginCallback loginCallback, final Object payload, final boolean forceRefresh, final boolean refreshVendors) {
        loadVendorsForAnonymous(model, new VipLoginRedirect(activity, loginCallback), payload, forceRefresh, refreshVendors);
    }

    public static void loadVendorsForBinding(final ZhiyueModel model, final String vendorId,
                                             final LoadPolicy loadMode, final int retries, final BindCallback bindCallback, final Object payload, final boolean forceRefresh,
                                             final boolean refreshVendors) {
        Vendors vendors = model.getVendors();
        if (vendors != null) {
            Vender vender = vendors.getVendor(vendorId);
            // A vendor missing from the list counts as unbound, the same as one whose isBinded is
            // false.
            if (vender != null && vender.isBinded()) {
                bindCallback.onBound(payload);
            } else {
                LogUtils.logDebug("VenderLoader", "has not bind sns, go to bind sns");
                bindCallback.onUnbound(payload);
            }
        } else {
            // The count is tested before the load, so a value of 0 still allows one load. A
            // negative value ends the chain with no callback at all.
            if (retries >= 0) {
                LogUtils.logDebug("VenderLoader", "onLike, vender is null, retry load vender, times = " + retries);

                new VendorLoader(model, loadMode, forceRefresh, refreshVendors)
                    .setCallback(new BindRetryCallback(model, vendorId, loadMode, retries, bindCallback, payload, forceRefresh, refreshVendors)).execute(new Void[0]);
            }
        }
    }

    /**
     * Returns true and shows a toast only for a non-null user flagged by getCodeBlackList. A null
     * user is not rejected.
     */
    public static boolean rejectBlacklisted(final User user, final Context context) {
        if (user != null) {
            if (user.getCodeBlackList()) {
                ToastUtils.showMessage(context, "你已被列入应用黑名单，不能发言");
                return true;
            }
        }

        return false;
    }

    public interface BindCallback {

        void onUnbound(Object payload);

        void onBound(Object payload);
    }

    public interface LoginCallback {

        void onAllowed(Object payload);

        /**
         * Supplies the code passed to VipLoginActivity.start when login is required.
         */
        int resolveLoginCode(Object payload);
    }

    public interface AnonymousActionCallback {

        void onLoginRequired(Object payload);

        void onAllowed(Object payload);
    }

    public interface AdminActionCallback {

        void onNotAdmin(Object payload);

        void onAdmin(Object payload);
    }

    /**
     * Runs on the main thread by way of onPostExecute. The callback receives null vendors when the
     * query threw.
     */
    protected void onVendorsLoaded(final Vendors vendors) {
        super.onPostExecute(vendors);

        if (callback != null) {
            callback.onLoaded(vendors);
        }
    }

    /**
     * Unlike the binding check, this decision uses model.getUser() and never consults Vendors. A
     * retry is started only while no user is present.
     */
    public static void checkAdminAndLoad(final ZhiyueModel model, final LoadPolicy loadMode,
                                         final int retries, final AdminActionCallback adminCallback, final Object payload, final boolean forceRefresh,
                                         final boolean refreshVendors) {
        User user = model.getUser();
        if (user != null) {
            if (user.isAdmin()) {
                adminCallback.onAdmin(payload);
            } else {
                LogUtils.logDebug("VenderLoader", "has not bind sns, go to bind sns");
                adminCallback.onNotAdmin(payload);
            }
        } else {
            // On the retry path this runs on the main thread inside onPostExecute. Callers can
            // therefore be notified either synchronously or later on the main thread.
            if (retries >= 0) {
                LogUtils.logDebug("VenderLoader", "onLike, vender is null, retry load vender, times = " + retries);
                new VendorLoader(model, loadMode, forceRefresh,
                                        refreshVendors).setCallback(new AdminRetryCallback(model, loadMode, retries, adminCallback, payload, forceRefresh, refreshVendors)).execute(new Void[0]);
            }
        }
    }

    public static void checkAnonymousAndLoad(ZhiyueModel model, final LoadPolicy loadMode,
                                             final int retries, final AnonymousActionCallback anonymousCallback, final Object payload, final boolean forceRefresh,
                                             final boolean refreshVendors) {
        User user = model.getUser();
        if (user != null) {
            // Any non-anonymous user is allowed, and anonymous users get onLoginRequired.
            if (!user.isAnonymous()) {
                anonymousCallback.onAllowed(payload);
            } else {
                LogUtils.logDebug("VenderLoader", "has not bind sns, go to bind sns");
                anonymousCallback.onLoginRequired(payload);
            }
        } else {
            if (retries >= 0) {
                LogUtils.logDebug("VenderLoader", "onLike, vender is null, retry load vender, times = " + retries);
                new VendorLoader(model, loadMode, forceRefresh,
                                        refreshVendors).setCallback(new AnonymousRetryCallback(model, loadMode, retries, anonymousCallback, payload, forceRefresh, refreshVendors)).execute(new Void[0]);
            }
        }
    }

    /**
     * Returns this so the static checks can chain straight into execute.
     */
    public VendorLoader setCallback(final VendorsCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected Vendors doInBackground(Void[] args) {
        // Stays null if any of the four caught exceptions is thrown. A failed query reaches the
        // callback as null, the same as a model without vendors.
        Vendors vendors = null;
        try {
            zhiyueModel.queryUser(loadMode, forceRefresh, refreshVendors);
            vendors = zhiyueModel.getVendors();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiIOException e) {
            e.printStackTrace();
        }
        return vendors;
    }

    @Override
    protected void onPostExecute(Vendors vendors) {
        onVendorsLoaded(vendors);
    }
}
