package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.service.draft.ImageUploadProcedure;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;
import com.dormevio.zhiyue.android.utils.upload.ModelImageUploader;

import java.io.IOException;
import java.util.List;

/**
 * Entry point for coupon work. Each public method builds a one-shot background task, passes this
 * instance as the task's outer so the task can reach the shared ZhiyueModel, attaches the caller's
 * listener or callback and starts the task. The two inner abstract bases set the pattern:
 * CouponItemsTask loads a coupon list with a count, and CouponItemTask fetches or changes one
 * coupon. Both call onBegin first, then catch every exception into a result object that goes to
 * the listener. The submit tasks call uploadImages inside their background request, so upload
 * failures reach the listener as the error.
 */
public class CouponTasks {

    /**
     * Model shared with every task created here; the tasks read it through their outer field.
     */
    final ZhiyueModel zhiyueModel;

    public CouponTasks(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Fresh load of the user's coupons for a status; loadCoupons below fetches further pages
     * through LoadCouponsTask.
     */
    public void loadNewCoupons(int status, CouponItemsListener listener) {
        (new LoadNewCouponsTask(this, status)).setListener(listener).execute();
    }

    public void loadCoupons(int status, CouponItemsListener listener) {
        (new LoadCouponsTask(this, status)).setListener(listener).execute();
    }

    public void getCouponForCustomer(String couponId, String thirdId, String thirdCode, CouponItemListener listener) {
        (new GetCouponForCustomerTask(this, couponId, thirdId, thirdCode)).setListener(listener).execute();
    }

    public void removeCouponForCustomer(String couponItemId, int status, CouponItemListener listener) {
        (new RemoveCouponForCustomerTask(this, couponItemId, status)).setListener(listener).execute();
    }

    /**
     * isRefresh becomes the task's clearFirst flag, which clears the stored list for this id and
     * status before loading.
     */
    public void loadCouponList(String coupontId, int status, CouponItemsListener listener, boolean isRefresh) {
        (new LoadCouponListTask(this, isRefresh, coupontId, status)).setListener(listener).execute();
    }

    /**
     * The images are not uploaded here but in the task's background step, where local drafts are
     * uploaded and the rest keep their path.
     */
    public void submitNewCoupon(String coupontId, String title, List<ImageDraftImpl> images, String desc,
                                String address, String validity, int total, String startTime, CouponItemListener listener) {
        (new SubmitNewCouponTask(this, coupontId, title, images, desc, address, validity, total, startTime)).setListener(listener).execute();
    }

    public void submitUpdateCoupon(String coupontId, String fenceId, String title, List<ImageDraftImpl> images, String starttime,
                                   String address, String validity, int total, CouponItemListener listener) {
        (new SubmitUpdateCouponTask(this, coupontId, fenceId, title, images, starttime, address, validity, total)).setListener(listener).execute();
    }

    public void previewCoupon(String coupontItemId, CouponItemListener listener) {
        (new PreviewCouponTask(this, coupontItemId)).setListener(listener).execute();
    }

    public void verifyCoupon(String coupontItemId, CouponItemListener listener) {
        (new VerifyCouponTask(this, coupontItemId)).setListener(listener).execute();
    }

    public void getCouponInfo(String couponItemId, CouponItemListener listener) {
        (new GetCouponInfoTask(this, couponItemId)).setListener(listener).execute();
    }

    public void updateCouponParam(String couponItemId, String name, String status, CouponItemListener listener) {
        (new UpdateCouponParamTask(this, couponItemId, name, status)).setListener(listener).execute();
    }

    /**
     * Uses AsyncQueryTask's callback style instead of a listener; CouponClipQueryTask uses isNew
     * and force to choose between a fresh load and the next page.
     */
    public void queryCouponClips(String context, String tag, boolean isNew, boolean force, AsyncQueryTask.AsyncLoadCallback<CouponClipMetas> callback) {
        (new CouponClipQueryTask(this, isNew, force, context, tag))
                .setCallback(callback)
                .execute();
    }

    /**
     * Returns "" for a null image or one without a path. Otherwise ImageUploadProcedure uploads
     * the image using the system images directory. A non-zero action code becomes an IOException
     * carrying the server's message; on code 0 the message text itself is returned as the image
     * URL.
     */
    private String uploadImage(ImageDraftImpl image, SystemManagers systemManagers) throws IOException {
        String imgUrl = "";
        if (image != null && image.getPath() != null) {
            final ImageUploadProcedure procedure = new ImageUploadProcedure(systemManagers.getImagesDir().getAbsolutePath(), new ModelImageUploader(zhiyueModel));
            final ImagePostResult obj = procedure.upload(image).postResult;
            if (obj == null || obj.getActionMessage().getCode() != 0) {
                throw new IOException(obj.getActionMessage().getMessage());
            }
            imgUrl = obj.getActionMessage().getMessage();
        }
        return imgUrl;
    }

    // Uploads the local images and joins all image paths with ';'
    String uploadImages(List<ImageDraftImpl> images, SystemManagers systemManagers) throws IOException {
        String imgUrls = "";
        if (images != null && images.size() > 0) {
            for (ImageDraftImpl image : images) {
                // Each entry appends its URL or existing path plus ';'. For example, a local draft
                // uploaded as u1 followed by a remote path p2 gives "u1;p2;" at this point.
                imgUrls += (image.isLocal() ? uploadImage(image, systemManagers) : image.getPath()) + ";";
            }
            // Drops the trailing ';', turning "u1;p2;" into "u1;p2". A null or empty list returns
            // "".
            if (imgUrls.length() > 0) {
                imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
            }
        }
        return imgUrls;
    }

    /**
     * Removal returns an ActionMessage rather than a coupon, so it uses ActionMessageTask instead
     * of the coupon item bases.
     */
    public void removeCouponItem(String coupontItemId, int status, String fenceId, ActionMessageTask.ActionListener listener) {
        (new RemoveCouponItemTask(this, coupontItemId, status, fenceId)).setListener(listener).execute();
    }

    /**
     * Base for tasks that fill a CouponItemsResult: subclasses set coupons and count in
     * fetchItems, and any exception becomes result.error. As an inner class, each instance needs
     * an enclosing CouponTasks.
     */
    abstract class CouponItemsTask extends BaseAsyncTask<Void, Integer, CouponTasks.CouponItemsResult> {

        CouponTasks.CouponItemsListener listener;

        public CouponTasks.CouponItemsTask setListener(CouponTasks.CouponItemsListener listener) {
            this.listener = listener;
            return this;
        }

        protected void deliverResult(CouponTasks.CouponItemsResult result) {
            super.onPostExecute(result);
            if (listener != null) {
                // The listener receives the error, coupons and count together. After a failure,
                // coupons and count keep whatever fetchItems set before throwing, by default null
                // and 0.
                listener.onResult(result.error, result.coupons, result.count);
            }
        }

        protected CouponTasks.CouponItemsResult executeTask(Void... voids) {
            CouponTasks.CouponItemsResult result = new CouponTasks.CouponItemsResult();
            try {
                fetchItems(result);
            } catch (Exception e) {
                result.error = e;
            }

            return result;
        }

        @Override
        protected void onPostExecute(CouponTasks.CouponItemsResult couponItemsResult) {
            this.deliverResult(couponItemsResult);
        }

        protected CouponTasks.CouponItemsResult doInBackground(Void... couponItemsResult) {
            return this.executeTask(couponItemsResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onBegin fires in the pre-execute step, before the background fetch, as in
            // ActionMessageTask.
            if (this.listener != null) {
                this.listener.onBegin();
            }

        }

        protected abstract void fetchItems(CouponTasks.CouponItemsResult result) throws Exception;
    }

    /**
     * Callbacks for list loads: onBegin first, then onResult with either an error or the loaded
     * list and its count.
     */
    public interface CouponItemsListener {
        void onBegin();

        void onResult(Exception e, CouponItemMetas coupons, int count);
    }

    /**
     * Mutable holder that the background step fills and deliverResult reads.
     */
    class CouponItemsResult {
        Exception error;
        CouponItemMetas coupons;
        int count;

        CouponItemsResult() {
        }
    }

    /**
     * Same flow as CouponItemsTask, but for the single CouponItemMeta that performRequest returns.
     */
    abstract class CouponItemTask extends BaseAsyncTask<Void, Integer, CouponTasks.CouponItemResult> {

        CouponTasks.CouponItemListener listener;

        public CouponTasks.CouponItemTask setListener(CouponTasks.CouponItemListener listener) {
            this.listener = listener;
            return this;
        }

        protected void deliverResult(CouponTasks.CouponItemResult result) {
            super.onPostExecute(result);
            if (listener != null) {
                // A null coupon together with a null error means performRequest returned null
                // without throwing.
                listener.onResult(result.error, result.coupon);
            }
        }

        protected CouponTasks.CouponItemResult executeTask(Void... voids) {
            CouponTasks.CouponItemResult result = new CouponTasks.CouponItemResult();

            try {
                result.coupon = performRequest();
            } catch (Exception e) {
                result.error = e;
            }

            return result;
        }

        protected void onPostExecute(CouponTasks.CouponItemResult couponItemResult) {
            this.deliverResult(couponItemResult);
        }

        protected CouponTasks.CouponItemResult doInBackground(Void... couponItemResult) {
            return this.executeTask(couponItemResult);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (this.listener != null) {
                this.listener.onBegin();
            }

        }

        /**
         * Called from the background step; its exceptions are caught into the result rather than
         * rethrown.
         */
        protected abstract CouponItemMeta performRequest() throws Exception;
    }

    public interface CouponItemListener {
        void onBegin();

        void onResult(Exception e, CouponItemMeta couponItemMeta);
    }

    class CouponItemResult {
        Exception error;
        CouponItemMeta coupon;

        CouponItemResult() {
        }
    }
}
