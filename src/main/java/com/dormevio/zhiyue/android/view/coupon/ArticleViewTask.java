/*
 * Builds article-view reports and sends each one to ZhiyueModel.viewArticle from an AsyncTask.
 * Callers pick an of* factory, most of which fix a short type code and a source string. Every
 * factory ends in the nine-argument ViewArticleParams constructor. That constructor takes the task
 * from a sticky PushTaskParams event when none is passed and, unless the detail is "video",
 * overwrites the static lastRecord, which ofCached later replays with a new detail. The cat*,
 * from, statInfo and productTypeOf helpers turn article data or codes into an ArticleCatType, and
 * the enums hold the fixed source values that the factories send.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.SellItem;
import com.dormevio.zhiyue.android.model.ref.PushTaskParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleMeta;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * Each instance sends one report, built once and passed in, and ends with a status code; nothing
 * is sent until execute is called.
 */
public class ArticleViewTask extends AsyncTask<Void, Void, Integer> {

    /**
     * A snapshot of the last non-video report that was built. ofCached reads and changes it to
     * rebuild a report when only the detail is known.
     */
    public static class ViewRecord implements Serializable {

        public String type;

        public String source;

        public String articleId;

        public ArticleCatType catType;

        public ArticleSubType subType;

        public String areaId;

        public String detail;

        public int position;

        public String task;

        public ViewRecord(String type, String source, String articleId, ArticleCatType catType, ArticleSubType subType,
                String areaId, String detail, int position, String task) {
            this.type = type;
            this.source = source;
            this.articleId = articleId;
            this.catType = catType;
            this.subType = subType;
            this.areaId = areaId;
            this.detail = detail;
            this.position = position;
            this.task = task;
        }

    }

    /**
     * Every shorter constructor delegates, directly or through another, to the nine-argument one,
     * so the task lookup and the lastRecord update happen for each instance.
     */
    public static class ViewArticleParams implements Serializable {

        /** 来源小类型 */
        public String type;

        /** 来源 */
        public String source;

        /** 文章id */
        public String articleId;

        /** 位置 */
        public int position;

        /** 文章类型，如果有 */
        public ArticleCatType catType;

        /** 文章子类型，如果有 */
        public ArticleSubType subType;

        /** 详情页来源 */
        public String detail;

        public String areaId;

        public String task;

        /**
         * Passes empty areaId and task, so the task always comes from popPendingTask for this
         * articleId.
         */
        public ViewArticleParams(String type, String source, String articleId, int position, ArticleCatType catType,
                ArticleSubType subType, String detail) {
            this(type, source, articleId, position, catType, subType, detail, "", "");
        }

        public ViewArticleParams(String type, String source, String articleId, int position, ArticleCatType catType,
                ArticleSubType subType, String detail, String areaId, String task) {
            this.type = type;
            this.source = source;
            this.articleId = articleId;
            this.position = position;
            this.catType = catType;
            this.subType = subType;
            this.detail = detail;
            this.areaId = areaId;
            // Logs the task argument as passed, before any pending push task is looked up.
            LogUtils.logDebug(LOG_TAG, "ViewArticleStamp articleId : " + articleId + "    task : " + task);
            // A blank task falls back to a pending push task, which consumes that push event when
            // its kind equals articleId.
            if (StringUtils.isNotBlank(task)) {
                this.task = task;
            } else {
                this.task = popPendingTask(articleId);
            }
            // Reports with detail "video" are not recorded, so a later ofCached replays the last
            // non-video report instead.
            if (!"video".equals(detail))
                lastRecord = new ViewRecord(type, source, articleId, catType, subType, areaId, detail, position,
                        this.task);
        }

        /**
         * Uses the UNKNOW subtype, an empty detail and an empty task, so the task again comes from
         * popPendingTask.
         */
        public ViewArticleParams(String type, String source, String articleId, int position, ArticleCatType catType,
                String areaId) {
            this(type, source, articleId, position, catType, ArticleSubType.UNKNOW, "", areaId, "");
        }

        /**
         * Same as the previous constructor, but the category is also UNKNOW.
         */
        public ViewArticleParams(String type, String source, String articleId, int position, String areaId) {
            this(type, source, articleId, position, ArticleCatType.UNKNOW, ArticleSubType.UNKNOW, "", areaId, "");
        }

        /**
         * Goes through the seven-argument constructor, so areaId ends up "" rather than null.
         */
        public ViewArticleParams(String type, String source, String articleId, int position, ArticleCatType catType) {
            this(type, source, articleId, position, catType, ArticleSubType.UNKNOW, "");
        }

        public ViewArticleParams(String type, String source, String articleId, int position) {
            this(type, source, articleId, position, ArticleCatType.UNKNOW);
        }
    }

    // Returns the task of the pending push for this article and consumes it, or "" if there is none.
    public static String popPendingTask(String articleId) {
        try {
            LogUtils.logDebug(LOG_TAG, "getTask articleId : " + articleId);
            if (StringUtils.isBlank(articleId)) {
                LogUtils.logDebug(LOG_TAG, "getTask articleId is Blank");
                return "";
            }

            // The push context is a sticky EventBus event, so it stays available after it was
            // posted until something removes it.
            PushTaskParams pushTaskParams = EventBus.getDefault().getStickyEvent(PushTaskParams.class);
            if (pushTaskParams == null) {
                LogUtils.logDebug(LOG_TAG, "getTask pushTaskParameters is null");
                return "";
            }

            String task = pushTaskParams.getTask();
            LogUtils.logDebug(LOG_TAG, "getTask  aId : " + pushTaskParams.getKind() + "   type: " + pushTaskParams.getType() + "    task: " + task);
            // A push whose kind names another article stays in place for a later view of that
            // article.
            if (articleId.equals(pushTaskParams.getKind())) {
                // Removing it here means only the first view of the pushed article carries the
                // task; later views of the same article get "".
                EventBus.getDefault().removeStickyEvent(PushTaskParams.class);
                return task;
            }
        } catch (Exception e) {
            // Any failure, including a null kind or task, is logged and ends in the empty-string
            // result below.
            LogUtils.logErrorWithTrace(LOG_TAG, "getTask error ", e);
        }
        return "";
    }

    private static final String LOG_TAG = "ViewArticleCommiter";

    /**
     * Type "c" with a caller-given source string.
     */
    public static ViewArticleParams ofCommon(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("c", source, articleId, position, catType);
    }

    /**
     * Type "c" with the source taken from a ViewOrigin value.
     */
    public static ViewArticleParams ofAppSource(ViewOrigin appSource, String articleId, int position,
            ArticleCatType catType) {
        return new ViewArticleParams("c", appSource.getValue(), articleId, position, catType);
    }

    /**
     * Goes to the six-argument constructor, so its last argument is stored as areaId, with subtype
     * UNKNOW and an empty detail.
     */
    public static ViewArticleParams ofDetailOther(String source, String articleId, int position, ArticleCatType catType,
            String type) {
        return new ViewArticleParams("c", source, articleId, position, catType, type);
    }

    /**
     * Type "t"; ofAppSourceTab below differs only in taking the source from a ViewOrigin.
     */
    public static ViewArticleParams ofTab(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("t", source, articleId, position, catType);
    }

    public static ViewArticleParams ofAppSourceTab(ViewOrigin appSource, String articleId, int position,
            ArticleCatType catType) {
        return new ViewArticleParams("t", appSource.getValue(), articleId, position, catType);
    }

    /**
     * Type "t" with an explicit detail and subtype UNKNOW.
     */
    public static ViewArticleParams ofTabDetail(String source, String articleId, int position, ArticleCatType catType,
            String detail) {
        return new ViewArticleParams("t", source, articleId, position, catType, ArticleSubType.UNKNOW, detail);
    }

    /**
     * Type "h" with a free source; ofChannel sends the same type with a ViewArea value.
     */
    public static ViewArticleParams ofHome(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("h", source, articleId, position, catType);
    }

    public static ViewArticleParams ofChannel(ViewArea area, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("h", area.getValue(), articleId, position, catType);
    }

    /**
     * Type "o" with a ViewEntrance value as source; ofEntranceSimple below fixes the position at
     * 0.
     */
    public static ViewArticleParams ofEntrance(ViewEntrance entrance, String articleId, int position,
            ArticleCatType catType) {
        return new ViewArticleParams("o", entrance.getValue(), articleId, position, catType);
    }

    public static ViewArticleParams ofEntranceSimple(ViewEntrance entrance, String articleId, ArticleCatType catType) {
        return new ViewArticleParams("o", entrance.getValue(), articleId, 0, catType);
    }

    /**
     * Type "g" with a ViewChannel value and position 0.
     */
    public static ViewArticleParams ofViewChannel(ViewChannel channel, String articleId, ArticleCatType catType) {
        return new ViewArticleParams("g", channel.getValue(), articleId, 0, catType);
    }

    /**
     * Type "r" with a caller-given source.
     */
    public static ViewArticleParams ofRecommend(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("r", source, articleId, position, catType);
    }

    /**
     * Type "a", with the source built from the id list.
     */
    public static ViewArticleParams ofIdList(List<String> ids, String articleId, int position, ArticleCatType catType) {
        String source = "";
        // Joins the ids with commas and no spaces, so ["5","8"] gives "5,8". A null or empty list
        // gives "0" instead of "".
        if (ids != null && ids.size() > 0) {
            boolean first = true;
            for (String id : ids) {
                if (!first)
                    source += ",";
                source += id;
                first = false;
            }
        } else {
            source = "0";
        }
        return new ViewArticleParams("a", source, articleId, position, catType);
    }

    /**
     * Type "a" with the source from an ArticleSortType value, for example "-2" for NEW.
     */
    public static ViewArticleParams ofSortType(ArticleSortType sortType, String articleId, int position,
            ArticleCatType catType) {
        return new ViewArticleParams("a", sortType.getValue(), articleId, position, catType);
    }

    /**
     * Type "c" with position 0.
     */
    public static ViewArticleParams ofSimple(String source, String articleId, ArticleCatType catType) {
        return new ViewArticleParams("c", source, articleId, 0, catType);
    }

    public static ViewArticleParams ofLink(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("l", source, articleId, position, catType);
    }

    /**
     * The ArticleViewSource value becomes the position, so ARTICLE_LINK gives position 10014.
     * These are the positions ofCached keeps.
     */
    public static ViewArticleParams ofLocation(String source, String articleId, ArticleViewSource SourceType) {
        return new ViewArticleParams("l", source, articleId, SourceType.getValue());
    }

    /**
     * Same as ofLocation but with a detail; the category and subtype are UNKNOW.
     */
    public static ViewArticleParams ofLocationDetail(String source, String articleId, ArticleViewSource SourceType,
            String detailSource) {
        return new ViewArticleParams("l", source, articleId, SourceType.getValue(), ArticleCatType.UNKNOW,
                ArticleSubType.UNKNOW, detailSource);
    }

    /**
     * Type "c" with subtype SECOND_HAND.
     */
    public static ViewArticleParams ofSecondHand(String source, String articleId, int position, ArticleCatType catType,
            String detail) {
        return new ViewArticleParams("c", source, articleId, position, catType, ArticleSubType.SECOND_HAND, detail);
    }

    /**
     * Type "g" with subtype SECOND_HAND and an explicit detail.
     */
    public static ViewArticleParams ofGroup(String source, String articleId, int position, ArticleCatType catType,
            String detail) {
        return new ViewArticleParams("g", source, articleId, position, catType, ArticleSubType.SECOND_HAND, detail);
    }

    /**
     * Type "t" with subtype SECOND_HAND and an explicit detail.
     */
    public static ViewArticleParams ofTopic(String source, String articleId, int position, ArticleCatType catType,
            String detail) {
        return new ViewArticleParams("t", source, articleId, position, catType, ArticleSubType.SECOND_HAND, detail);
    }

    /**
     * Type "a" with a free source string, unlike ofIdList and ofSortType.
     */
    public static ViewArticleParams ofAlbum(String source, String articleId, int position, ArticleCatType catType) {
        return new ViewArticleParams("a", source, articleId, position, catType);
    }

    /**
     * The source parameter fills the articleId slot, and the source sent is the CHATT_MSG value. A
     * non-blank task is kept as given, so popPendingTask is only used when it is blank.
     */
    public static ViewArticleParams ofChatMessage(String source, int position, String task) {
        return new ViewArticleParams("m", ViewOrigin.CHATT_MSG.getValue(), source, position, ArticleCatType.UNKNOW,
                ArticleSubType.UNKNOW, "", "", task);
    }

    /**
     * Same as ofChatMessage, with position 0 and a detail.
     */
    public static ViewArticleParams ofChatMessageDetail(String source, String detail, String task) {
        return new ViewArticleParams("m", ViewOrigin.CHATT_MSG.getValue(), source, 0, ArticleCatType.UNKNOW,
                ArticleSubType.UNKNOW, detail, "", task);
    }

    /**
     * Type "d" with subtype SECOND_HAND, position 0 and category UNKNOW.
     */
    public static ViewArticleParams ofSecondHandDetail(String source, String articleId, String detail) {
        return new ViewArticleParams("d", source, articleId, 0, ArticleCatType.UNKNOW, ArticleSubType.SECOND_HAND,
                detail);
    }

    /**
     * Type "sp" with the SPLASH entrance value as source and position 0.
     */
    public static ViewArticleParams ofSplash(String articleId, String detail) {
        return new ViewArticleParams("sp", ViewEntrance.SPLASH.getValue(), articleId, 0, ArticleCatType.UNKNOW,
                ArticleSubType.UNKNOW, detail);
    }

    /**
     * Type "sj" with category and subtype UNKNOW.
     */
    public static ViewArticleParams ofSecondHandList(String source, String articleId, int positon, String detail) {
        return new ViewArticleParams("sj", source, articleId, positon, ArticleCatType.UNKNOW, ArticleSubType.UNKNOW,
                detail);
    }

    /**
     * Type "js", built like ofSecondHandList.
     */
    public static ViewArticleParams ofJobList(String source, String articleId, int positon, String detail) {
        return new ViewArticleParams("js", source, articleId, positon, ArticleCatType.UNKNOW, ArticleSubType.UNKNOW,
                detail);
    }

    /**
     * Type "p" with the PUSH value as source and position 0. The task comes from the matching
     * sticky push event, if there is one.
     */
    public static ViewArticleParams ofPush(String articleId) {
        return new ViewArticleParams("p", ViewPushType.PUSH.getValue(), articleId, 0, ArticleCatType.UNKNOW);
    }

    /**
     * When lastRecord already exists, the articleId, position and catType arguments are ignored;
     * source is used only if the recorded one is empty, and only detail always comes from the
     * caller.
     */
    public static ViewArticleParams ofCached(String source, String articleId, int position, ArticleCatType catType,
            String detail) {
        // With no earlier report, the arguments are recorded as a type "c" report, so the result
        // then just reflects them.
        if (lastRecord == null) {
            lastRecord = new ViewRecord("c", source, articleId, catType, ArticleSubType.UNKNOW, "", detail, position,
                    "");
        }
        // Changes the shared record in place, so the filled source stays in lastRecord.
        if (TextUtils.isEmpty(lastRecord.source)) {
            lastRecord.source = source;
        }
        // Only the in-article source positions (ArticleViewSource values) are kept.
        if (lastRecord.position == 10013 || lastRecord.position == 10014 || lastRecord.position == 10015
                || lastRecord.position == 10016) {

        } else {
            // Any other position becomes 0. For example, a recorded position 3 is replayed as 0,
            // while 10015 is kept.
            lastRecord.position = 0;
        }

        // The seven-argument constructor passes an empty task and areaId. So the recorded task and
        // areaId are not replayed: the task is looked up again with popPendingTask, and the new
        // instance overwrites lastRecord unless the detail is "video".
        return new ViewArticleParams(lastRecord.type, lastRecord.source, lastRecord.articleId, lastRecord.position,
                lastRecord.catType, lastRecord.subType, detail);
    }

    /**
     * The type is caller-chosen, position is 0, and the detail "video" keeps this report out of
     * lastRecord.
     */
    public static ViewArticleParams ofVideo(String type, ViewEntrance entrance, String articleId,
            ArticleCatType catType) {
        return new ViewArticleParams(type, entrance.getValue(), articleId, 0, catType, ArticleSubType.UNKNOW, "video");
    }

    /**
     * Turns name/value pairs into a JSON object string. A null list, an empty list or any failure
     * gives "".
     */
    public static String encodeParams(List<NameValuePair> params) {
        String subType = "";
        try {
            if (params != null && params.size() > 0) {
                // A TreeMap sorts keys alphabetically, so the output order does not depend on the
                // list order; a repeated name keeps its last value.
                TreeMap<String, String> subInfos = new TreeMap<String, String>();
                for (NameValuePair param : params) {
                    subInfos.put(param.getName(), param.getValue());
                }
                subType = JsonWriter.toJson(subInfos);
            }
        } catch (Exception e) {
        }
        return subType;
    }

    /**
     * Maps a product code: 2 gives PRODUCT_GROUPBUY (value 6), 1 gives PRODUCT_DISCOUNT (value 5),
     * and any other number gives PRODUCT. These codes are numbered differently from catOfCode's.
     */
    public static ArticleCatType productTypeOf(int type) {
        ArticleCatType catType = ArticleCatType.PRODUCT;

        if (type == 2)
            catType = ArticleCatType.PRODUCT_GROUPBUY;
        else if (type == 1)
            catType = ArticleCatType.PRODUCT_DISCOUNT;

        return catType;
    }

    /**
     * A null article gives UNKNOW; otherwise the category comes from its cat code and sell item.
     */
    public static ArticleCatType catOfBvo(ArticleBvo article) {
        ArticleCatType catType = ArticleCatType.UNKNOW;
        if (article != null)
            catType = catOfCode(article.getCat(), article.getSellItem());
        return catType;
    }

    /**
     * Same mapping as catOfBvo, for an ArticleMeta.
     */
    public static ArticleCatType catOfMeta(ArticleMeta article) {
        ArticleCatType catType = ArticleCatType.UNKNOW;
        if (article != null)
            catType = catOfCode(article.getCat(), article.getSellItem());
        return catType;
    }

    /**
     * The kind of a built article, for its view record; from, statInfo and detailStatInfo are the
     * names that the lists use.
     */
    public static ArticleCatType from(ArticleMeta article) {
        return catOfMeta(article);
    }

    /**
     * Same result as from and catOfMeta.
     */
    public static ArticleCatType statInfo(ArticleMeta article) {
        return catOfMeta(article);
    }

    /**
     * Same result as catOfBvo.
     */
    public static ArticleCatType detailStatInfo(ArticleBvo article) {
        return catOfBvo(article);
    }

    /**
     * Same body as catOfBvo.
     */
    public static ArticleCatType catOfBvoShop(ArticleBvo article) {
        ArticleCatType catType = ArticleCatType.UNKNOW;
        if (article != null)
            catType = catOfCode(article.getCat(), article.getSellItem());
        return catType;
    }

    /**
     * Codes 0 to 7, 9 and 12 map to the ArticleCatType whose value equals the code. Any other
     * code, such as 8 or 10, stays UNKNOW, so SHOP is reached only through the sell item and
     * CALL_SERVICE is never returned.
     */
    private static ArticleCatType catOfCode(int cat, SellItem sellItem) {
        ArticleCatType catType = ArticleCatType.UNKNOW;
        switch (cat) {
        case 0: {
            catType = ArticleCatType.NORMAL;
            break;
        }
        case 1: {
            catType = ArticleCatType.PRODUCT;
            break;
        }
        case 2: {
            catType = ArticleCatType.COUPON;
            break;
        }
        case 3: {
            catType = ArticleCatType.COUPON_INST;
            break;
        }
        case 4: {
            catType = ArticleCatType.ISSUE;
            break;
        }
        case 5: {
            catType = ArticleCatType.PRODUCT_DISCOUNT;
            break;
        }
        case 6: {
            catType = ArticleCatType.PRODUCT_GROUPBUY;
            break;
        }
        case 7: {
            catType = ArticleCatType.GRAB;
            break;
        }
        case 9: {
            catType = ArticleCatType.SECOND_HAND;
            break;
        }
        case 12:
            catType = ArticleCatType.HELP;
            break;
        }
        // A sell item overrides the code, so cat 2 with a non-null SellItem gives SHOP, not
        // COUPON.
        if (sellItem != null) {
            catType = ArticleCatType.SHOP;
        }
        return catType;
    }

    /**
     * Source strings for ofAppSource, ofAppSourceTab and the chat-message factories.
     */
    public enum ViewOrigin {

        HOME_PAGE("103"),

        FEED("1001"),

        CHATT_MSG("1005"),

        MY_HELP("10030");

        private String value;

        ViewOrigin(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Positions used as in-article sources; ofLocation sends them as the position, and ofCached
     * keeps only these.
     */
    public enum ArticleViewSource {

        ARTICLE_RECOMMEND(10013),

        ARTICLE_LINK(10014),

        ARTICLE_ADVERT(10015),

        ARTICLE_OTHERS(10016);

        private int value;

        ArticleViewSource(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Source strings for ofChannel.
     */
    public enum ViewArea {

        HOME_PAGE("100"),

        STREET("101"),

        GROUP("102"),

        SERVICE("1026");

        private String value;

        ViewArea(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Source strings for ofViewChannel; some values match ViewOrigin's.
     */
    public enum ViewChannel {

        HOME_PAGE("103"),

        FEED("1001"),

        MENU_ITEM("1004");

        private String value;

        ViewChannel(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Source strings for ofEntrance, ofEntranceSimple, ofVideo and ofSplash.
     */
    public enum ViewEntrance {

        MESSAGE_NOTICE("10000"),

        MY_POST("10001"),

        MY_COMMENT("10002"),

        MY_LIKE("10003"),

        MY_CONTRIB("10004"),

        VIPCENTER_OTHER("10005"),

        USER_POST("10006"),

        USER_COMMENT("10007"),

        USER_LIKE("10008"),

        USER_CONTRIB("10009"),

        USER_GROUP("10010"),

        USER_SHOP("10011"),

        USER_INFO_OTHERS("10012"),

        SQUARE_ADVERT("10017"),

        OLD_CONTRIB("10018"),

        USER_ACTIVITYS("10019"),

        SUBJECT_ARTICLE("10021"),

        PROFILEAD("10022"),

        TRENDINGLIST("10023"),

        ARTICLEPOSTLIST("10024"),

        MY_SECONDHAND("10025"),

        TABLOID_ARTICLE("10026"),

        MLINK("10027"),

        INDEX_AD("10028"),

        FLOAT_FIX_ICON("10029"),

        MESSAGE_SUBJECT("10031"),

        KEYWORD_FEED("10032"),

        JOB_RECOMMEND("10033"),

        PINCHE_RECOMMEND("10034"),

        SPLASH("105");

        private String value;

        ViewEntrance(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Source string for ofPush.
     */
    public enum ViewPushType {

        PUSH("10020");

        private String value;

        ViewPushType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Source strings for ofSortType.
     */
    public enum ArticleSortType {

        HOME_PAGE("0"),

        TIMES("-1"),

        NEW("-2");

        private String value;

        ArticleSortType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Its value is sent as the subtype number in doInBackground.
     */
    public enum ArticleSubType implements Serializable {

        UNKNOW(-1),

        SECOND_HAND(9);

        private int value;

        ArticleSubType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Its value is sent as the category number in doInBackground.
     */
    public enum ArticleCatType implements Serializable {

        UNKNOW(-1),

        NORMAL(0),

        PRODUCT(1),

        COUPON(2),

        COUPON_INST(3),

        ISSUE(4),

        PRODUCT_DISCOUNT(5),

        PRODUCT_GROUPBUY(6),

        GRAB(7),

        SHOP(8),

        SECOND_HAND(9),

        CALL_SERVICE(10),

        HELP(12);

        private int value;

        ArticleCatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * One shared record for the whole process. It is overwritten by each non-video
     * ViewArticleParams built on any thread and changed in place by ofCached.
     */
    public static ViewRecord lastRecord;

    final ViewArticleParams params;

    final ZhiyueModel zhiyueModel;

    public ArticleViewTask(ViewArticleParams params, ZhiyueModel zhiyueModel) {
        this.params = params;
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    protected Integer doInBackground(Void... unused) {
        int result = 0;
        try {
            // Each field is passed straight through, so catType and subType must be non-null. The
            // fourth argument is always "".
            zhiyueModel.viewArticle(params.type, params.source, params.articleId, "", params.position,
                    params.catType.getValue(), params.subType.getValue(), params.detail, params.areaId, params.task);
        } catch (HttpException e) {
            // Returns 0 on success, -1 on an HttpException and -2 on an ApiException; any other
            // exception is not caught here.
            result = -1;
        } catch (ApiException e) {
            result = -2;
        }
        return result;
    }
}
