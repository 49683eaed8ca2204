/*
 * Reports user actions such as clicks, calls, posts, SMS traces and notification outcomes to the
 * server through the app's ZhiyueModel. Each public report method builds one task, optionally
 * attaches a callback and executes it right away. Most go through ActionTask subclasses, whose
 * commitClick picks a model call. The queryClick variants use AsyncQueryTask subclasses with
 * AsyncLoadCallback instead. Several callers fill in fixed strings and shift their arguments into
 * differently named task fields, so the names seen at each level do not line up.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

/**
 * 
 * 提供上传用户记录到服务器的服务。
 * 
 */
public class HistoryRecorder {

    final ZhiyueApplication app;

    final ZhiyueModel zhiyueModel;

    public HistoryRecorder(ZhiyueApplication app) {
        this.app = app;
        // The model is read once here, and every task reaches it through this field.
        this.zhiyueModel = app.getZhiyueModel();
    }

    /**
     * 上报通知
     */
    public void reportNotify(String messageType, String coupon_id, NotifyResult result) {
        // The result is sent as its ordinal in num, so NOTIFICATION_CLICKED becomes "7". A null
        // result throws before any task is made.
        new MessageNotifyTask(this, "MessageNotify", "" + result.ordinal(), messageType, coupon_id).execute();
    }

    /**
     * 上报sp条目的点击
     */
    public void reportSpItem(String spType, String spID, String itemID, SpItem item,
            final ActionCallback callback) {
        // itemID becomes the task's spId, which picks the per-sp item manager to update. A blank
        // itemID updates the liked manager instead.
        new SpItemClickTask(this, "sp", spType, spID, "", item, itemID).setCallback2(callback).execute();
    }

    /**
     * 上报sp的点击
     */
    public void reportSp(String spType, String spID, final ActionCallback callback) {
        new SimpleClickTask(this, "sp", spType, spID, "").setCallback2(callback).execute();
    }

    /**
     * 上报电话拨打记录
     */
    public void reportTel(String name, String tel, String entry, String page, String position) {
        // Traced through ClipClickTask, commitUserClick receives ("tel", name, tel, entry, page,
        // position) as type, num, articleId, imageId, clipId and entry.
        reportClickFull("tel", name, tel, entry, page, position, null);
    }

    /**
     * 上报URL记录
     */
    public void reportUrl(String name, String url) {
        // Uses the four-argument ClipClickTask, so clipId is "" and entry is null in the model
        // call.
        reportClick("url", name, url, null, null);
    }

    /**
     * 上报添加记录
     */
    public void reportAdd() {
        reportClick("add", "", "", "", null);
    }

    public void reportAddEntry(String detailId, String entry) {
        reportClickEntry("add", detailId, "", "", entry, null);
    }

    public void reportAddPreset() {
        // "1026" goes to the model as clipId.
        reportClickEntry("add", "", "", "", "1026", null);
    }

    /**
     * 上报提交用户发贴记录
     */
    public void reportPost(String field, String entry) {
        // Goes through ClickQueryTask with no callback: type "post", targetId "", entry field and
        // extra entry.
        queryClick("post", "", field, entry, null);
    }

    /**
     * 上报撤发用户贴记录
     */
    public void reportCancelPost(int codeForError, String field, String entry) {
        // codeForError is sent as text in the targetId slot, so 3 becomes "3".
        queryClick("cancelpost", "" + codeForError, field, entry, null);
    }

    public void reportCall(ListOrder listOrder) {
        // The ListOrder value reaches the model as articleId, so NEAR sends "-1". A null listOrder
        // throws before the task starts.
        reportClickEntry("call", "", listOrder.getValue(), "", "", null);
    }

    public void reportCallType(String callType, String callText) {
        reportClickEntry("call", callType, callText, "", "", null);
    }

    /**
     * 向服务器端报告一次点击
     */
    public void queryClick(String field, String entry, String subEntry, String ext,
            AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback2) {
        new ClickQueryTask(this, field, entry, subEntry, ext).setCallback(callback2).execute();
    }

    /**
     * 向服务器端报告一次点击
     */
    public void queryClickAlt(String field, String entry, String subEntry, String ext,
            AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback2) {
        new ClickQueryAltTask(this, field, entry, subEntry, ext).setCallback(callback2).execute();
    }

    /**
     * 向服务器端报告一次点击
     */
    public void queryClickExt(String field, String entry, String subEntry, String ext, String scene,
            AsyncQueryTask.AsyncLoadCallback<ActionMessage> callback2) {
        new ClickQueryExtTask(this, field, entry, subEntry, ext, scene).setCallback(callback2).execute();
    }

    /**
     * 向服务器端报告一次点击
     */
    public void reportClick(String field, String entry, String subEntry, String addition,
            final ActionCallback callback) {
        // The callback, if given, is called once with either the error or the server reply.
        new ClipClickTask(field, entry, subEntry, addition).setCallback2(callback).execute();
    }

    /**
     * 向服务器端报告一次点击
     */
    public void reportClickEntry(String field, String entry, String subEntry, String addition,
            String entrydetailClick, final ActionCallback callback) {
        new ClipClickTask(field, entry, subEntry, addition, entrydetailClick).setCallback2(callback).execute();
    }

    /**
     * 向服务器端报告一次点击
     */
    public void reportClickFull(String field, String entry, String subEntry, String addition,
            String entrydetailClick, String position, final ActionCallback callback) {
        new ClipClickTask(field, entry, subEntry, addition, entrydetailClick, position).setCallback2(callback)
                .execute();
    }

    public void reportSms(String codeTask, String phone, String mobile, String strSMSCode) {
        // The arguments reach traceSMS in the same order. No callback is attached, so the outcome
        // is not reported back.
        new SmsTraceTask(this, codeTask, phone, mobile, strSMSCode).execute();
    }

    public void reportChat(String receiverUser, final ActionCallback callback) {
        // IdClickTask sends the three-argument commitUserClick("chat", receiverUser, "person").
        // Its num, articleId and imageId stay null.
        new IdClickTask("chat", receiverUser, "person").setCallback2(callback).execute();
    }

    /**
     * Carries either the exception from commitClick or the reply to deliverResult.
     */
    class ActionResult {
        Exception error;
        ActionMessage result;
    }

    public interface ActionCallback {
        public void handle(Exception error, ActionMessage result);
    }

    /**
     * 列表排序
     */
    public enum ListOrder {
        /**
         * 离我最近
         */
        NEAR("-1"),
        /**
         * 最新
         */
        NEW("-2"),
        TIMES("-3"),
        /**
         * 最常使用
         */
        USED("-4"),
        /**
         * 推荐
         */
        recommend("-5");

        /**
         * Each constant stores the string the server receives, from "-1" for NEAR to "-5" for
         * recommend.
         */
        ListOrder(String value) {
            this.value = value;
        }

        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * 提供点击的异步前台-后台回调
     */
    private class ClipClickTask extends ActionTask {

        /**
         * Defaults to "" through the four-argument constructor.
         */
        private String clipId;

        /**
         * Stays null unless the six-argument constructor sets it.
         */
        private String entry;

        private ClipClickTask(String type, String num, String articleId, String imageId) {
            this(type, num, articleId, imageId, "");
        }

        private ClipClickTask(String type, String num, String articleId, String imageId, String aClipId) {
            super(type, num, articleId, imageId);
            this.clipId = aClipId;
        }

        private ClipClickTask(String type, String num, String articleId, String imageId, String aClipId, String entry) {
            this(type, num, articleId, imageId, aClipId);
            this.entry = entry;
        }

        @Override
        public ActionMessage commitClick() throws Exception {
            return zhiyueModel.commitUserClick(type, num, articleId, imageId, clipId, entry);
        }
    }

    private class IdClickTask extends ActionTask {
        private String id;

        private String entry;

        private IdClickTask(String field, String id, String entry) {
            this(field, null, null, null, id, entry);
        }

        protected IdClickTask(String type, String num, String articleId, String imageId, String aId, String entry) {
            super(type, num, articleId, imageId);
            this.id = aId;
            this.entry = entry;
        }

        @Override
        public ActionMessage commitClick() throws Exception {
            return zhiyueModel.commitUserClick(type, id, entry);
        }

    }

    /**
     * This is a non-static inner class, so subclasses outside HistoryRecorder must call its
     * constructor as reporter.super(...) to bind an enclosing instance. Subclasses only supply
     * commitClick. Running it, catching errors and calling back are shared here.
     */
    abstract class ActionTask extends BaseAsyncTask<Void, Void, ActionResult> {
        final String type;
        final String num;
        final String articleId;
        final String imageId;

        ActionCallback callback;

        protected ActionTask(String type, String num, String articleId, String imageId) {
            this.type = type;
            this.num = num;
            this.articleId = articleId;
            this.imageId = imageId;
        }

        public ActionTask setCallback2(ActionCallback aCallback) {
            this.callback = aCallback;
            return this;
        }

        @Override
        protected ActionResult doInBackground(Void... params) {
            return runInBackground(params);
        }

        /**
         * Any exception from commitClick is stored instead of thrown, so result.result stays null
         * when error is set.
         */
        protected ActionResult runInBackground(Void... params) {
            ActionResult result = new ActionResult();
            try {
                result.result = commitClick();
            } catch (Exception e) {
                result.error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            deliverResult(result);
        }

        public abstract ActionMessage commitClick() throws Exception;

        /**
         * With no callback set, the result is dropped after the base onPostExecute runs.
         */
        protected void deliverResult(ActionResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                callback.handle(result.error, result.result);
            }
        }

    }

    /**
     * Only the ordinal of these constants reaches the server, so reordering or inserting constants
     * changes the reported values.
     */
    public enum NotifyResult {
        NOTIFICATION,
        NOTIFICATION_INAPP,
        IGNORED_FOR_INUSE,
        BAN_OK,
        PROCESSED_OK_ON_NEW_MESSAGE,
        PROCESSED_OK_WAKE_CHECKER,
        NOTIFICATION_NIGHT,
        NOTIFICATION_CLICKED,
        /**
         * 保留。
         */
        PROCESSED_OK_RESERVED_8,
        /**
         * 保留。
         */
        PROCESSED_OK_RESERVED_9,
        IGNORED_FOR_MESSAGE_NULL,
        FAIL_PARSE_MESSAGE,
        IGNORED_WRONG_TYPE,
        IGNORED_FOR_APPID,
        ARTICLE_WRONG_ID,
        ARTICLE_GET_FAIL,
        ARTICLE_JSON_FAIL,
        IGNORED_NOT_NEED_NOTIFY,
        IGNORED_NOT_NEED_NOTIFY_NIGHT,
        OTHER_JSON_FAIL,
        NULL_BUNDLE,
        NULL_BUNDLE_PAYLOAD,
    }
}
