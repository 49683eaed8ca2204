/*
 * Wraps the backend calls for the signed-in user's own data and parses each reply with the shared
 * parser. Contact reads and updates keep the last reply in a field. handleTokenChanged compares
 * each fetched service token with the one held from the previous call. The sign-in, sign-log,
 * score and third-party account calls keep nothing and return the parsed reply. Only the methods
 * that touch a held field are synchronized.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.UserSignLog;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The signed-in user's own data: contact, daily sign-in and score, the WeChat binding, the
 * service-account token and the user's corporate profile.
 */
public class UserManager extends ModelManager {

    /**
     * The contact from the last successful get or update. A failing call leaves it unchanged.
     */
    private Contact contact;
    private VoCorporateProfile corporateProfile;
    /**
     * Null until the first handleTokenChanged call; each call overwrites it with the token just
     * fetched.
     */
    private String serviceToken;

    public UserManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * The columns that the user can open from the user's own pages: the app's clips.
     */
    public List<ClipMeta> getFunctions() {
        // Makes no request; returns the model's clip list.
        return model.getAppClips();
    }

    public synchronized Contact contactGet() throws HttpException, ApiException {
        contact = parser().parseContact(call(ApiEndpoint.USER_CONTACT));
        return contact;
    }

    public synchronized Contact contactUpdate(String name, String mobile, String address) throws HttpException, ApiException {
        // The update reply is parsed as a contact and replaces the held one.
        contact = parser().parseContact(call(ApiEndpoint.USER_CONTACT_UPDATE, "name", name, "mobile", mobile, "address", address));
        return contact;
    }

    public VoUserSign userSign() throws HttpException, ApiException {
        // userSign and userSignInfo hit the same endpoint and differ only in the action value
        // passed: "sign" here, "info" below.
        return parser().parseVoUserSign(call(ApiEndpoint.USER_SIGN, RequestParams.signActionParams("sign")));
    }

    public VoUserSign userSignInfo() throws HttpException, ApiException {
        return parser().parseVoUserSign(call(ApiEndpoint.USER_SIGN, RequestParams.signActionParams("info")));
    }

    public VoUserSign userSupplementSign(boolean current, String window, String mappingIds) throws HttpException, ApiException {
        // Supplementary sign-in uses its own endpoint, with parameters built from current, window
        // and mappingIds.
        return parser().parseVoUserSign(call(ApiEndpoint.USER_SUPPLEMENT_SIGN, RequestParams.autoDaysParams(current, window, mappingIds)));
    }

    public List<UserSignLog> getUserSignLogs(String month) throws HttpException, ApiException {
        // The reply is parsed as a list of log entries for the given month.
        return parser().parseUserSignLogList(call(ApiEndpoint.USER_SIGN_LOGS, RequestParams.monthParams(month)));
    }

    public Map<String, String> getUserSignLog(String day) throws HttpException, ApiException {
        // One day's log comes back as a flat string map, not a typed object.
        return parser().parseStringMap(call(ApiEndpoint.USER_SIGN_LOG, RequestParams.daysParams(day)));
    }

    public VoScore getUserSorce() throws HttpException, ApiException {
        return parser().parseVoScore(call(ApiEndpoint.USER_SCORE));
    }

    public WxAccessToken getWxAccessToken(String appId, String secret, String code, String grantType) throws HttpException, ApiException {
        // The app id, secret, authorization code and grant type all go into the request, and the
        // reply is parsed as a token object.
        return parser().parseWxAccessToken(call(ApiEndpoint.WECHAT_ACCESS_TOKEN, RequestParams.wechatTokenParams(appId, secret, code, grantType)));
    }

    public WxUserInfo getWxUserInfo(String accessToken, String openId) throws HttpException, ApiException {
        return parser().parseWxUserInfo(call(ApiEndpoint.WECHAT_USER_INFO, RequestParams.wechatOpenIdParams(accessToken, openId)));
    }

    public BindUser wxuserBind(String platform, String openId, String name, String avatar, String unionId, String accessToken) throws HttpException, ApiException {
        // Sends the third-party account's platform, open id, name, avatar, union id and access
        // token, and parses the reply as a BindUser.
        return parser().parseBindUser(call(ApiEndpoint.USER_BIND,
                RequestParams.thirdPartyProfileParams(platform, openId, name, avatar, unionId, accessToken)));
    }

    /**
     * Fetches the service account's token; true when it differs from the one held.
     */
    public synchronized Boolean handleTokenChanged() throws HttpException, ApiException {
        // The raw reply text is taken as the token, without parsing.
        String token = call(ApiEndpoint.SERVICE_TOKEN);
        // The comparison must run before the overwrite below; in the reverse order every call
        // would report no change.
        boolean changed = !StringUtils.equals(token, serviceToken);
        serviceToken = token;
        // Example: held "a" and fetched "b" gives true and holds "b"; a next call that fetches "b"
        // again gives false.
        return changed;
    }

    public synchronized void setCorporateProfile(VoCorporateProfile profile) {
        // Stores the profile passed in; no request is made.
        this.corporateProfile = profile;
    }

}
