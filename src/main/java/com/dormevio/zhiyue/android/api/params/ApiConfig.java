/*
 * Builds the backend's URLs from the host settings in UserPreferences: the API prefix, each
 * endpoint's full path, and image URLs with optional size parameters. The hosts are read from the
 * application's preferences on every call, so a changed host applies to the next URL without
 * rebuilding anything. ApiEndpoint derives its relative path once from the constant's name, and
 * getPath puts the current prefix in front of it. The image methods share one path: the sized form
 * first builds the plain URL, then appends width and height.
 */
package com.dormevio.zhiyue.android.api.params;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;

/**
 * Where the backend is: the code's default hosts (UserPreferences falls back on them after its
 * own setting and the mainServer resource), the API prefix built from the host setting, the
 * endpoints, and the image URLs.
 */
public class ApiConfig {

    public static String host = "";
    public static String backupHost = "";
    public static String imageHost = "";
    public static String pluginsHost = "";
    public static String hostQueryUrl = "";

    /** Pages of the app's site, on the API host (the in-app browser resolves them). */
    public static final String PRIVACY_POLICY_URL = "page/privacyPolicy";
    public static final String USER_PROTOCOL_URL = "page/userProtocol";
    public static final String CHILDREN_PRIVACY_URL = "page/childrenPrivacy";

    /**
     * An endpoint of the API; its path follows from its name: MEMBER_SEND_SMS is member/sendSms.
     */
    public enum ApiEndpoint {
        APP_ACTIVE, APP_BOOT, APP_CLIPS, APP_PRIVACY_POLICY_UPLOAD, APP_SCORE_RULES, APP_STARTUP, APP_VERSION,
        AREA_FEED,
        ARTICLE_ACCEPT_COMMENT, ARTICLE_AGREE_USERS, ARTICLE_AUDIO_COMMENT, ARTICLE_COMMENT, ARTICLE_COMMENTS,
        ARTICLE_COMMENT_REPLIES, ARTICLE_DETAIL, ARTICLE_DISLIKE, ARTICLE_EDIT_TEXT, ARTICLE_INFORM, ARTICLE_INFORM_REASONS,
        ARTICLE_LIKE, ARTICLE_LIKE_COMMENT, ARTICLE_REMOVE_COMMENT, ARTICLE_REMOVE_ITEM, ARTICLE_RESET,
        ARTICLE_TRADE,
        CATEGORY_FOLLOW, CATEGORY_FOLLOWING, CATEGORY_ITEMS,
        CLIP_CARDS, CLIP_CORPORATE, CLIP_GRID, CLIP_MIX_FEED, CLIP_PAGE, CLIP_PORTAL_ITEMS,
        CORPORATE_DOWNLEVEL, CORPORATE_UPDATE, CORPORATE_UPLEVEL,
        CONTRIB_BLOCK, CONTRIB_BLOCKED_USERS, CONTRIB_LIST, CONTRIB_MESSAGES, CONTRIB_REMOVE_BLOCK,
        COUPON_CLIPS, COUPON_GET_FOR_CUSTOMER, COUPON_INFO, COUPON_LIST, COUPON_MY_LIST, COUPON_PREVIEW,
        COUPON_REMOVE_FOR_CUSTOMER, COUPON_REMOVE_ITEM, COUPON_SUBMIT, COUPON_UPDATE, COUPON_UPDATE_PARAM,
        COUPON_VERIFY,
        FEED_MY_LIKED, FEED_USER, FEED_USER_DATA,
        IMAGE_UPLOAD,
        JIAOYOU_USER, JOB_RESUME, JOB_RESUME_SAVE, LOG_UPLOAD,
        MEMBER_BIND, MEMBER_CHANGE_PHONE, MEMBER_CHECK, MEMBER_CHECK_PHONE, MEMBER_CHG_PWD,
        MEMBER_CODE_LOGIN, MEMBER_CONFIRM, MEMBER_CREATE, MEMBER_FLASH_LOGIN, MEMBER_GROUP_NOTICE,
        MEMBER_LOGIN, MEMBER_LOGOUT, MEMBER_SEND_SMS, MEMBER_SET_PWD, MEMBER_VERIFY,
        MESSAGE_GROUP, MESSAGE_LIST, MESSAGE_READ, MESSAGE_UNREAD,
        MP_APPLY, MP_DELETE, MP_GROUP, MP_MEMBERS, MP_POST_IMAGE_MESSAGE, MP_SET_PUSH_URL,
        ORDER_ITEMS, ORDER_JOIN_MEMBER, ORDER_OPEN_MEMBER, ORDER_PRODUCT_CREATE, ORDER_PRODUCT_PIN, ORDER_PRODUCT_REMOVE,
        ORDER_REMOVE_ITEM, ORDER_REMOVE_MEMBER, ORDER_STATUS, ORDER_STATUS_NAMES,
        PAY_APP_PAY, PAY_PAY, PAY_PAY_INFO, PAY_REPORT_PAY_RESULT,
        PAY_RECHARGE, PAY_RED_PACKET, PAY_WALLET,
        PUSH_COMMIT_TOKEN,
        REGION_BIGCITY_AREA,
        REGION_FIRST_LEVEL_AREA, REGION_LOCATE, REGION_PORTALS, PORTAL_SET_APP, APP_MATCH_APP, APP_SELECT_APP,
        SEARCH_ARTICLES, SEARCH_EXPERTS, SEARCH_EXPERT_SUGGEST, SEARCH_HOT_KEYWORDS, SEARCH_SQUARE, SEARCH_SUGGEST,
        SEARCH_USERS,
        SERVICE_ADDRESSES, SERVICE_ADDRESS_CREATE, SERVICE_ADDRESS_DEFAULT, SERVICE_ADDRESS_DELETE,
        SERVICE_ADDRESS_UPDATE, SERVICE_CAN_FAVOR, SERVICE_CATEGORIES, SERVICE_DO_FAVOR, SERVICE_FAVORS,
        SERVICE_FAVORS_INVALID, SERVICE_IN_ORDER, SERVICE_IN_ORDERS, SERVICE_ORDER, SERVICE_ORDERS,
        SERVICE_ORDER_CANCEL, SERVICE_ORDER_CREATE, SERVICE_ORDER_STATUS, SERVICE_PRODUCT, SERVICE_PRODUCTS,
        SERVICE_PRODUCT_CREATE, SERVICE_PRODUCT_DELETE, SERVICE_PRODUCT_MODIFY, SERVICE_PROVIDER,
        SERVICE_PROVIDER_MODIFY, SERVICE_REGIONS, SERVICE_REVIEW_POST, SERVICE_TOKEN, SERVICE_UNDO_FAVOR,
        GRAB_ARTICLE, JIAOYOU_INFO, JIAOYOU_SAVE, JOB_CATEGORY,
        SHARE_APP, SHARE_APP_INFO, SHARE_ARTICLE, SHARE_COUPON, SHARE_USER,
        SP_CATS, SP_ITEMS, SP_LIKE, SP_LIKED, SP_STATUS_MAP, SP_UNLIKE,
        SUBJECT_DETAIL, SUBJECT_JOIN_USERS,
        SUBJECT_FOLLOW, SUBJECT_FOLLOWS, SUBJECT_HEAD, SUBJECT_ITEMS, SUBJECT_LIST, SUBJECT_TOPICS, SUBJECT_UNFOLLOW,
        ARTICLE_CLIP, ARTICLE_RESOLVE_URL, ARTICLE_SAVE, HELP_REPLIED, HELP_TAGS, HELP_WAITING, PC_INFO, PC_RECOMMEND_ITEM, PC_SAVE_INFO,
        TICKET_ADD_CLERK, TICKET_BUSINESS_VERIFY, TICKET_BUY, TICKET_CLERKS, TICKET_CONFIRM, TICKET_CORPORATE_LIST,
        TICKET_CREATE, TICKET_EDIT_INFO, TICKET_GET, TICKET_MY_LIST, TICKET_OPEN, TICKET_QUERY_SELL, TICKET_RECOMMEND,
        TICKET_REFUND, TICKET_REMOVE_CLERK, TICKET_REPORT_LIST,
        TRACE_ACTION, TRACE_CLICK_COMMIT, TRACE_CPC_STATE, TRACE_FEED_VIEW, TRACE_LBS, TRACE_OPEN_TALK, TRACE_SMS,
        TRACE_USER_CLICK, TRACE_USER_CLICK1, TRACE_USER_CLICK2, TRACE_USER_SHOW, TRACE_VIEW_ARTICLE,
        TRACE_VIEW_CLIP,
        USER_ACTIVITIES, USER_AS_INFO, USER_BIND, USER_BROWSE_RECORDS, USER_COMMIT_SETTING, USER_CONTACT, USER_CONTACT_UPDATE,
        USER_CORPORATE_PROFILE, USER_EXT, USER_FOLLOW, USER_FOLLOWERS, USER_FOLLOWINGS, USER_LIKED_CLIPS,
        USER_LIKED_CLIPS_BY_TAG, USER_ME, USER_NEW_FRIENDS, USER_POSTS, USER_QUERY, USER_REMOVE_NEW_FRIEND, USER_SCORE,
        USER_SIGN, USER_SIGN_LOG, USER_SIGN_LOGS, USER_SUPPLEMENT_SIGN, USER_UNBIND, USER_UNFOLLOW, USER_UPDATE_AVATAR, USER_UPDATE_INFO, USER_UPDATE_SKILL,
        VIDEO_UPLOAD,
        WECHAT_ACCESS_TOKEN, WECHAT_USER_INFO;

        /**
         * Relative path, fixed when the enum is initialized; the host part is added only in
         * getPath.
         */
        private final String path;

        /**
         * Lowercases the name, splits it on underscores, joins the first two words with a slash
         * and appends the rest in camel case. MEMBER_SEND_SMS gives member, send and sms, so
         * member/send plus Sms, that is member/sendSms; TRACE_USER_CLICK1 gives trace/userClick1.
         * Every constant needs at least two words and no empty word. Otherwise words[1] or
         * charAt(0) throws while the enum class is initialized, and every use of ApiEndpoint then
         * fails.
         */
        ApiEndpoint() {
            String[] words = name().toLowerCase().split("_");
            StringBuilder sb = new StringBuilder(words[0]).append('/').append(words[1]);
            for (int i = 2; i < words.length; i++) {
                sb.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
            }
            this.path = sb.toString();
        }

        /**
         * The prefix is fetched on each call, so the result follows the current host setting; for
         * MEMBER_SEND_SMS it is the API prefix followed by member/sendSms.
         */
        public String getPath() {
            return getApiPrefix() + path;
        }
    }

    /**
     * Reaches the preferences through the application singleton, so these methods need the
     * application to have been created first.
     */
    private static UserPreferences preferences() {
        return ZhiyueApplication.getInstance().getUserPreferences();
    }

    /**
     * Plain http scheme, the API host from preferences, and a trailing /api/ to which endpoint
     * paths are appended directly.
     */
    public static String getApiPrefix() {
        return "http://" + preferences().getHost() + "/api/";
    }

    /**
     * Same form as getApiPrefix, but on the backup host setting.
     */
    public static String getBackupApiPrefix() {
        return "http://" + preferences().getBackupHost() + "/api/";
    }

    /**
     * An image's URL from its id (or path); a URL stays as it is. Images come from the image host
     * setting, or from the API host when that is blank.
     */
    public static String getImageUrl(String idOrUrl) {
        // Null or blank input gives an empty string, which the sized form passes through
        // unchanged.
        if (StringUtils.isBlank(idOrUrl)) {
            return "";
        }
        // Absolute http or https URLs come back as they are, with no host or /img/ added.
        if (idOrUrl.startsWith("http://") || idOrUrl.startsWith("https://")) {
            return idOrUrl;
        }
        String imageHostSetting = preferences().getImageHost();
        // A blank image host falls back to the API host, so images then come from the same server
        // as the API.
        String server = StringUtils.isBlank(imageHostSetting) ? preferences().getHost() : imageHostSetting;
        return "http://" + server + "/img/" + idOrUrl;
    }

    /**
     * The image at a width and height (0 leaves that side free).
     */
    public static String getImageUrl(String idOrUrl, int width, int height) {
        String url = getImageUrl(idOrUrl);
        // Nothing is added when the base URL is empty or when neither side is positive.
        if (url.length() == 0 || (width <= 0 && height <= 0)) {
            return url;
        }
        // Uses & when the URL already has a query, otherwise ?; a negative side is sent as 0. For
        // width 200 and height -5 on a URL without a query, the suffix is ?w=200&h=0.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + Math.max(width, 0) + "&h=" + Math.max(height, 0);
    }

    /**
     * Gives the same result as getImageUrl with a size.
     */
    public static String buildImageUrl(String idOrUrl, int width, int height) {
        return getImageUrl(idOrUrl, width, height);
    }

    /**
     * Also gives the same result as getImageUrl with a size; nothing here is specific to
     * thumbnails.
     */
    public static String buildThumbnailUrl(String idOrUrl, int width, int height) {
        return getImageUrl(idOrUrl, width, height);
    }
}
