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

    /**
     * An endpoint of the API; its path follows from its name: MEMBER_SEND_SMS is member/sendSms.
     */
    public enum ApiEndpoint {
        APP_STARTUP, APP_VERSION, APP_CLIPS, APP_BOOT, APP_SCORE_RULES,
        MEMBER_LOGIN, MEMBER_FLASH_LOGIN, MEMBER_LOGOUT, MEMBER_SEND_SMS, MEMBER_CODE_LOGIN,
        MEMBER_VERIFY, MEMBER_CREATE, MEMBER_BIND, MEMBER_SET_PWD, MEMBER_CHG_PWD,
        MEMBER_CHANGE_PHONE, MEMBER_CONFIRM, MEMBER_CHECK, MEMBER_CHECK_PHONE, MEMBER_TRACE_SMS,
        USER_QUERY, USER_ME, USER_EXT, USER_CONTACT, USER_POSTS, USER_LIKED_CLIPS,
        USER_LIKED_CLIPS_BY_TAG, USER_CORPORATE_PROFILE,
        CLIP_PAGE, CLIP_GRID, CLIP_MIX_FEED, CLIP_CORPORATE;

        private final String path;

        ApiEndpoint() {
            String[] words = name().toLowerCase().split("_");
            StringBuilder sb = new StringBuilder(words[0]).append('/').append(words[1]);
            for (int i = 2; i < words.length; i++) {
                sb.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
            }
            this.path = sb.toString();
        }

        public String getPath() {
            return getApiPrefix() + path;
        }
    }

    private static UserPreferences preferences() {
        return ZhiyueApplication.getInstance().getUserPreferences();
    }

    public static String getApiPrefix() {
        return "http://" + preferences().getHost() + "/api/";
    }

    public static String getBackupApiPrefix() {
        return "http://" + preferences().getBackupHost() + "/api/";
    }

    /**
     * An image's URL from its id (or path); a URL stays as it is. Images come from the image host
     * setting, or from the API host when that is blank.
     */
    public static String getImageUrl(String idOrUrl) {
        if (StringUtils.isBlank(idOrUrl)) {
            return "";
        }
        if (idOrUrl.startsWith("http://") || idOrUrl.startsWith("https://")) {
            return idOrUrl;
        }
        String imageHostSetting = preferences().getImageHost();
        String server = StringUtils.isBlank(imageHostSetting) ? preferences().getHost() : imageHostSetting;
        return "http://" + server + "/img/" + idOrUrl;
    }

    /**
     * The image at a width and height (0 leaves that side free).
     */
    public static String getImageUrl(String idOrUrl, int width, int height) {
        String url = getImageUrl(idOrUrl);
        if (url.length() == 0 || (width <= 0 && height <= 0)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + Math.max(width, 0) + "&h=" + Math.max(height, 0);
    }

    public static String buildImageUrl(String idOrUrl, int width, int height) {
        return getImageUrl(idOrUrl, width, height);
    }

    public static String buildThumbnailUrl(String idOrUrl, int width, int height) {
        return getImageUrl(idOrUrl, width, height);
    }
}
