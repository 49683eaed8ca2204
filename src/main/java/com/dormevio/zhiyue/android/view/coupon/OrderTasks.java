/*
 * Fronts a shop's background requests. Each public method builds a new task, passing this object,
 * attaches the caller's listener or callback and executes it at once, so no two calls share a
 * task. Tasks built on the inner OrderTask report through an OrderResultListener: onBegin first,
 * then onResult with either an error or a result. The other tasks use the callback or listener
 * types of their own base classes. uploadImages turns a list of image paths into one comma-joined
 * string of ids.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.OrderStatusManager;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderRemoveMeta;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Starts a shop's requests (members, products, order items and statuses), one new task per call.
 */
public class OrderTasks {

    /**
     * Read by uploadImages and by the tasks given this object, such as OrderItemsLoadTask.
     */
    final ZhiyueModel zhiyueModel;

    public OrderTasks(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Each launcher returns nothing and executes immediately; results come back only through the
     * listener or callback passed in.
     */
    public void memberGroupNotice(String text, String groupId, ActionMessageTask.ActionListener listener) {
        new MemberGroupNoticeTask(this, text, groupId).setListener(listener).execute();
    }

    public void joinMember(String shopId, ActionMessageTask.ActionListener listener) {
        new MemberJoinTask(this, shopId).setListener(listener).execute();
    }

    public void removeMember(String shopId, ActionMessageTask.ActionListener listener) {
        new MemberRemoveTask(this, shopId).setListener(listener).execute();
    }

    public void openMember(String shopId, String memberId, OrderResultListener<OrderItemMeta> listener) {
        new OrderOpenMemberTask(this, shopId, memberId).setListener(listener).execute();
    }

    public void loadItems(String orderId, OrderResultListener<OrderItemMetas> listener) {
        new OrderItemsLoadTask(this, orderId).setListener(listener).execute();
    }

    public void removeItem(String itemId, String itemKey, AsyncQueryTask.AsyncLoadCallback<OrderRemoveMeta> callback) {
        new OrderItemRemoveTask(this, itemId, itemKey).setCallback(callback).execute();
    }

    public void pinProduct(String shopId, String productId, boolean pinned, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        new ProductPinTask(this, shopId, productId, pinned).setCallback(callback).execute();
    }

    /**
     * The map is taken raw and handed to the batch task as it is.
     */
    public void pinProducts(Map productsById, boolean pinned, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        new ProductBatchPinTask(this, productsById, pinned).setCallback(callback).execute();
    }

    public void removeProduct(String shopId, String productId, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        new ProductRemoveTask(this, shopId, productId).setCallback(callback).execute();
    }

    public void removeProducts(Map productsById, AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback) {
        new ProductBatchRemoveTask(this, productsById).setCallback(callback).execute();
    }

    /**
     * All product fields are passed positionally to ProductCreateTask, so the arguments must stay
     * in this order; the result arrives as an OrderProductMeta.
     */
    public void createProduct(String shopId, String ownerId, List imagePaths, String name, String description,
                              double price, double originalPrice, int quantity, int type, String category,
                              int sortOrder, int flagOne, int flagTwo, String attrOne, String attrTwo,
                              String attrThree, int level, String remark, int status,
                              OrderResultListener<OrderProductMeta> listener) {
        new ProductCreateTask(this, shopId, ownerId, imagePaths, name, description, price, originalPrice, quantity,
                type, category, sortOrder, flagOne, flagTwo, attrOne, attrTwo, attrThree, level, remark, status)
                .setListener(listener).execute();
    }

    public void loadStatus(String orderId, OrderResultListener<OrderStatusManager.Status> listener) {
        new OrderStatusLoadTask(this, orderId).setListener(listener).execute();
    }

    public void queryStatusNames(List<String> statusIds, ParamsTask.ParamsCallback callback) {
        new OrderStatusQueryTask(this, statusIds).setCallback(callback).execute();
    }

    /**
     * Uploads the local images (paths) and joins their ids with ","; a URL is kept as it is.
     */
    String uploadImages(List imagePaths) throws Exception {
        StringBuilder ids = new StringBuilder();
        // A null list yields an empty string and uploads nothing.
        if (imagePaths != null) {
            for (Object path : imagePaths) {
                String image = String.valueOf(path);
                if (!image.startsWith("http://") && !image.startsWith("https://")) {
                    ActionMessage uploaded = zhiyueModel.uploadImage(image, 0);
                    // A non-zero code ends the whole call with the server's message; images
                    // uploaded before it stay uploaded, but their ids are not returned.
                    if (uploaded.getCode() != 0) {
                        throw new Exception(uploaded.getMessage());
                    }
                    // On success, the message text is used as the image's id.
                    image = uploaded.getMessage();
                }
                // A comma goes before every entry except the first: a local path uploaded as id A,
                // followed by a kept URL U, gives "A,U".
                ids.append(ids.length() == 0 ? "" : ",").append(image);
            }
        }
        return ids.toString();
    }

    /**
     * Told before a task's request, then with its error or its result.
     */
    public interface OrderResultListener<T> {
        void onBegin();

        void onResult(Exception e, T result);
    }

    /**
     * A task that yields one result to an OrderResultListener.
     */
    abstract class OrderTask<T> extends BaseAsyncTask<Void, Void, Object[]> {

        /**
         * May stay null; both hooks check it before calling.
         */
        OrderResultListener<T> listener;

        public OrderTask<T> setListener(OrderResultListener<T> listener) {
            this.listener = listener;
            return this;
        }

        protected abstract T request() throws Exception;

        /**
         * Runs on the main thread before doInBackground, so onBegin comes before any request
         * starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onBegin();
            }
        }

        @Override
        protected Object[] doInBackground(Void... params) {
            try {
                return new Object[]{request(), null};
            } catch (Exception e) {
                return new Object[]{null, e};
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);
            if (listener != null) {
                listener.onResult((Exception) result[1], (T) result[0]);
            }
        }
    }

    /**
     * These three abstract subclasses only rename request() for each purpose. A concrete task
     * implements openMember, createProduct or queryStatus and inherits the listener handling.
     */
    abstract class OrderItemTask extends OrderTask<OrderItemMeta> {
        protected abstract OrderItemMeta openMember() throws Exception;

        @Override
        protected OrderItemMeta request() throws Exception {
            return openMember();
        }
    }

    abstract class OrderProductTask extends OrderTask<OrderProductMeta> {
        protected abstract OrderProductMeta createProduct() throws Exception;

        @Override
        protected OrderProductMeta request() throws Exception {
            return createProduct();
        }
    }

    abstract class OrderStatusTask extends OrderTask<OrderStatusManager.Status> {
        protected abstract OrderStatusManager.Status queryStatus() throws Exception;

        @Override
        protected OrderStatusManager.Status request() throws Exception {
            return queryStatus();
        }
    }
}
