/*
 * Keeps one app's user settings, flags, counters and cached server values as key/value pairs,
 * reading and writing them through getString, putBoolean, getLong and the other methods inherited
 * from BasePreferences. Most keys start with the appId given to the constructor. Others start with
 * a caller-supplied path, user id, article id or order id, and some are bare constant names, so a
 * setter and its getter agree only when both build the same key string. Each getter supplies a
 * default when nothing is stored, and callers can read that default as "not set yet". Only a few
 * methods go beyond one read or write: the host lookups fall back through several sources, the
 * login-failure counter is tied to the current day, the QQ credentials are filed under the stored
 * user id, and the device id goes through SharedPrefs instead of this store.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own besides appId; every value lives in the backing store, so two
 * instances built with the same appId build identical keys.
 */
public class UserPreferences extends BasePreferences {

    /**
     * Prefix for most keys below; the same value also goes into the name handed to the base
     * constructor as appId + "user".
     */
    private final String appId;

    public UserPreferences(Context context, String appId) {
        super(context, appId + "user");
        this.appId = appId;
    }

    /**
     * The app's name, as its shares and pages name it.
     */
    public String getAppName() {
        // Read from the application singleton, not from this store, so nothing here can change it.
        return ZhiyueApplication.getInstance().getAppName();
    }

    public boolean isDebugMode() {
        return getBoolean(appId + "debugMode", false);
    }

    public void setDebugMode(boolean debugMode) {
        putBoolean(appId + "debugMode", debugMode);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isVipBaned() {
        // A bare key with no appId prefix; the default false means the flag counts as off until
        // something writes true.
        return getBoolean("IS_VIP_BANED", false);
    }

    public void setVipBaned(boolean isVipBaned) {
        putBoolean("IS_VIP_BANED", isVipBaned);
    }

    public void setNeedCheckUpdate(boolean isNeedCheckUpdate) {
        putBoolean(appId + "needCheckUpdate", isNeedCheckUpdate);
    }

    public boolean isNeedCheckUpdate() {
        // Defaults to true, so an update check is wanted until setNeedCheckUpdate(false) has been
        // stored.
        return getBoolean(appId + "needCheckUpdate", true);
    }

    public void removeAppRes(String path) {
        // Keyed by the caller's path plus "APPRES" with no appId, so it removes exactly what
        // getAppRes(path) reads; after removal that getter answers "".
        remove(path + "APPRES");
    }

    public String getAppRes(String path) {
        return getString(path + "APPRES", "");
    }

    public void saveSplash(String splashStore, int splashWidth, int splashHeight, int splashTimeStore) {
        // Writes the four splash values one after another under appId-prefixed keys; each getter
        // below reads its value on its own, with its own default.
        putString(appId + "SPLASH_STORE", splashStore);
        putInt(appId + "SPLASH_WIDTH", splashWidth);
        putInt(appId + "SPLASH_HEIGHT", splashHeight);
        putInt(appId + "SPLASH_TIME_STORE", splashTimeStore);
    }

    public String getSplashStore() {
        return getString(appId + "SPLASH_STORE", "");
    }

    public int getSplashTimeStore() {
        // With no splash saved this answers 4, while width and height answer 0, so a caller can
        // test for a stored size by checking for 0.
        return getInt(appId + "SPLASH_TIME_STORE", 4);
    }

    public int getSplashWidth() {
        return getInt(appId + "SPLASH_WIDTH", 0);
    }

    public int getSplashHeight() {
        return getInt(appId + "SPLASH_HEIGHT", 0);
    }

    public void setSplashLink(String splashLink) {
        putString(appId + "SPLASH_LINK", splashLink);
    }

    public String getSplashLink() {
        return getString(appId + "SPLASH_LINK", "");
    }

    public void setAppClipsExist(boolean clipsExist) {
        putBoolean(appId + "AppClipsExist", clipsExist);
    }

    public String getLocalBuildParam(String path) {
        // Keyed by path plus the fixed suffix "getLocalBuildParam" and answers "" when nothing is
        // stored or after removeLocalBuildParam(path).
        return getString(path + "getLocalBuildParam", "");
    }

    public void removeLocalBuildParam(String path) {
        remove(path + "getLocalBuildParam");
    }

    public void markUsed() {
        final String key = appId + "IsUsed";
        // Stored as the string "true", not as a boolean, so isUsed must read it back with
        // getString.
        putString(key, "true");
    }

    public boolean isUsed() {
        final String key = appId + "IsUsed";
        // Compares the stored text without regard to case: nothing stored gives the default
        // "false" and so false, and after markUsed it gives "true" and so true.
        return getString(key, "false").equalsIgnoreCase("true");
    }

    public void setVip(boolean isVip) {
        final String key = appId + "IsVip";
        putBoolean(key, isVip);
        // Turning VIP off also blanks the stored vipName, so no name from an earlier VIP period is
        // left behind; turning it on leaves the name as it is.
        if (!isVip) {
            final String vipNameKey = appId + "vipName";
            putString(vipNameKey, "");
        }
    }

    public boolean isVip() {
        final String key = appId + "IsVip";
        return getBoolean(key, false);
    }

    public void setLastUpdateTime(String lastUpdateType, String lastUpdateTime) {
        // The key joins appId, the type and a suffix, so appId "a1" with type "feed" gives
        // "a1feedLastUpdateTime", and each type keeps its own time.
        putString(appId + lastUpdateType + "LastUpdateTime", lastUpdateTime);
    }


    public String getLastUpdateTime(String lastUpdateType, String defaultTime) {
        // The caller picks the default, which is returned until setLastUpdateTime has stored a
        // value for the same type.
        return getString(appId + lastUpdateType + "LastUpdateTime", defaultTime);
    }

    public long getTodayActivityCycle() {
        return getLong(appId + "TODAY_ACTIVITY_CYCLE", 0L);
    }

    public void setTodayActivityCycle(long cycle) {
        putLong(appId + "TODAY_ACTIVITY_CYCLE", cycle);
    }

    //通知开着的时间段
    public String getTodayTimeNotifications() {
        return getString(appId + "TODAY_TIME_NOTIFICATIONS", "");
    }

    public void setTodayTimeNotifications(String period) {
        putString(appId + "TODAY_TIME_NOTIFICATIONS", period);
    }

    public void setAutoShareLike(boolean isAutoShareLike) {
        putBoolean(appId + "AutoShareLike", isAutoShareLike);
    }

    public void setDeviceId(Context ctx, String id) {
        // Goes through SharedPrefs.getInstance(ctx) rather than this object's own put methods,
        // with a bare "DeviceId" key; getDeviceId reads the same place.
        SharedPrefs.getInstance(ctx).putString("DeviceId", id);
    }

    /** The MD5 of the device id, kept once the user accepted the privacy policy. */
    public void saveDeviceIdMd5(String deviceIdMd5) {
        putString("DeviceIdMd5", deviceIdMd5);
    }

    public String getDeviceId(Context ctx, String defaultDeviceId) {
        // Returns defaultDeviceId while SharedPrefs holds no "DeviceId" value.
        return SharedPrefs.getInstance(ctx).getString("DeviceId", defaultDeviceId);
    }

    public boolean getAutoShareLike(boolean defaultAutoShareLike) {
        return getBoolean(appId + "AutoShareLike", defaultAutoShareLike);
    }

    public void setArticleFontSize(String scale) {
        putString(appId + "ArticleFontSize", scale);
    }

    public String getArticleFontSize() {
        // The font scale is kept as text, with "100" when nothing is stored; the read mode below
        // is also text and defaults to "1".
        return getString(appId + "ArticleFontSize", "100");
    }

    public void setReadMode(String ReadMode) {
        putString(appId + "ReadMode", ReadMode);
    }

    public String getReadMode() {
        return getString(appId + "ReadMode", "1");
    }

    /**
     * 设置仅在 wifi 连接下加载更多
     * @param isGetMoreByWifi true 只在 wifi 连接下才加载更多
     */
    public void setGetMoreByWifi(boolean isGetMoreByWifi) {
        putBoolean(appId + "GetMoreByWifi", isGetMoreByWifi);
    }

    /** 是否仅在 wifi 连接下加载更多?*/
    public boolean isGetMoreByWifi() {
        // Defaults to true, so loading more happens only on wifi until the user turns this off.
        return getBoolean(appId + "GetMoreByWifi", true);
    }

    /** 视频是否在 wifi 下自动播放 */
    public boolean isVideoAutoPlayEnabled() {
        return getBoolean(appId + "VideoAutoPlay", true);
    }

    /**
     * The share source that the app's own shares (a corporate page, a topic) report.
     */
    public int getShareSource() {
        return getInt(appId + "ShareSource", 0);
    }

    /**
     * When the user's data was last fetched; 0 has it fetched anew.
     */
    public void saveUserTime(String userId, long time) {
        // The key is appId + userId + "UserTime", so each user of each app has a separate fetch
        // time.
        putLong(appId + userId + "UserTime", time);
    }

    public String getScreenBrightness() {
        // Brightness is kept as text, and "50" is what callers get before any value has been set.
        return getString(appId + "ScreenBrightness", "50");
    }

    public void setScreenBrightness(String ScreenBrightness) {
        putString(appId + "ScreenBrightness", ScreenBrightness);
    }

    public String getUserInfo() {
        return getString(appId + "BindUserInfo", "");
    }

    public String getUserContact(String type) {
        // The contact type is appended to the key, so each type keeps a separate entry, and an
        // unknown type answers "".
        return getString(appId + "BindUserContact" + type, "");
    }

    public void setUserContact(String contact, String type) {
        putString(appId + "BindUserContact" + type, contact);
    }

    public boolean removeUserInfo() {
        // Hands back whatever the inherited remove reports for the "BindUserInfo" key.
        return remove(appId + "BindUserInfo");
    }

    //最后一次活跃时间
    public long getLastActiveTime() {
        return getLong(appId + "LastActiveTime", 0L);
    }

    public void setLastActiveTime(long time) {
        putLong(appId + "LastActiveTime", time);
    }

    public void setLastBaiduCidCommitTime(long time) {
        putLong(appId + "LAST_BAIDU_CID_COMMIT_TIME", time);
    }

    public void setLastXiaomiCidCommitTime(long time) {
        putLong(appId + "LAST_XIAOMI_CID_COMMIT_TIME", time);
    }

    public void setLastHuaweiCidCommitTime(long time) {
        putLong(appId + "LAST_HUAWEI_CID_COMMIT_TIME", time);
    }

    public String getLastCid() {
        return getString(appId + "LAST_CID", "");
    }

    public String getLastBaiduCid() {
        return getString(appId + "LAST_BAIDU_CID", "");
    }

    public void setLastBaiduCid(String cid) {
        // A cid that StringUtils.isNotBlank accepts is stored; any other value removes the key, so
        // getLastBaiduCid then answers "". The Xiaomi and Huawei setters below follow the same
        // rule.
        if (StringUtils.isNotBlank(cid))
            putString(appId + "LAST_BAIDU_CID", cid);
        else
            removeValue(appId + "LAST_BAIDU_CID");
    }

    public String getLastXiaomiCid() {
        return getString(appId + "LAST_XIAOMI_CID", "");
    }

    public void setLastXiaomiCid(String cid) {
        if (StringUtils.isNotBlank(cid))
            putString(appId + "LAST_XIAOMI_CID", cid);
        else
            removeValue(appId + "LAST_XIAOMI_CID");
    }

    public String getLastUmengToken() {
        return getString(appId + "LAST_UMENG_TOKEN", "");
    }

    public String getLastHuaweiCid() {
        return getString(appId + "LAST_HUAWEI_CID", "");
    }

    public void setLastHuaweiCid(String cid) {
        if (StringUtils.isNotBlank(cid))
            putString(appId + "LAST_HUAWEI_CID", cid);
        else
            removeValue(appId + "LAST_HUAWEI_CID");
    }

    public int getScoreDayMax() {
        // The default daily limits are 100 for score and 75 for experience, and they apply until
        // the set methods store other values.
        return getInt(appId + "SCORE_DAY_MAX", 100);
    }

    public void setScoreDayMax(int scoreDayMax) {
        putInt(appId + "SCORE_DAY_MAX", scoreDayMax);
    }

    public int getExprDayMax() {
        return getInt(appId + "EXPR_DAY_MAX", 75);
    }

    public void setExprDayMax(int exprDayMax) {
        putInt(appId + "EXPR_DAY_MAX", exprDayMax);
    }


    //每日活跃次数
    public int getTodayActiveTimes() {
        return getInt(appId + "TodayActiveTimes", 0);
    }

    public void setTodayActiveTimes(int times) {
        putInt(appId + "TodayActiveTimes", times);
    }

    public long getTodaySignTime() {
        return getLong(appId + "TODAY_SIGN_TIME", 0L);
    }

    public void setTodaySignTime(long signTime) {
        putLong(appId + "TODAY_SIGN_TIME", signTime);
    }

    public String getPostTargets(String type) {
        return getString(type + "_PostTargets", "");
    }

    public void setPostTargets(String type, String postTarget) {
        putString(type + "_PostTargets", postTarget);
    }

    public int getIsCity() {
        // Defaults to -1 rather than 0, so a caller can tell "never set" apart from a stored 0 or
        // 1; getHomeBanner below uses the same -1 default.
        return getInt(appId + "_ISCITY", -1);
    }

    public void setIsCity(int isCity) {
        putInt(appId + "_ISCITY", isCity);
    }

    public int getOneCity() {
        return getInt(appId + "_ONECITY", 0);
    }

    public void setOneCity(int oneCity) {
        putInt(appId + "_ONECITY", oneCity);
    }

    public int getFeedAbtest() {
        return getInt(appId + "_FEEDABTEST", 0);
    }

    public void setFeedAbtest(int feedAbtest) {
        putInt(appId + "_FEEDABTEST", feedAbtest);
    }

    public String getSearchTip() {
        return getString(appId + "_SEARCHTIP", "");
    }

    public void setSearchTip(String searchTip) {
        putString(appId + "_SEARCHTIP", searchTip);
    }

    public int getHomeBanner() {
        return getInt(appId + "_ISHOMEBANNER", -1);
    }

    public void setHomeBanner(int homeBanner) {
        putInt(appId + "_ISHOMEBANNER", homeBanner);
    }

    public boolean removeAppCount(String path) {
        // Path-keyed, with no appId, and returns the result of the inherited remove;
        // getAppCount(path) reads the same key and answers "" once it is gone.
        return remove(path + "_APPCOUNT");
    }

    public boolean removeModifiedClips(String path) {
        return remove(path + "_MODIFIED_CLIPS");
    }

    public String getAppCount(String path) {
        return getString(path + "_APPCOUNT", "");
    }

    public String getModifiedClips(String path) {
        return getString(path + "_MODIFIED_CLIPS", "");
    }


    /**
     * The flag defaults to false and is keyed by path plus "_USER_LEVEL_UP", so each path keeps a
     * separate level-up flag.
     */
    public boolean isUserLevelUp(String path) {
        return getBoolean(path + "_USER_LEVEL_UP", false);
    }

    public void setUserLevelUp(String path, boolean isLevelUp) {
        putBoolean(path + "_USER_LEVEL_UP", isLevelUp);
    }

    public void setUserDesc(String path, String desc) {
        putString(path + "USER_DESC", desc);
    }

    public String getUserDesc(String path) {
        return getString(path + "USER_DESC", "");
    }

    public void setUserToken(String userToken) {
        // The token, app key and salt below are each kept under an appId-prefixed key and read
        // back as "" until set.
        putString(appId + "USER_TOKEN", userToken);
    }

    public String getUserToken() {
        return getString(appId + "USER_TOKEN", "");
    }

    public void setUserAppKey(String appKey) {
        putString(appId + "USER_APP_KEY", appKey);
    }

    public String getUserAppKey() {
        return getString(appId + "USER_APP_KEY", "");
    }

    public void setUserSalt(String userSalt) {
        putString(appId + "USER_SALT", userSalt);
    }

    public String getUserSalt() {
        return getString(appId + "USER_SALT", "");
    }

    public void setLastPublishClip(String userId, String clipName) {
        // The key holds both appId and userId, so each user of each app remembers a separate last
        // clip.
        putString(appId + userId + "LAST_PUBLISH_CLIP", clipName);
    }

    public String getLastPublishClip(String userId) {
        return getString(appId + userId + "LAST_PUBLISH_CLIP", "");
    }


    public void setLastPublishClipTag(String clipId, String tag) {
        putString(appId + clipId + "LAST_PUBLISH_CLIP_TAG", tag);
    }

    public String getLastPublishClipTag(String clipId) {
        return getString(appId + clipId + "LAST_PUBLISH_CLIP_TAG", "");
    }


    /*
     * notice
     */
    public boolean isNoticeEnabled(String appId, String type) {
        // Uses the appId parameter, which hides the field, so the caller can read the notice
        // settings of any app. Unset types count as enabled.
        return this.getBoolean(appId + "NOTICE_SETTING" + type, true);
    }

    public String getNoticeSettingValue(String appId, String type) {
        // Reads the same key as isNoticeEnabled but as text through get, so an unset type gives ""
        // here.
        return this.get(appId + "NOTICE_SETTING" + type);
    }

    public boolean isNoticeEnabledOrDefault(String appId, String type, Boolean def) {
        return this.getBoolean(appId + "NOTICE_SETTING" + type, def);
    }

    public boolean isJiaoyouGuideSetting() {
        return getBoolean("JIAOYOU_GUIDE_SETTING", true);
    }

    public void incrementJiaoyouGuideCount() {
        // Reads the current count with 0 as the default and writes it back increased by one, so
        // the first call stores 1.
        int count = getInt("JIAOYOU_GUIDE_COUNT", 0);
        putInt("JIAOYOU_GUIDE_COUNT", ++count);
    }

    public int getJiaoyouGuideCount() {
        return getInt("JIAOYOU_GUIDE_COUNT", 0);
    }

    public void setJiaoyouSuperLike() {
        putBoolean("JIAOYOU_SUPER_LIKE", true);
    }

    public boolean isJiaoyouSuperLike() {
        return getBoolean("JIAOYOU_SUPER_LIKE", false);
    }

    public void setJiaoyouSuperClick(String articleId, long time) {
        // Keyed by article id with no appId, so the same article id shares one entry whatever the
        // appId is.
        putLong(articleId + "JIAOYOU_SUPER_CLICK", time);
    }

    public long getJiaoyouSuperClick(String articleId) {
        return getLong(articleId + "JIAOYOU_SUPER_CLICK", 0L);
    }

    public boolean isJiaoyouFirstLike(String articleId) {
        return getBoolean(articleId + "JIAOYOU_FIRST_LIKE", false);
    }

    public void setJiaoyouFirstLike(String articleId) {
        putBoolean(articleId + "JIAOYOU_FIRST_LIKE", true);
    }

    public void setJiaoyouGuideSetting(boolean noticeEnabled) {
        putBoolean("JIAOYOU_GUIDE_SETTING", noticeEnabled);
    }

    public void setNoticeEnabled(String appId, String type, boolean enabled) {
        putBoolean(appId + "NOTICE_SETTING" + type, enabled);
    }

    public void setNoticeSetting(String appId, String type, String value) {
        putString(appId + "NOTICE_SETTING" + type, value);
    }

    //用户相关数据
    public String getUserId() {
        // Unlike most getters this one defaults to null, not "", so callers must expect null
        // before any user id is stored; getPhone does the same.
        return getString("USER_ID", null);
    }

    public void setUserId(String userId) {
        putString("USER_ID", userId);
    }

    public void setPhone(String phone) {
        putString("PHONE", phone);
    }

    public String getPhone() {
        return getString("PHONE", null);
    }

    public void setAvatarId(String avatarId) {
        putString("AVATAR_ID", avatarId);
    }

    public void setLastChattingTime(long lastChattingTime) {
        putLong("LAST_CHATTING_TIME", lastChattingTime);
    }

    public long getLastChattingTime() {
        // Defaults to 1 rather than 0 when no chatting time has been stored.
        return getLong("LAST_CHATTING_TIME", 1L);
    }

    /**
     * Prefixes that the stored user id is appended to, so each user keeps separate QQ credentials.
     */
    private static final String QQ_KEY_OPEN_ID = "QQ_KEY_OPEN_ID_";
    private static final String QQ_KEY_ACCESS_TOKEN = "QQ_KEY_ACCESS_TOKEN_";

    public void setQqOpenId(String qqOpenId) {
        // Files the value under whatever getUserId returns at the moment of the call, so setUserId
        // must run first for the value to land under the right user.
        putString(QQ_KEY_OPEN_ID + getUserId(), qqOpenId);
    }

    public void setQqAccessToken(String qqAccessToken) {
        putString(QQ_KEY_ACCESS_TOKEN + getUserId(), qqAccessToken);
    }

    public String getQqOpenId() {
        String userId = getUserId();
        // Answers "" without reading the store when no user id is stored or it is blank; otherwise
        // it reads the key built with the current user id.
        if (StringUtils.isNotBlank(userId))
            return getString(QQ_KEY_OPEN_ID + userId, "");
        else
            return "";
    }

    public String getQqAccessToken() {
        String userId = getUserId();
        if (StringUtils.isNotBlank(userId))
            return getString(QQ_KEY_ACCESS_TOKEN + userId, "");
        else
            return "";
    }

    public String get(String key) {
        // Answers "" for a missing key; set below writes text under the caller's exact key with no
        // prefix added.
        return this.getString(key, "");
    }

    public void set(String key, String value) {
        putString(key, value);
    }

    public String getHost() {
        // 从配置中获取服务器域名
        String host = getString("HOST", "");
        // Tries four sources in order and stops at the first non-empty one: the stored "HOST", the
        // mainServer string resource, ApiConfig.host, then a fixed literal host. For example, with
        // nothing stored and an empty resource, ApiConfig.host is returned.
        if (TextUtils.isEmpty(host))
            host = ZhiyueApplication.getInstance().getString(R.string.mainServer);

        // 从代码中获取服务器域名
        if (TextUtils.isEmpty(host))
            host = ApiConfig.host;

        if (TextUtils.isEmpty(host))
            host = "api.zhiyueapp.cn";

        return host;
    }

    public String getBackupHost() {
        // 从配置中获取服务器域名
        String backupHost = getString("BACKUP_HOST", "");
        // Uses the same fallback order as getHost but with "BACKUP_HOST", the backupServer
        // resource and ApiConfig.backupHost; its last fallback is the same literal host.
        if (TextUtils.isEmpty(backupHost))
            backupHost = ZhiyueApplication.getInstance().getString(R.string.backupServer);

        // 从代码中获取服务器域名
        if (TextUtils.isEmpty(backupHost))
            backupHost = ApiConfig.backupHost;

        if (TextUtils.isEmpty(backupHost))
            backupHost = "api.zhiyueapp.cn";

        return backupHost;
    }

    public void setBackupHost(String host) {
        set("BACKUP_HOST", host);
    }

    public void setHost(String host) {
        set("HOST", host);
    }

    public String getImageHost() {
        // No fallback chain here: ApiConfig.imageHost is only the default for a missing key. The
        // plugins host and the host query URL below work the same way.
        return this.getString("IMAGE_HOST", ApiConfig.imageHost);
    }

    public void setImageHost(String host) {
        this.set("IMAGE_HOST", host);
    }

    public String getPluginsHost() {
        return this.getString("PLUGINS_HOST", ApiConfig.pluginsHost);
    }

    public void setPluginsHost(String host) {
        this.set("PLUGINS_HOST", host);
    }

    public String getSquareAdId() {
        // Defaults to null when no ad id has been stored.
        return this.getString("SQUARE_AD_ID", null);
    }

    public void setSquareAdId(String squareAdId) {
        this.set("SQUARE_AD_ID", squareAdId);
    }

    public String getHostQueryUrl() {
        return this.getString("HOST_QUERY_URL", ApiConfig.hostQueryUrl);
    }

    public void setHostQueryUrl(String url) {
        this.set("HOST_QUERY_URL", url);
    }

    public void setOrderUserData(String orderId, String userData) {
        // Keyed by order id with no appId prefix; getOrderUserData reads the same key back as raw
        // text.
        this.putString(orderId + "ORDER_USER_DATA", userData);
    }

    public String getOrderUserData(String orderId) {
        return this.getString(orderId + "ORDER_USER_DATA", "");
    }

    public Map<String, String> getOrderUserDataMap(String orderId) {
        Map<String, String> map = new HashMap<>();
        try {
            // Parses the stored text as a JSON object into a Map through JsonParser.
            return com.dormevio.zhiyue.android.utils.json.JsonParser.parseObject(this.getString(orderId + "ORDER_USER_DATA", ""), Map.class);
        } catch (Exception ex) {
            // 解析失败时返回空表
        }
        // Reached only when parsing throws, so a bad entry gives an empty map rather than an
        // exception.
        return map;
    }

    public void setSubAppId(String subAppId) {
        this.set("SUB_APPID", subAppId);
    }

    public String getSelectedRegion() {
        return this.getString("SELECTED_REGION", "");
    }

    public void setSelectedRegion(String selectedRegion) {
        this.set("SELECTED_REGION", selectedRegion);
    }

    /**
     * The city app that the user picked from the list or that the splash recommended.
     */
    public String getSelectedAppId() {
        // Goes through get, so it answers "" until setSelectedAppId has stored a value.
        return this.get("SELECTED_APP_ID");
    }

    public void setSelectedAppId(String appId) {
        this.set("SELECTED_APP_ID", appId);
    }

    public void setCurrentAppId(String appId) {
        this.set("CURRENT_APP_ID", appId);
    }

    public void setAppExtra(String appExtra) {
        this.set("APP_EXTRA", appExtra);
    }

    public void setAppId(String appId) {
        // Writes the bare "APP_ID" key only; the appId field of this object does not change, so
        // the keys built here keep using the constructor's appId.
        this.set("APP_ID", appId);
    }

    /**
     * The recommended app with its city, as appId_cityName.
     */
    public void setAppCity(String appCity) {
        this.set("APP_CITY", appCity);
    }

    public long getLastSms(String clazz) {
        // Keyed by the caller's class name, so each caller keeps a separate last-SMS time; 0 means
        // none has been recorded.
        return this.getLong(clazz + "LAST_SMS", 0L);
    }

    public void setLastSms(String clazz, long millis) {
        this.putLong(clazz + "LAST_SMS", millis);
    }

    // 给手机号评分
    public void setScoreForPhone(String type) {
        // This and the other score flags below store the string "true" under appId + type +
        // suffix. Their getters compare that text without regard to case, with "false" as the
        // default, so a type never set reads as false.
        putString(appId + type + "SCORE_FOR_PHONE", "true");
    }

    public boolean isScoreForPhone(String type) {
        return getString(appId + type + "SCORE_FOR_PHONE", "false").equalsIgnoreCase("true");
    }

    //设置资料评分
    public void setScoreForProfile(String type) {
        putString(appId + type + "SCORE_FOR_PROFILE", "true");
    }

    public boolean isScoreForProfile(String type) {
        return getString(appId + type + "SCORE_FOR_PROFILE", "false").equalsIgnoreCase("true");
    }

    //发布标签评分
    public void setScoreForPost(String type) {
        putString(appId + type + "SCORE_FOR_POST", "true");
    }

    public boolean isScoreForPost(String type) {
        return getString(appId + type + "SCORE_FOR_POST", "false").equalsIgnoreCase("true");
    }

    //首次定位
    public void setFirstLocationShow() {
        putBoolean(appId + "FIRST_LOCATION_SHOW", true);
    }

    public boolean isFirstLocationShow() {
        // Defaults to false until setFirstLocationShow has stored true for this appId.
        return getBoolean(appId + "FIRST_LOCATION_SHOW", false);
    }

    //分享分享文章
    public void setScoreForShareArticle(String type) {
        putString(appId + type + "SCORE_FOR_SHARE_ARTICLE", "true");
    }

    public boolean isScoreForShareArticle(String type) {
        return getString(appId + type + "SCORE_FOR_SHARE_ARTICLE", "false").equalsIgnoreCase("true");
    }

    //分享App
    public void setScoreForShareApp(String type) {
        putString(appId + type + "SCORE_FOR_SHARE_APP", "true");
    }

    public boolean isScoreForShareApp(String type) {
        return getString(appId + type + "SCORE_FOR_SHARE_APP", "false").equalsIgnoreCase("true");
    }

    //分享优惠券
    public void setScoreForShareCoupon(String type) {
        putString(appId + type + "SCORE_FOR_SHARE_COUPON", "true");
    }

    public boolean isScoreForShareCoupon(String type) {
        return getString(appId + type + "SCORE_FOR_SHARE_COUPON", "false").equalsIgnoreCase("true");
    }

    //分享店铺
    public void setScoreForShareShop(String type) {
        putString(appId + type + "SCORE_FOR_SHARE_SHOP", "true");
    }

    public boolean isScoreForShareShop(String type) {
        return getString(appId + type + "SCORE_FOR_SHARE_SHOP", "false").equalsIgnoreCase("true");
    }

    //用户等级状态
    public long getLastVipCenterLoadUserTime(String userId) {
        // Keyed by user id alone, without appId.
        return getLong(userId + "LAST_VIP_CENTER_LOAD_USER_TIME", 0L);
    }

    public void setLastVipCenterLoadUserTime(String userId, long lastLoadTime) {
        putLong(userId + "LAST_VIP_CENTER_LOAD_USER_TIME", lastLoadTime);
    }


    public void setObtainLocation(String type, boolean isObtainLocation) {
        putBoolean(appId + type + "OBTAIN_LOCATION", isObtainLocation);
    }

    public boolean isObtainLocation(String type) {
        // Both location flags default to true, so they count as on for a type until false is
        // stored.
        return getBoolean(appId + type + "OBTAIN_LOCATION", true);
    }

    public void setIsLocation(String type, boolean isLocation) {
        putBoolean(appId + type + "IS_LOCATION", isLocation);
    }

    public boolean isLocation(String type) {
        return getBoolean(appId + type + "IS_LOCATION", true);
    }

    public String getLastBuyerPhone(String type) {
        return getString(type + "LAST_BUYER_PHONE", "");
    }

    public void setLastBuyerPhone(String type, String phone) {
        // Writes through set with no appId prefix, and getLastBuyerPhone builds the same type +
        // suffix key.
        this.set(type + "LAST_BUYER_PHONE", phone);
    }

    public void setShowNoticeProduct(String type, boolean isObtainLocation) {
        putBoolean(appId + type + "SHOW_NOTICE_PRODUCT", isObtainLocation);
    }

    public void setLogDebug(boolean isDebug) {
        putBoolean("LOG_DEBUG", isDebug);
    }

    public boolean isLogDebug() {
        return getBoolean("LOG_DEBUG", false);
    }

    public boolean isShowNoticeProduct(String type) {
        // Defaults to false for any type that setShowNoticeProduct has not set.
        return getBoolean(appId + type + "SHOW_NOTICE_PRODUCT", false);
    }

    public boolean getFlag(String type, String typeName) {
        // Both methods build appId + first argument + second argument, so setFlag(u, f, v) is read
        // back by getFlag(u, f).
        return getBoolean(appId + type + typeName, false);
    }

    public void setFlag(String userId, String flag, boolean isTure) {
        putBoolean(appId + userId + flag, isTure);
    }


    public boolean isGrabAlertState(String userId) {
        return getBoolean(appId + userId + "GRAB_ALERT_STATE", false);
    }

    public void setGrabAlertState(String userId, boolean isState) {
        putBoolean(appId + userId + "GRAB_ALERT_STATE", isState);
    }

    public boolean isServiceProductAddrAlertOpenGps(String productId) {
        // Defaults to true for each product until disableServiceProductAddrAlertOpenGps stores
        // false; no method here sets it back to true.
        return getBoolean(appId + productId + "SERVICE_PRODUCT_ADDR_ALERT_OPEN_GPS", true);
    }

    public void disableServiceProductAddrAlertOpenGps(String productId) {
        putBoolean(appId + productId + "SERVICE_PRODUCT_ADDR_ALERT_OPEN_GPS", false);
    }

    public void setShareToGrab(String userId, String theme, boolean isSharing) {
        // The key puts theme before userId, while the closed-dialog keys below put userId before
        // theme; each setter and getter pair keeps its own order.
        putBoolean(appId + theme + userId + "SHARE_TO_GRAB", isSharing);
    }

    public void setSharedGrab(String userId, boolean isShared) {
        putBoolean(appId + userId + "SHARED_GRAB", isShared);
    }

    public int getClosedGrabDialog(String userId, String theme) {
        // Defaults to 0 when the dialog has never been marked closed for that user and theme.
        return getInt(appId + userId + theme + "CLOSED_GRAB_DIALOG", 0);
    }

    public void setClosedGrabDialog(String userId, String theme, int closed) {
        putInt(appId + userId + theme + "CLOSED_GRAB_DIALOG", closed);
    }

    public int getTopicUserPostShareType(String articleId) {
        return getInt(appId + articleId + "TOPIC_USER__POST_SHARE_TYPE", 0);
    }

    public void setTopicUserPostShareType(String articleId, int shareType) {
        putInt(appId + articleId + "TOPIC_USER__POST_SHARE_TYPE", shareType);
    }

    public long getViewMeLast(String userId) {
        // Keyed by user id alone; 0 means no view time has been stored yet.
        return getLong(userId + "_VIEW_ME_LAST", 0L);
    }

    public void setViewMeLast(String userId, long time) {
        putLong(userId + "_VIEW_ME_LAST", time);
    }

    public void setTopicTips(String userId, long time) {
        putLong(userId + "_TOPIC_TIPS", time);
    }

    public String getTopicPeriod() {
        return getString("TOPIC_PERIOD", "");
    }

    public void setTopicPeriod(String time) {
        putString("TOPIC_PERIOD", time);
    }

    public long getViewNewFriendsLast(String userId) {
        return getLong(userId + "_VIEW_NEW_FRIENDS_LAST", 0L);
    }

    public void setViewNewFriendsLast(String userId, long time) {
        putLong(userId + "_VIEW_NEW_FRIENDS_LAST", time);
    }

    public void setLinkUrlCopy(String url) {
        putString(appId + "_LINK_URL_COPY", url);
    }

    public String getLinkUrlCopy() {
        // Defaults to null, not "", when no link has been copied.
        return getString(appId + "_LINK_URL_COPY", null);
    }

    /**
     * @param type      0:无红包，1有红包,但是没有查看，2有红包并且进入查看过了
     */
    public void setRedPacketNotice(String articleId, int type) {
        putInt(appId + "_" + articleId + "_SHOW_RED_PACKET_NOTICE", type);
    }

    public int getRedPacketNotice(String articleId) {
        // An article with no stored state reads as type 0.
        return getInt(appId + "_" + articleId + "_SHOW_RED_PACKET_NOTICE", 0);
    }

    public void setSelectAppId(String appId) {
        // The appId parameter hides the field, so this.appId is used as the key prefix and the
        // parameter is the stored value.
        putString(this.appId + "_SELECT_APP_ID", appId);
    }

    public long getFirstArticleViewShareTime() {
        return getLong("FIRST_ARTICLE_VIEW_SHARE_TIME", 0);
    }

    public void setFirstArticleViewShareTime(long time) {
        putLong("FIRST_ARTICLE_VIEW_SHARE_TIME", time);
    }

    public long getLastArticleViewShareTime() {
        return getLong("LAST_ARTICLE_VIEW_SHARE_TIME", 0);
    }

    public void setLastArticleViewShareTime(long time) {
        putLong("LAST_ARTICLE_VIEW_SHARE_TIME", time);
    }

    public String getSelectAppId() {
        // Defaults to null, unlike most string getters here.
        return getString(appId + "_SELECT_APP_ID", null);
    }

    //记录登录过程输入密码错误的次数
    public void recordLoginPassWrong(String userIdOrMobile) {
        // Stores "<day key>-<count>", with the count one above today's recorded value, so the
        // first failure of a day writes today's key followed by "-1".
        String today = getTodayDateKey();
        String prefKey = "LOGIN_PASS_WRONG_NUM-" + userIdOrMobile;
        String prefValue = today + "-" + (getLoginPassWrongNum(userIdOrMobile) + 1);
        putString(prefKey, prefValue);
    }

    public int getLoginPassWrongNum(String userIdOrMobile) {
        String prefKey = "LOGIN_PASS_WRONG_NUM-" + userIdOrMobile;
        String prefValue = getString(prefKey, "");

        int todayRecord = 0;
        // The stored value counts only if it contains today's key; a value left from an earlier
        // day gives 0, so the count starts over each day.
        if (!TextUtils.isEmpty(prefValue) && prefValue.contains("-") && prefValue.contains(getTodayDateKey())) {
            String[] parts = prefValue.split("-");
            // Uses the second part after splitting on "-": for today's key D and the stored value
            // "D-2" the parts are D and 2, so the result is 2. parseInt throws if that part is not
            // an integer.
            if (parts.length >= 2)
                todayRecord = Integer.parseInt(parts[1]);
        }

        return todayRecord;

    }

    public void clearLoginPassWrong(String userIdOrMobile) {
        String today = getTodayDateKey();
        String prefKey = "LOGIN_PASS_WRONG_NUM-" + userIdOrMobile;
        // Writes a zero count for today instead of removing the key, so getLoginPassWrongNum then
        // answers 0.
        String prefValue = today + "-0";
        putString(prefKey, prefValue);
    }

    public String getTodayDateKey() {
        Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, and the integer addition runs before the string join, so
        // month index 2 becomes "3".
        String month = c.get(Calendar.MONTH) + 1 + "";
        String day = c.get(Calendar.DAY_OF_MONTH) + "";
        // Joins year, month and day with no separator, so the key contains no "-" and can sit in
        // front of the count in the stored login-failure value.
        return year + month + day;
    }

    //设置 关闭找工作助手小提示
    public void setCloseJobHelperTip(String jobId) {
        // Keyed by job id with no appId prefix, so each job keeps a separate closed flag; the
        // carpool tip below follows the same pattern.
        putBoolean("CLOSE_JOB_HLPER_TIP-" + jobId, true);
    }

    public boolean isCloseJobHelperTip(String jobId) {
        return getBoolean("CLOSE_JOB_HLPER_TIP-" + jobId, false);
    }

    //设置 关闭拼车助手小提示
    public void setClosePincheHelperTip(String jobId) {
        putBoolean("CLOSE_PINCHE_HLPER_TIP-" + jobId, true);
    }

    public boolean isClosePincheHelperTip(String jobId) {
        return getBoolean("CLOSE_PINCHE_HLPER_TIP-" + jobId, false);
    }


    //顺风车自启动警告
    public void setSelfStartingWarned() {
        // Bare keys with no appId prefix; the warned flag, the show count and the last warning
        // time default to false, 0 and 0.
        putBoolean("self_starting_stting_warned", true);
    }

    public boolean isSelfStartingWarned() {
        return getBoolean("self_starting_stting_warned", false);
    }

    public void setSelfStartingWarnShowNum(int showNum) {
        putInt("self_starting_stting_warn_shownum", showNum);
    }

    public int getSelfStartingWarnShowNum() {
        return getInt("self_starting_stting_warn_shownum", 0);
    }

    public void setSelfStartingWarnLastTime(long lastTime) {
        putLong("self_starting_stting_warn_lastTime", lastTime);
    }

    public long getSelfStartingWarnLastTime() {
        return getLong("self_starting_stting_warn_lastTime", 0L);
    }

    // 车票 创建车票引导
    public void setTicketCreateGuideShowed() {
        // A one-way flag: no method here writes false back.
        putBoolean("ticket_create_guide_showed", true);
    }

    /**
     * 是否展示过车票发布引导
     */
    public boolean isTicketCreateGuideShowed() {
        return getBoolean("ticket_create_guide_showed", false);
    }

    /**
     * 保存 OPPO 的 token
     */
    public void setOppoToken(String token) {
        // Kept under a bare key and read back as "" until a token is stored.
        putString("OPPO_Token", token);
    }

    public String getOppoToken() {
        return getString("OPPO_Token", "");
    }

    /**
     * 点击关闭红包通知的 alert-提示
     */
    public void setNotificationRedPacketAlertClicked() {
        // Both red-packet notification flags are one-way: they are only ever set to true and
        // default to false.
        putBoolean("notification_switch_redPacket_alert_clicked", true);
    }

    /**
     * 是否点击了关闭红包通知的 alert-提示
     */
    public boolean isNotificationRedPacketAlertClicked() {
        return getBoolean("notification_switch_redPacket_alert_clicked", false);
    }

    /**
     * 对红包通知开关做了切换操作了
     */
    public void setNotificationRedPacketGrant() {
        putBoolean("notification_switch_redPacket_grant", true);
    }

    /**
     * 是否做过切换操作
     */
    public boolean isNotificationRedPacketGrant() {
        return getBoolean("notification_switch_redPacket_grant", false);
    }

    /** 个人主页我的车票关闭升级为企业主页*/
    public void setProfileCorporateHomeUpgradeClosed() {
        // Unlike the red-packet flags above, these two keys carry the appId prefix, so each app
        // keeps its own state.
        putBoolean(appId + "profile_corporate_home_upgrade_closed", true);
    }

    /** 是否关闭了升级为企业主页*/
    public boolean isProfileCorporateHomeUpgradeClosed() {
        return getBoolean(appId + "profile_corporate_home_upgrade_closed", false);
    }

    /** 个人主页我的车票切换到 企业主页的引导层的弹框提示*/
    public void setProfileCorporateHomeUpgradeDialogShow() {
        putBoolean(appId + "profile_corporate_home_upgrade_dialog_show", true);
    }

    /** 个人主页我的车票切换到 企业主页的引导层的弹框提示*/
    public boolean isProfileCorporateHomeUpgradeDialogShow() {
        return getBoolean(appId + "profile_corporate_home_upgrade_dialog_show", false);
    }

    // vivo 设置点击关闭 红包通知的通知引导
    public void setVivoNotificationRedPacketClicked() {
        // A bare one-way flag, shared across appIds, that defaults to false.
        putBoolean("vivo_notification_switch_redPacket_clicked", true);
    }

    //vivo下是否 点击了关闭 红包通知的引导
    public boolean isVivoNotificationRedPacketClicked() {
        return getBoolean("vivo_notification_switch_redPacket_clicked", false);
    }

    /**
     * 设置匹配的 APP 包名
     */
    public void setMatchApp(String passName) {
        // Kept under the bare "matchApp" key, and read back as "" until set.
        putString("matchApp", passName);
    }

    /**
     * 获得当前off的APP包名
     */
    public String getMatchApp() {
        return getString("matchApp", "");
    }

    /**
     * 将icon切换回主图标
     */
    public void setSwitchIconToMain() {
        // A one-way flag: set only to true, and false by default.
        putBoolean("switchIconToMain", true);
    }

    /**
     * 是否将icon切换回主图标
     */
    public boolean isSwitchIconToMain() {
        return getBoolean("switchIconToMain", false);
    }

    //设置在首页提示点击了 “我的车票”
    public void setOpenHomeMyTicketTip(String ticketID) {
        // Keyed by ticket id, so each ticket remembers separately whether its tip was clicked.
        putBoolean("Open_Home_My_Ticket_Tip-" + ticketID, true);
    }

    public boolean isOpenHomeMyTicketTip(String ticketID) {
        return getBoolean("Open_Home_My_Ticket_Tip-" + ticketID, false);
    }

    /**
     * 设置 VIVO os 的版本号
     */
    public void setVivoOsVersion(String value) {
        // The key ends in "-", and the getter must use the same string to read the value back.
        putString("android_Vivo_os_Version-", value);
    }

    public String getVivoOsVersion() {
        return getString("android_Vivo_os_Version-","");
    }

    /** 隐私政策的md5*/

    public String getPrivacyPolicyMd5() {
        // Answers "" until a value has been stored.
        return getString("privacy_policy_md5","");
    }

    public void setPrivacyPolicyMd5(String value) {
        putString("privacy_policy_md5",value);
    }


    /** 待升级的设备的设备 包名和版本号 */
    public void setLockDevices(String value) {
        // Kept as one string under a bare key, with "" as the default.
        putString("android_lock_devices",value);
    }

    public String getLockDevices() {
        return getString("android_lock_devices","");
    }
}
