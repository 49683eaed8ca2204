/*
 * Static entry points for analytics events. Each collect or trace method builds an
 * underscore-joined identity string that ends with the user id ("0" when there is none), "_1_" and
 * the current millis, then hands it with a logging callback to a new CommentLikeTask. The SPRK and
 * L2 traces first test the application's stat flag string as a bit mask through isFlagEnabled; the
 * push and pay logs have no flag check. The remaining methods each wrap one payload in a
 * background task and execute it at once: article views, clip views, trace actions, feed views and
 * opened talks.
 */
package com.dormevio.zhiyue.android.utils;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.CommentLikeTask;
import com.dormevio.zhiyue.android.view.coupon.TraceActionTask;
import com.dormevio.zhiyue.android.view.coupon.ViewClipTask;

public class EventTracker {

    public static String defaultType = "square";

    /**
     * 收集用户推送
     */
    public static void collectPushArticle(String type, String from, String itemId,
                                          String groupId) {
        LogUtils.logInfo("StatisticalUtil", "collectPushArticle");
        // model为空时不处理
        if (ZhiyueApplication.getInstance().getZhiyueModel() == null) {
            return;
        }
        LogUtils.logInfo("StatisticalUtil", "collectPushArticle pushArticle");
        String user = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        String time = String.valueOf(System.currentTimeMillis());
        String identity = "";
        // An empty user id puts "0" in the user slot, so from "list", item "42" and no user give
        // "PUSH_list_42_0_1_" followed by the millis.
        if (TextUtils.isEmpty(user)) {
            identity = "PUSH_" + from + "_" + itemId + "_" +
                    "0" + "_1_" + time;
        } else {
            identity = "PUSH_" + from + "_" + itemId + "_" + user + "_1_" + time;
        }
        CommentLikeTask likeTask = new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel());
        likeTask.submitPushLog(type, identity, groupId, new PushArticleCallback());
    }

    /**
     * 收集支付日志
     */
    public static void collectZfsbArticle(String type, String groupId, String articleId,
                                          String flipNum) {
        String user = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String identity = "";
        if (TextUtils.isEmpty(user)) {
            // The layout is ZFSB_group_article_flipNum_user_1_millis, with "0" as the user when
            // the id is empty.
            identity = "ZFSB_" + groupId + "_" + articleId + "_" + flipNum + "_" + "0" + "_1_" + timestamp;
        } else {
            identity = "ZFSB_" + groupId + "_" + articleId + "_" + flipNum + "_" + user + "_1_" + timestamp;
        }
        CommentLikeTask likeTask = new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel());
        likeTask.submitPayLog(type, identity, new PayLogCallback());
    }

    /**
     * Returns true only when str parses as a base-10 int. parseInt throws NumberFormatException
     * for null, blank, decimal and out-of-range text, so each of these gives false.
     */
    public static boolean isInteger(String str) {
        boolean result = false;
        try {
            Integer.parseInt(str);
            result = true;
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Leaves the user slot to the model's user id, or "0" when that is empty.
     */
    public static void collectSparkle(String bid, String entity, String sp, String st, String cardId) {
        collectSparkleWithUser(bid, entity, sp, st, cardId, null);
    }

    /**
     * Reads the stat flag string as a bit set. "3" enables GOOD (1) and L2 (2), while "2" enables
     * only L2. Blank, non-numeric, zero or negative values enable nothing.
     */
    public static boolean isFlagEnabled(StatFlag flag) {
        boolean result = false;
        String statF = ZhiyueApplication.getInstance().getStatFlag();
        if (StringUtils.isNotBlank(statF) && isInteger(statF)) {
            int allFlag = Integer.parseInt(statF);
            if (allFlag > 0 && (allFlag & flag.getValue()) == flag.getValue()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Submits a SPRK trace under event type bid only when GOOD is enabled. A non-blank userId
     * argument takes precedence over the model's user id, and "0" is used when neither is present.
     */
    public static void collectSparkleWithUser(String bid, String entity, String sp, String st, String cardId, String userId) {

        if (!isFlagEnabled(StatFlag.GOOD)) return;

        String time = String.valueOf(System.currentTimeMillis());
        String user = userId;
        String identity = "";
        if (!StringUtils.isBlank(user)) {
            identity = "SPRK_" + entity + "_" + sp + "_" + st + "_" + cardId + "_" + userId + "_1_" + time;
        } else {
            user = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            if (TextUtils.isEmpty(user)) {
                identity = "SPRK_" + entity + "_" + sp + "_" + st + "_" + cardId + "_" + "0" + "_1_" + time;
            } else {
                identity = "SPRK_" + entity + "_" + sp + "_" + st + "_" + cardId + "_" + user + "_1_" + time;
            }

        }
        CommentLikeTask likeTask = new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel());
        likeTask.submitTraceLog(bid, identity, new GoodsEntranceCallback());
    }

    /**
     * The value becomes the field right after "L2_" in buildL2Id.
     */
    public enum GrabType {
        GRAB("grab");

        private String value;

        GrabType(String val) {
            this.value = val;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The value becomes the field after the grab type in an L2 identifier.
     */
    public enum ActionType {
        NEW("new"),
        WITHDRAW("withdraw"),
        CONTACT("contact");

        private String value;

        ActionType(String val) {
            this.value = val;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Masks tested by isFlagEnabled. Each one is a single bit, so the server-side flag enables
     * several at once by adding them.
     */
    public enum StatFlag {
        GOOD(1),
        L2(2);

        private int value;

        StatFlag(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Submits an L2 trace with event type "2" only when the L2 bit is set in the stat flag.
     */
    public static void traceL2(GrabType bid, ActionType sp) {
        if (!isFlagEnabled(StatFlag.L2)) return;
        String identifier = buildL2Id(bid, sp);
        if (StringUtils.isNotBlank(identifier)) {
            CommentLikeTask task = new CommentLikeTask(ZhiyueApplication.getInstance().getZhiyueModel());
            task.submitTraceLog("2", identifier, new TraceL2Callback());
        }
    }

    /**
     * The fourth field is always "0". For example, GRAB, CONTACT and no user give
     * "L2_grab_contact_0_0_1_" plus the millis.
     */
    public static String buildL2Id(GrabType bid, ActionType sp) {
        String time = String.valueOf(System.currentTimeMillis());
        String user = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        user = StringUtils.isBlank(user) ? "0" : user;
        return "L2_" + bid.getValue() + "_" + sp.getValue() + "_" + "0" + "_" + user + "_1_" + time;
    }

    /**
     * A null params object is ignored. Otherwise each call builds one ArticleViewTask against the
     * current model and starts it.
     */
    public static void runTask(ArticleViewTask.ViewArticleParams arg) {
        if (arg != null) {
            ArticleViewTask articleViewTask = new ArticleViewTask(arg, ZhiyueApplication.getInstance().getZhiyueModel());
            articleViewTask.execute();
        }
    }

    /**
     * Records an article's view; track and trackArticleView are the names that the lists use.
     */
    public static void track(ArticleViewTask.ViewArticleParams arg) {
        runTask(arg);
    }

    public static void trackArticleView(ArticleViewTask.ViewArticleParams arg) {
        track(arg);
    }

    /**
     * Clip-view counterpart of the article overload; a null info object is ignored.
     */
    public static void runTask(ViewClipTask.ClipViewInfo para) {
        if (para != null) {
            ViewClipTask viewClipTask = new ViewClipTask(para, ZhiyueApplication.getInstance().getZhiyueModel());
            viewClipTask.execute();
        }
    }

    /**
     * 更新上传Action数据参数，为调用其它上传数据方法做准备
     *
     * @param param 待更新的参数
     * @return 更新后的参数，param为空时返回null
     */
    public static LoginRequest upDataTraceAction(LoginRequest param) {
        // Lets the model's trace action manager refresh the stamp on param and returns whatever
        // that call gives back. A null param gives null without touching the model.
        LoginRequest resLokinReq = null;
        if (param != null) {
            ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
            resLokinReq = model.getTraceActionManager().upDataTraceActionStamp(param);
        }
        return resLokinReq;
    }

    /**
     * 更新时间戳后提交action记录
     */
    public static void submitTraceAction(LoginRequest param) {
        if (param != null) {
            // The task sends the object returned by the stamp update, which need not be the one
            // passed in.
            param = upDataTraceAction(param);
            TraceActionTask task = new TraceActionTask(param, ZhiyueApplication.getInstance().getZhiyueModel());
            task.execute();
        }
    }

    /**
     * 直接提交Action数据，不更新时间戳
     */
    public static void submitTraceActionNow(LoginRequest param) {
        if (param != null) {
            TraceActionTask task = new TraceActionTask(param, ZhiyueApplication.getInstance().getZhiyueModel());
            task.execute();
        }
    }

    public static void feedView(final String feedType, final String feedTarget, final String type,
                                final String id, final String action) {
        // Runs in the background through FeedViewTask, with no callback and no checks on the
        // arguments.
        new FeedViewTask(feedType, feedTarget, type, id, action).execute();

    }

    /**
     * Records a tap on a feed item at its position.
     */
    public static void trackFeedClick(String feedId, int position, String type, String id, String action) {
        // The position goes into the feed target slot as its decimal string, so position 3 is sent
        // as "3".
        feedView(feedId, String.valueOf(position), type, id, action);
    }

    /**
     * 主动打开会话
     */
    public static void openTalk(final String targetId, final String toUid) {
        openTalkWithType(targetId, toUid, null);
    }

    /**
     * 主动打开会话，会话类型不传给服务端
     */
    public static void openTalkWithType(final String targetId, final String toUid, final String talkType) {
        String talkExtra = "";
        // The talkType argument is not forwarded; null and an empty extra are passed on instead.
        openTalkWithTarget(targetId, toUid, null, talkExtra);
    }

    /**
     * 主动打开会话
     */
    public static void openTalkWithTarget(final String targetId, final String toUid, final String talkType, final String talkExtra) {
        // Nothing is sent while the model is null. Otherwise the user id is read now, on the
        // calling thread, and handed to the task.
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model != null) {
            String userId = model.getUserId();
            new OpenTalkTask(userId, targetId, toUid, talkType, talkExtra).execute();
        }

    }
}
