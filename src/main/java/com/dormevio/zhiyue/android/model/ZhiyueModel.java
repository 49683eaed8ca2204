package com.dormevio.zhiyue.android.model;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;
import com.amap.api.location.AMapLocation;
import com.brarolia.library.module.Device;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.UserCacheProvider;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.AppVersion;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.ResultMessage;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchResult;
import com.dormevio.zhiyue.android.api.model.meta.VoUserExt;
import com.dormevio.zhiyue.android.api.model.meta.WalletMeta;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkBean;
import com.dormevio.zhiyue.android.api.model.meta.ticket.ClerkResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketDraft;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.api.storage.AppShareStorage;
import com.dormevio.zhiyue.android.api.storage.AppVersionStorage;
import com.dormevio.zhiyue.android.api.storage.BuildParamStorage;
import com.dormevio.zhiyue.android.api.storage.FileStorage;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.api.storage.UserInfoStorage;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.manager.*;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleEditText;
import com.dormevio.zhiyue.android.model.meta.chatting.GroupMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateOrderRespMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayInfoMeta;
import com.dormevio.zhiyue.android.model.meta.pay.PayReportRespMeta;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.selectApp.MatchAppResult;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.DraftAreaManager;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.http.RequestExecutor;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBeans;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.JsonHttpCallback;

import okhttp3.Headers;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * The app's model: the signed-in user and the session, the location, the build parameters and
 * the app's clips, one method per backend call (each goes through the API facade and returns the
 * parsed answer), and the managers of the larger parts.
 */
public class ZhiyueModel {

    final ZhiyueApplication app;

    /**
     * Set when the user's region may have changed; the startup then reloads the user.
     */
    public boolean mayRegionCovered;

    private User user;
    private AMapLocation location;
    private String geoAreaId = "";
    private BuildParam buildParam;
    private ClipMetaList appClips;
    private boolean homebanner;
    private List<ABTestMeta> abTest;
    private List<Object> scoreTaskList;
    private SocialShare shareApp;

    private final StorageContext storageContext;
    private final BuildParamStorage buildParamStorage;
    private final UserInfoStorage userInfoStorage;
    private UserCacheProvider userCacheProvider;

    private ServiceAccountManager serviceAccountManager;
    private OrderManagers orderManagers;
    private SpManagers spManagers;
    private MyExtensionDataManager myExtensionDataManager;
    private UserManager userManager;
    private ClipManager clipManager;
    private ShareSNSManager shareSNSManager;
    private MyLikedManager myLikedManager;
    private UserFeedManager userFeedManager;
    private ContribManagers contribManagers;
    private MessageManagers messageManagers;
    private AgreeUsersManager agreeUsersManager;
    private UserFollowManager userFollowManager;
    private MpMembersManager mpMembersManager;
    private TraceActionManager traceActionManager;
    private ScoreRulesManager scoreRulesManager;
    private CuttUserDataManager cuttUserDataManager;
    private AppCountsManager appCountsManager;
    private DraftAreaManager draftAreaManager;
    private UserActivitysManager userActivitysManager;

    public ZhiyueModel(ZhiyueApplication app) {
        this.app = app;
        final SystemManagers systemManagers = app.getSystemManagers();
        this.storageContext = new StorageContext() {
            @Override
            public File getRootDir() {
                return systemManagers.getPrimaryDir();
            }
        };
        this.buildParamStorage = new BuildParamStorage(storageContext, app.getUserPreferences());
        this.userInfoStorage = new UserInfoStorage(storageContext, app.getUserPreferences(), app);
    }

    ZhiyueApi api() {
        return app.getApi();
    }

    MetaParser parser() {
        return api().getParser();
    }

    /**
     * A signed request of the endpoint with name/value pairs.
     */
    String call(ApiEndpoint endpoint, String... namesAndValues) throws HttpException, ApiException {
        return api().request(endpoint, ZhiyueApi.params(namesAndValues));
    }

    ActionMessage action(ApiEndpoint endpoint, String... namesAndValues) throws HttpException, ApiException {
        return parser().parseActionMessage(call(endpoint, namesAndValues));
    }

    ActionMessage action(ApiEndpoint endpoint, List<NameValuePair> params) throws HttpException, ApiException {
        return parser().parseActionMessage(api().request(endpoint, params));
    }

    public StorageContext getStorageContext() {
        return storageContext;
    }

    public ZhiyueApplication getApplication() {
        return app;
    }

    // ---- the user and the session

    public User getUser() {
        if (user == null) {
            user = loadStoredUser();
        }
        return user;
    }

    public String getUserId() {
        User current = getUser();
        return current == null ? null : current.getId();
    }

    public boolean isMe(String userId) {
        return StringUtils.isNotBlank(userId) && StringUtils.equals(userId, getUserId());
    }

    /**
     * True while no member is signed in (no user, or the backend's anonymous user).
     */
    public boolean isUserAnonymous() {
        User current = getUser();
        return current == null || current.isAnonymous();
    }

    public Vendors getVendors() {
        User current = getUser();
        return current == null ? null : current.getVendors();
    }

    /**
     * Signing out (false) forgets the user; the next startup begins an anonymous session.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            user = null;
            api().applySession("", "", "");
        }
    }

    /**
     * Keeps what a startup names: the session (token, key, salt), the user and the build
     * parameters; the session and the user are stored for the next start.
     */
    public void applyStartup(AppStartup startup) {
        if (startup == null) {
            return;
        }
        UserPreferences preferences = app.getUserPreferences();
        if (StringUtils.isNotBlank(startup.getToken())) {
            preferences.setUserToken(startup.getToken());
            preferences.setUserAppKey(startup.getAppKey());
            preferences.setUserSalt(startup.getSalt());
            api().applySession(startup.getToken(), startup.getAppKey(), startup.getSalt());
        }
        if (startup.getUser() != null) {
            setUser(startup.getUser());
        }
        if (startup.getBuildParam() != null && startup.getBuildParam().getId() != 0) {
            buildParam = startup.getBuildParam();
            try {
                buildParamStorage.storeBuildParam(app.getAppId(), JsonWriter.toJson(buildParam));
            } catch (Exception e) {
                LogUtils.logError("ZhiyueModel", e);
            }
        }
    }

    void setUser(User user) {
        this.user = user;
        app.getUserPreferences().setUserId(user.getId());
        app.getUserPreferences().setVip(user.isVip());
        try {
            userInfoStorage.saveUserInfo(JsonWriter.toJson(user));
        } catch (Exception e) {
            LogUtils.logError("ZhiyueModel", e);
        }
    }

    private User parseUser(String text) throws ApiException {
        return api().getJsonParser().parseObjectDefault(text, User.class);
    }

    private User loadStoredUser() {
        String json = userInfoStorage.loadUserInfo();
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return api().getJsonParser().parseObjectDefault(json, User.class);
        } catch (ApiException e) {
            return null;
        }
    }

    /**
     * Forgets the session and the user's files: the stored user, posts, likes and own record.
     */
    public void clearUserCache() {
        UserPreferences preferences = app.getUserPreferences();
        preferences.setUserToken("");
        preferences.setUserAppKey("");
        preferences.setUserSalt("");
        preferences.setVip(false);
        preferences.removeUserInfo();
        userInfoStorage.removeFile("_userInfoMsg");
        SystemManagers systemManagers = app.getSystemManagers();
        try {
            for (String dir : new String[]{"userposts", "userlikes", "userme"}) {
                com.dormevio.zhiyue.android.utils.FileUtils.deleteFile(new File(systemManagers.getBaseDirectory(), dir));
            }
        } catch (IOException e) {
            LogUtils.logError("ZhiyueModel", e);
        }
        user = null;
    }

    /**
     * The signed-in user from the backend; the location goes with it so that the backend can place
     * the user in a region.
     */
    public User queryUser(LoadPolicy policy, String latitude, String longitude) throws HttpException, ApiException, ApiIOException, IOException {
        User queried = parseUser(call(ApiEndpoint.USER_QUERY, "lat", latitude, "lng", longitude));
        setUser(queried);
        return queried;
    }

    /**
     * The signed-in user; forceRefresh goes to the backend even when a user is held, and
     * refreshVendors reloads its third-party accounts with it.
     */
    public User queryUser(LoadPolicy policy, boolean forceRefresh, boolean refreshVendors) throws HttpException, ApiException, ApiIOException, IOException {
        if (!forceRefresh && !refreshVendors && getUser() != null
                && (policy == LoadPolicy.LOCAL_FIRST || policy == LoadPolicy.LOCAL_ONLY)) {
            return getUser();
        }
        if (policy == LoadPolicy.LOCAL_ONLY) {
            return getUser();
        }
        User queried = parseUser(call(ApiEndpoint.USER_QUERY, "vendors", refreshVendors ? "1" : "0"));
        setUser(queried);
        return queried;
    }

    /**
     * Any user by id; the signed-in one is the held user when the policy allows.
     */
    public User queryUser(String userId, LoadPolicy policy) throws HttpException, ApiException {
        if (isMe(userId) && (policy == LoadPolicy.LOCAL_FIRST || policy == LoadPolicy.LOCAL_ONLY)) {
            return getUser();
        }
        return parseUser(call(ApiEndpoint.USER_QUERY, "userId", userId));
    }

    public VoUserExt getUserExt(String userId, LoadPolicy policy) throws HttpException, ApiException, ApiIOException, IOException {
        return userCacheProvider().loadUserExt(userId, policy);
    }

    public VoCorporateProfile queryCorporateProfile(String userId, String channel, LoadPolicy policy) throws HttpException, ApiException, ApiIOException, IOException {
        return userCacheProvider().loadCorporateProfile(userId, channel, policy);
    }

    /**
     * Makes the user's page a corporate page: result 0 when done, 1 when the corporate profile is
     * still to be filled in.
     */
    public NormalResultCode corporateUplevel(String userId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(call(ApiEndpoint.CORPORATE_UPLEVEL, "userId", userId));
    }

    /**
     * Turns the user's corporate page back into a personal page.
     */
    public NormalResultCode corporateDownlevel(String userId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(call(ApiEndpoint.CORPORATE_DOWNLEVEL, "userId", userId));
    }

    /**
     * Saves the corporate profile (a blank id makes the user's first one); lbs is
     * "longitude,latitude".
     */
    public NormalResultCode corporateUpdate(String id, String name, String logo, String desc, String address, String lbs,
                                            String telephone) throws HttpException, ApiException {
        return parser().parseNormalResultCode(call(ApiEndpoint.CORPORATE_UPDATE, "id", id, "name", name, "logo", logo,
                "desc", desc, "address", address, "lbs", lbs, "telephone", telephone));
    }

    /**
     * Told whether following a user worked, with the backend's message when it did not.
     */
    public interface FollowResultListener {
        void onFollowResult(boolean success, String errMsg);
    }

    /**
     * Follows the user in the background; the listener hears the outcome on the main thread.
     */
    public void follow(Activity activity, User user, final FollowResultListener listener) {
        new FollowManager(this).follow(user.getId(), new FollowManager.FollowListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ActionMessage result) {
                boolean success = error == null && result != null && result.getCode() == 0;
                listener.onFollowResult(success, success ? null
                        : result != null ? result.getMessage() : error == null ? "" : error.getMessage());
            }
        });
    }

    /**
     * Whether the app sells tickets (1) or not, as its build parameters say.
     */
    public int getTicketSwitch() {
        return "1".equals(runtime("ticket")) ? 1 : 0;
    }

    /**
     * Called before a member's action; the app keeps no background service of its own running,
     * so there is nothing to start.
     */
    public void startZhiyueService() {
    }

    public synchronized UserCacheProvider userCacheProvider() {
        if (userCacheProvider == null) {
            userCacheProvider = new UserCacheProvider(app.getSystemManagers(), api());
        }
        return userCacheProvider;
    }

    /**
     * The user's account on the door locks' key server, fetched anew.
     */
    public VoAsInfo reloadAsInfo() throws HttpException, ApiException, JSONException {
        return parser().parseVoAsInfo(call(ApiEndpoint.USER_AS_INFO));
    }

    /**
     * The card reader that the locks' scan found last, or null.
     */
    public Device getDeviceLekai_cardreader() {
        return app.getDeviceScanner().getCardReader();
    }

    public ResultMessage updateUserAvatar(String imageId) throws HttpException, ApiException {
        ResultMessage result = parser().parseResultMessage(call(ApiEndpoint.USER_UPDATE_AVATAR, "avatar", imageId));
        if (result.getResult() == 0 && user != null) {
            user.setAvatar(imageId);
        }
        return result;
    }

    /**
     * Completes the profile (nickname, gender "1" or "2", avatar); the model keeps the user that it
     * answers.
     */
    public User updateUserInfo(String name, String gender, String avatar) throws HttpException, ApiException {
        User updated = parseUser(call(ApiEndpoint.USER_UPDATE_INFO, "name", name, "gender", gender, "avatar", avatar));
        setUser(updated);
        return updated;
    }

    public BindUser userBind(String platform, String accountId, String openId, String token, String extra) throws HttpException, ApiException {
        return parser().parseBindUser(api().request(ApiEndpoint.USER_BIND,
                RequestParams.thirdPartyLoginParams(platform, accountId, openId, token, extra, null)));
    }

    /**
     * Unbinds the user's account of the vendor; isProvider names the account that the user logs in
     * with, which the backend keeps. True when it is unbound.
     */
    public boolean unbind(String vendorId, boolean isProvider, String clientId, String clientKey) throws HttpException, ApiException, IOException, ApiIOException {
        return action(ApiEndpoint.USER_UNBIND, "vendor", vendorId, "provider", isProvider ? "1" : "0",
                "clientId", clientId, "clientKey", clientKey).getCode() == 0;
    }

    public ActionMessage commitSetting(String key, String value) throws HttpException, ApiException {
        return action(ApiEndpoint.USER_COMMIT_SETTING, "key", key, "value", value);
    }

    public ActionMessage commitToken(String token, String type) throws HttpException, ApiException {
        return action(ApiEndpoint.PUSH_COMMIT_TOKEN, RequestParams.tokenTypeParams(token, type));
    }

    // ---- members: SMS codes, logins, registration, passwords

    public VoSendSmsResult memberSendSms(int type, String phone, String code, String param) throws HttpException, ApiException {
        return parser().parseVoSendSmsResult(api().request(ApiEndpoint.MEMBER_SEND_SMS,
                RequestParams.voiceCodeParams(type, phone, code, param)));
    }

    public AppStartup memberCodeLogin(String phone, String code, boolean isWXSource, boolean isQQSource) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.verifyPhoneParams(phone, code, null);
        params.addAll(ZhiyueApi.params("wx", isWXSource ? "1" : "", "qq", isQQSource ? "1" : ""));
        return api().startup(ApiEndpoint.MEMBER_CODE_LOGIN, params);
    }

    public MemberVerifyMeta memberVerify(String phone, String code) throws HttpException, ApiException {
        return memberVerify(phone, code, null);
    }

    public MemberVerifyMeta memberVerify(String phone, String code, String targetId) throws HttpException, ApiException {
        return parser().parseMemberVerifyMeta(api().request(ApiEndpoint.MEMBER_VERIFY,
                RequestParams.phoneTargetSecParams(phone, code, targetId, null)));
    }

    public AppStartup memberCreate(String phone, String name, String password, String code, String avatar, boolean isWXSource, boolean isQQSource) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.registerAvatarParams(phone, name, password, code, avatar, null);
        params.addAll(ZhiyueApi.params("wx", isWXSource ? "1" : "", "qq", isQQSource ? "1" : ""));
        return api().startup(ApiEndpoint.MEMBER_CREATE, params);
    }

    /**
     * Binds the phone to the signed-in user; the answer carries the session's new token.
     */
    public ActionMessageWithToken memberBind(String phone, String oldPhone, String password, String code, String targetId, boolean isWXSource, boolean isQQSource) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.registerParams(phone, null, password, code, targetId, null);
        params.addAll(ZhiyueApi.params("oldPhone", oldPhone, "wx", isWXSource ? "1" : "", "qq", isQQSource ? "1" : ""));
        ActionMessageWithToken result = api().getJsonParser().parseObjectDefault(api().request(ApiEndpoint.MEMBER_BIND, params), ActionMessageWithToken.class);
        if (result.getCode() == 0 && StringUtils.isNotBlank(result.getToken())) {
            UserPreferences preferences = app.getUserPreferences();
            preferences.setUserToken(result.getToken());
            api().applySession(result.getToken(), preferences.getUserAppKey(), preferences.getUserSalt());
            if (user != null) {
                user.setPhone(phone);
                user.setBinded(true);
                setUser(user);
            }
        }
        return result;
    }

    public ActionMessage memberSetPwd(String phone, String code, String password) throws HttpException, ApiException {
        return action(ApiEndpoint.MEMBER_SET_PWD, RequestParams.resetPasswordParams(phone, code, password));
    }

    public ActionMessage memberChgPwd(String phone, String password) throws HttpException, ApiException {
        return action(ApiEndpoint.MEMBER_CHG_PWD, "phone", phone, "password", password);
    }

    public AppStartup memberChangePhone(String phone, String code, boolean isWXSource, boolean isQQSource) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.verifyPhoneParams(phone, code, null);
        params.addAll(ZhiyueApi.params("wx", isWXSource ? "1" : "", "qq", isQQSource ? "1" : ""));
        return api().startup(ApiEndpoint.MEMBER_CHANGE_PHONE, params);
    }

    public AppStartup memberConfirm(String phone, String password, String code, String inviteCode, boolean isWXSource, boolean isQQSource) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.registerParams(phone, null, password, code, inviteCode, null);
        params.addAll(ZhiyueApi.params("wx", isWXSource ? "1" : "", "qq", isQQSource ? "1" : ""));
        return api().startup(ApiEndpoint.MEMBER_CONFIRM, params);
    }

    /**
     * Code 0 when the phone belongs to a member.
     */
    public ActionMessage memberCheck(String phone) throws HttpException, ApiException {
        return action(ApiEndpoint.MEMBER_CHECK, RequestParams.phoneParams(phone));
    }

    /**
     * Code 0 when the phone may be registered (it is well formed and no member has it).
     */
    public ActionMessage memberCheckPhone(String phone) throws HttpException, ApiException {
        return action(ApiEndpoint.MEMBER_CHECK_PHONE, RequestParams.phoneParams(phone));
    }

    public ActionMessage memberGroupNotice(String text, String groupId) throws HttpException, ApiException {
        return action(ApiEndpoint.MEMBER_GROUP_NOTICE, "text", text, "groupId", groupId);
    }

    public ActionMessage traceSMS(String smsType, String phone, String targetId, String code) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_SMS, "type", smsType, "phone", phone, "targetId", targetId, "code", code);
    }

    // ---- startup, version, build parameters, clips

    /**
     * Asks for the startup data with the location; needBuildParam asks for the build parameters
     * too. The session, user and build parameters in the answer are kept (applyStartup).
     */
    public AppStartup appStartup(String startupParams, boolean needBuildParam, String latitude, String longitude, String areaId) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.locationParams(latitude, longitude);
        params.addAll(ZhiyueApi.params("params", startupParams, "buildParam", needBuildParam ? "1" : "0", "areaId", areaId,
                "geoAreaId", geoAreaId));
        return api().startup(ApiEndpoint.APP_STARTUP, params);
    }

    /**
     * After a startup: the app's clips and the score rules from the backend, each kept on disk.
     */
    public void initAppStartupFetchLocal() throws HttpException, ApiException, ApiIOException, IOException {
        appClips = queryAppClips(LoadPolicy.REMOTE_FIRST, app.getClipListParam(), app.getClipListExtraParam());
        getScoreRulesManager().fetchScoreRules();
    }

    /**
     * The build parameters of the last startup, or the stored ones.
     */
    public BuildParam getBuildParam() {
        if (buildParam == null) {
            String json = buildParamStorage.readBuildParam(app.getAppId());
            if (StringUtils.isNotBlank(json)) {
                try {
                    buildParam = parser().parseBuildParam(json);
                } catch (ApiException e) {
                    LogUtils.logError("ZhiyueModel", e);
                }
            }
        }
        return buildParam;
    }

    private String runtime(String key) {
        BuildParam param = getBuildParam();
        return param == null || param.getRuntime() == null ? null : param.getRuntime().get(key);
    }

    /**
     * True when the build parameters make this a city app.
     */
    public boolean isCity() {
        return "1".equals(runtime("city"));
    }

    /**
     * True when the build parameters make a bound phone number a condition of commenting.
     */
    public boolean isBindPhoneRequired() {
        return "1".equals(runtime("bindPhone"));
    }

    /**
     * The share targets that the build parameters allow, comma-separated; null when they say
     * nothing.
     */
    public String getShareOptions() {
        return runtime("shareOptions");
    }

    public String[] getShareOptionsArray() {
        String options = getShareOptions();
        return StringUtils.isBlank(options) ? null : options.split(",");
    }

    /**
     * The app's clips (its channels), loaded from disk when nothing was fetched yet.
     */
    public ClipMetaList getAppClips() {
        if (appClips == null) {
            try {
                appClips = queryAppClips(LoadPolicy.LOCAL_ONLY, app.getClipListParam(), app.getClipListExtraParam());
            } catch (Exception e) {
                LogUtils.logError("ZhiyueModel", e);
            }
        }
        return appClips;
    }

    public void setComplierAppClips(ClipMetaList clips) {
        this.appClips = clips;
    }

    /**
     * The app's clips, cached in the file appclips/list.
     */
    public ClipMetaList queryAppClips(LoadPolicy policy, final String param, final String extraParam) throws HttpException, ApiException, ApiIOException, IOException {
        final SystemManagers systemManagers = app.getSystemManagers();
        final FileStorage storage = new FileStorage(new StorageContext() {
            @Override
            public File getRootDir() {
                File dir = new File(systemManagers.getBaseDirectory(), "appclips");
                dir.mkdirs();
                return dir;
            }
        });
        return (ClipMetaList) new CachedFetchTask(systemManagers) {
            @Override
            protected Object parse(String text) throws ApiException {
                return new ClipMetaList(parser().parseClipMetaList(text), param, extraParam);
            }

            @Override
            protected String fetchRemote() throws HttpException {
                return api().query(ApiEndpoint.APP_CLIPS, ZhiyueApi.params("param", param, "extra", extraParam));
            }

            @Override
            protected void store(String text) throws IOException {
                storage.writeFile(text, "list");
            }

            @Override
            protected String loadCached() throws IOException {
                return storage.readFile("list");
            }

            @Override
            protected String cacheKey() {
                return "appclips";
            }
        }.fetch(policy);
    }

    /**
     * The boot resources (the splash image and its link) of an app, cached in the file
     * appresource/<appId>.
     */
    public AppResource loadAppResource(LoadPolicy policy, final String appId) throws HttpException, ApiException, ApiIOException, IOException {
        final FileStorage storage = new FileStorage(new StorageContext() {
            @Override
            public File getRootDir() {
                File dir = new File(app.getSystemManagers().getBaseDirectory(), "appresource");
                dir.mkdirs();
                return dir;
            }
        });
        return (AppResource) new CachedFetchTask(app.getSystemManagers()) {
            @Override
            protected Object parse(String text) throws ApiException {
                return JsonParser.parseObject(text, AppResource.class);
            }

            @Override
            protected String fetchRemote() throws HttpException {
                return api().query(ApiEndpoint.APP_BOOT, ZhiyueApi.params("appId", appId));
            }

            @Override
            protected void store(String text) throws IOException {
                storage.writeFile(text, appId);
            }

            @Override
            protected String loadCached() throws IOException {
                return storage.readFile(appId);
            }

            @Override
            protected String cacheKey() {
                return "appresource" + appId;
            }
        }.fetch(policy);
    }

    /**
     * Records that this device's user accepted the privacy policy (content names the version).
     */
    public NormalResultCode privacyPolicyUpload(String content) throws HttpException, ApiException {
        return JsonParser.parseObject(call(ApiEndpoint.APP_PRIVACY_POLICY_UPLOAD, "content", content), NormalResultCode.class);
    }

    /**
     * Tells the backend, asynchronously, that the app is active on this device.
     */
    public void active(Activity activity, String channel, JsonHttpCallback<?> callback) {
        app.getHttpApi().active(activity, channel, callback);
    }

    public AppVersion appVerion() throws HttpException, ApiException {
        String text = call(ApiEndpoint.APP_VERSION, "version", app.getAppVersion(), "channel", app.getAppChannel());
        AppVersion version = parser().parseAppVersion(text);
        try {
            new AppVersionStorage(storageContext).saveAppVersion(text);
        } catch (IOException e) {
            LogUtils.logError("ZhiyueModel", e);
        }
        return version;
    }

    /**
     * Copies what the URL answers to out (an APK); true when it answered 200.
     */
    public boolean getStream(String url, OutputStream out, RequestExecutor.ProgressListener listener) throws HttpException {
        return api().getHttpClient().getStream(url, out, listener);
    }

    public void setHomebanner(boolean homebanner) {
        this.homebanner = homebanner;
    }


    public void setmABtest(List<ABTestMeta> abTest) {
        this.abTest = abTest;
    }


    public void setScoreTaskList(List<Object> scoreTaskList) {
        this.scoreTaskList = scoreTaskList;
    }


    /**
     * The widest that an article's images are fetched.
     */
    public int getMaxArticleImageWidth() {
        return app.getAppConfig().getMaxArticleImageWidth();
    }

    public UserPreferences getAppSettings() {
        return app.getUserPreferences();
    }

    public SystemManagers getSystemManagers() {
        return app.getSystemManagers();
    }

    // ---- location

    public AMapLocation getLocation() {
        return location;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public void setGeoAreaId(String geoAreaId) {
        this.geoAreaId = geoAreaId;
    }


    /**
     * Looks up the big-city area of "longitude,latitude"; the callback gets it on the main thread.
     */
    public void getBigcityArea(ZhiyueApplication application, String location, String city, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.REGION_BIGCITY_AREA.getPath() + "?location=" + encode(location) + "&city=" + encode(city), callback);
    }

    // ---- requests of the app's web pages

    /**
     * Finds a dating user of the type that a page asks for; the callback gets the answer.
     */
    public void datingUser(Activity activity, String type, JsonHttpCallback callback) {
        OkHttpUtil.doAsync(userGet(ApiEndpoint.JIAOYOU_USER.getPath() + "?type=" + encode(type)), callback);
    }

    /**
     * The user's own dating profile (null data before one is saved); the callback gets it.
     */
    public void jiaoyouInfo(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.JIAOYOU_INFO, ZhiyueApi.params(), activity, callback);
    }

    /**
     * Saves the user's dating profile in the dating clip: an age and a declaration (intro).
     */
    public void jiaoyouSave(Activity activity, String clipId, String age, String intro, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.JIAOYOU_SAVE, ZhiyueApi.params("clipId", clipId, "age", age, "intro", intro),
                activity, callback);
    }

    /**
     * The user's job resume; the callback gets the answer.
     */
    public void jobResume(Object caller, JsonHttpCallback callback) {
        OkHttpUtil.doAsync(userGet(ApiEndpoint.JOB_RESUME.getPath()), callback);
    }

    /**
     * Saves the user's job resume; the callback gets it as jobResume answers it, or why not.
     */
    public void saveJobResume(Object caller, String name, String phone, String job, String summary, JsonHttpCallback callback) {
        app.getHttpApi().post(ApiEndpoint.JOB_RESUME_SAVE, ZhiyueApi.params("name", name, "phone", phone, "job", job,
                "summary", summary), caller, callback);
    }

    /**
     * A subject (topic) of the posts; the callback gets it.
     */
    public void subjectDetail(Activity activity, String subjectId, JsonHttpCallback callback) {
        OkHttpUtil.doAsync(userGet(ApiEndpoint.SUBJECT_DETAIL.getPath() + "?id=" + encode(subjectId)), callback);
    }

    /**
     * Uploads the file as the text named name (a log); the answer is the name it is stored under.
     */
    public String uploadText(String file, String name) throws HttpException, ApiException {
        return parser().parseActionMessage(api().upload(ApiEndpoint.LOG_UPLOAD, ZhiyueApi.params("name", name),
                new File(file), "application/gzip")).getMessage();
    }

    /**
     * A GET in the user's session (the headers that the app's pages send).
     */
    private Request userGet(String url) {
        return new Request.Builder().url(url).headers(Headers.of(app.getWebViewHeaders())).build();
    }

    /**
     * A page of a keyword's feed (see HttpApi.categoryItems); the callback gets it on the main thread.
     */
    public void categoryItems(Activity activity, String categoryId, String clipId, String cursor, String inform,
                              String tags, String type, JsonHttpCallback callback) {
        app.getHttpApi().categoryItems(activity, categoryId, clipId, cursor, inform, tags, type, callback);
    }

    public void followingTag(Activity activity, String categoryId, String type, JsonHttpCallback callback) {
        app.getHttpApi().followingTag(activity, categoryId, type, callback);
    }

    public void follow(Activity activity, String categoryId, int followState, String type, JsonHttpCallback callback) {
        app.getHttpApi().follow(activity, categoryId, followState, type, callback);
    }

    public void groupMsg(Activity activity, String msgId, String cursor, JsonHttpCallback callback) {
        app.getHttpApi().groupMsg(activity, msgId, cursor, callback);
    }

    public void areaFeed(Activity activity, String areaId, String cursor, JsonHttpCallback callback) {
        app.getHttpApi().areaFeed(activity, areaId, cursor, callback);
    }

    /**
     * The first-level areas of the selected city app, or of the city at the model's location when
     * no app is selected; the callback gets them on the main thread.
     */
    public void getFirstLevelArea(Activity activity, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.REGION_FIRST_LEVEL_AREA.getPath() + "?appId=" + encode(app.getSelectedAppId())
                + "&location=" + encode(location == null ? "" : location.getLongitude() + "," + location.getLatitude()), callback);
    }

    /**
     * The portal region at "longitude,latitude" ("" for none); without one its app id is blank.
     */
    public PortalRegion locateRegion(String location) throws HttpException, ApiException {
        return parser().parsePortalRegion(call(ApiEndpoint.REGION_LOCATE, "lbs", location));
    }

    public PortalRegions getPortalRegions() throws HttpException, ApiException {
        return parser().parsePortalRegions(call(ApiEndpoint.REGION_PORTALS));
    }

    /**
     * The city app to recommend from the location ("longitude,latitude"), the phones of the
     * contacts and the IP address, or the apps to choose from.
     */
    public MatchAppResult getMatchApp(String location, String phones, String ip, String currentAppId) throws HttpException, ApiException {
        return parser().parseMatchAppResult(call(ApiEndpoint.APP_MATCH_APP, "lbs", location, "phones", phones, "ip", ip, "currApp", currentAppId));
    }

    /**
     * Makes the city app the device's app; a success answers the session's token for it.
     */
    public void portalSetApp(Activity activity, String appId, JsonHttpCallback callback) {
        app.getHttpApi().post(ApiEndpoint.PORTAL_SET_APP, ZhiyueApi.params("appId", appId, "device", app.getAppDeviceId()), activity, callback);
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public ActionMessage traceLbs(String location, int locationOn, int allowed, String type) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_LBS, "loc", location, "open", String.valueOf(locationOn), "allow", String.valueOf(allowed), "type", type);
    }

    // ---- friends

    /**
     * The user's contacts who came to the app (and those to invite), in groups; the callback gets
     * them on the main thread.
     */
    public void getNewFriends(Activity activity, JsonHttpCallback callback) {
        app.getHttpApi().post(ApiEndpoint.USER_NEW_FRIENDS, ZhiyueApi.params(), activity, callback);
    }

    /**
     * A page of the users who viewed the signed-in user's profile, from the paging marker (blank for
     * the first page); the page holds the marker of the next one.
     */
    public DiscoverUsers getBrowseRecords(String next) throws HttpException, ApiException {
        return api().getJsonParser().parseObjectDefault(call(ApiEndpoint.USER_BROWSE_RECORDS, "next", next), DiscoverUsers.class);
    }

    /**
     * The job categories (each with its sub-categories) to choose pushes by; the callback gets them
     * on the main thread.
     */
    public void jobCategory(Object tag, JsonHttpCallback callback) {
        app.getHttpApi().post(ApiEndpoint.JOB_CATEGORY, ZhiyueApi.params(), tag, callback);
    }

    /**
     * Takes the contact with that mobile off the new friends.
     */
    public void removeNewFriend(Activity activity, String mobile, JsonHttpCallback callback) {
        app.getHttpApi().post(ApiEndpoint.USER_REMOVE_NEW_FRIEND, ZhiyueApi.params("mobile", mobile), activity, callback);
    }

    // ---- search

    /**
     * The words searched most, for the square search's grid.
     */
    public List<String> getHotKeywords(String appId, String clipId) throws HttpException, ApiException {
        return parser().parseStringList(call(ApiEndpoint.SEARCH_HOT_KEYWORDS, "appId", appId, "clipId", clipId));
    }

    /**
     * The square search's suggestions for the keyword, a list of words; the callback gets them on
     * the main thread.
     */
    public void searchSuggest(String keyword, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.SEARCH_SUGGEST.getPath() + "?keyword=" + encode(keyword), callback);
    }

    /**
     * The square search's results page for the app and the clip; the caller adds the location and
     * the keyword.
     */
    public String getSquareSearchUrl(String appId, String clipId) {
        return ApiEndpoint.SEARCH_SQUARE.getPath() + "?appId=" + encode(appId) + "&clipId=" + encode(clipId);
    }

    /**
     * A page of the articles that the query finds, from next ("" for the first page).
     */
    public VoSearchResult searchArticles(String query, String next) throws HttpException, ApiException {
        return parser().parseVoSearchResult(call(ApiEndpoint.SEARCH_ARTICLES, "q", query, "next", next));
    }

    /**
     * A page of the experts that the keyword finds, from next (0 for the first page), by approval
     * (sort "0") or time (sort "1").
     */
    public void searchExperts(String keyword, String sort, int next, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.SEARCH_EXPERTS.getPath() + "?keyword=" + encode(keyword)
                + "&sort=" + encode(sort) + "&next=" + next, callback);
    }

    public void expertSuggest(String keyword, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.SEARCH_EXPERT_SUGGEST.getPath() + "?keyword=" + encode(keyword), callback);
    }

    /**
     * A page of the users to @-mention that the keyword finds, from next ("" for the first page).
     */
    public void searchAtUsers(String keyword, String next, JsonHttpCallback callback) {
        OkHttpUtil.doGetAsync(ApiEndpoint.SEARCH_USERS.getPath() + "?keyword=" + encode(keyword) + "&next=" + encode(next), callback);
    }

    // ---- tracking

    public ActionMessage commitUserClick(String type, String id, String entry) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_USER_CLICK, RequestParams.typeEntryParams(type, id, entry));
    }

    public ActionMessage commitUserClick(String type, String num, String articleId, String imageId) throws HttpException, ApiException {
        return commitUserClick(type, num, articleId, imageId, null, null);
    }

    public ActionMessage commitUserClick(String type, String num, String articleId, String imageId, String clipId, String entry) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_USER_CLICK, RequestParams.articleListParams(type, num, articleId, imageId, clipId, entry));
    }

    public ActionMessage commitUserClick1(String type, String targetId, String entry, String extra) throws HttpException, ApiException {
        return commitUserClick1(type, targetId, entry, extra, null);
    }

    public ActionMessage commitUserClick1(String type, String targetId, String entry, String extra, String clipId) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_USER_CLICK1, "type", type, "targetId", targetId, "entry", entry, "extra", extra, "clipId", clipId);
    }

    public ActionMessage commitUserClick2(String type, String targetId, String entry, String extra) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_USER_CLICK2, "type", type, "targetId", targetId, "entry", entry, "extra", extra);
    }

    public ActionMessage userClickCommit(List<NameValuePair> params) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_CLICK_COMMIT, params);
    }

    public ActionMessage commitUserShow(String type, String userId) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_USER_SHOW, "type", type, "userId", userId);
    }

    public ActionMessage feedView(String feedId, String position, String type, String value, String action) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_FEED_VIEW, RequestParams.feedPositionParams(feedId, position, type, value, action));
    }

    /**
     * Reports what followed an ad's click (state "1": a comment) and where; the answer goes to the
     * callback on the main thread.
     */
    public void dataCpcState(android.content.Context context, String adId, String clipId, String state, String entry,
                             JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.TRACE_CPC_STATE,
                ZhiyueApi.params("adId", adId, "clipId", clipId, "state", state, "entry", entry), context, callback);
    }

    public ActionMessage traceAction(String traceAction) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_ACTION, "action", traceAction);
    }

    public ActionMessage viewArticle(String type, String source, String articleId, String itemId, int position, int catType, int subType, String detail, String areaId, String task) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_VIEW_ARTICLE, "type", type, "source", source, "articleId", articleId, "itemId", itemId,
                "position", String.valueOf(position), "catType", String.valueOf(catType), "subType", String.valueOf(subType),
                "detail", detail, "areaId", areaId, "task", task);
    }

    public ActionMessage viewClip(String clipId, int type, int sub, int hpos, int showOrder, String loc, String other) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_VIEW_CLIP, RequestParams.typeSubHposParams(clipId, type, sub, hpos, showOrder, loc, other));
    }

    public ActionMessage openTalk(String userId, String targetId, String toUid, String talkType, String talkExtra) throws HttpException, ApiException {
        return action(ApiEndpoint.TRACE_OPEN_TALK, RequestParams.talkEntryParams(userId, targetId, toUid, talkType, talkExtra));
    }

    // ---- articles

    /**
     * Likes (or unlikes) the article; the answer is its new like state.
     */
    public Integer likeArticle(Article article, boolean share) throws HttpException, ApiException {
        return parser().parseIntStatus(api().request(ApiEndpoint.ARTICLE_LIKE,
                RequestParams.articleShareFlagParams(article.getId(), share)));
    }

    public Integer dislikeArticle(Article article) throws HttpException, ApiException {
        return parser().parseIntStatus(api().request(ApiEndpoint.ARTICLE_DISLIKE, RequestParams.articleIdParams(article.getId())));
    }

    public Integer resetArticle(Article article) throws HttpException, ApiException {
        return parser().parseIntStatus(api().request(ApiEndpoint.ARTICLE_RESET, RequestParams.articleIdParams(article.getId())));
    }

    public ArticleBvo tradeArticle(Article article, boolean skipShare) throws HttpException, ApiException {
        return tradeArticleItemId(article.getItemId(), skipShare);
    }

    public ArticleBvo tradeArticleItemId(String itemId, boolean skipShare) throws HttpException, ApiException {
        return parser().parseArticleBvo(api().request(ApiEndpoint.ARTICLE_TRADE, RequestParams.itemActionParams(itemId, skipShare)));
    }

    public ArticleEditText getEditTextArticle(String articleId) throws HttpException, ApiException {
        return parser().parseArticleEditText(api().request(ApiEndpoint.ARTICLE_EDIT_TEXT, RequestParams.articleIdParams(articleId)));
    }

    public ActionMessage userRemoveItem(String itemId) throws HttpException, ApiException {
        return action(ApiEndpoint.ARTICLE_REMOVE_ITEM, RequestParams.itemIdParams(itemId));
    }

    public ActionMessage userRemoveComment(String commentId) throws HttpException, ApiException {
        return action(ApiEndpoint.ARTICLE_REMOVE_COMMENT, RequestParams.commentIdParams(commentId));
    }

    // ---- comments and reports

    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String images,
                                        String commentType, String areaId, String entry) throws HttpException, ApiException {
        return commentArticle(articleId, itemId, commentId, text, share, images, commentType, areaId, entry, null, null);
    }

    /**
     * A comment on the article, or a reply to commentId; images are the ids of uploaded images
     * joined with ",". A success answers the new comment with it.
     */
    public ActionMessage commentArticle(String articleId, String itemId, String commentId, String text, boolean share, String images,
                                        String commentType, String areaId, String entry, String atUserIds, String msgType)
            throws HttpException, ApiException {
        return action(ApiEndpoint.ARTICLE_COMMENT, RequestParams.commentPublishParams(articleId, itemId, commentId, text, share, images,
                commentType, areaId, entry, atUserIds, msgType));
    }

    /**
     * Sends the recording as a voice comment (duration in seconds); the answer is the new comment.
     */
    public ArticleComment uploadAudio(String audioFile, String commentType, String duration, String articleId, String commentId,
                                      String text, String areaId, String entry) throws HttpException, ApiException {
        return api().getJsonParser().parseObjectDefault(api().upload(ApiEndpoint.ARTICLE_AUDIO_COMMENT,
                RequestParams.articleCommentParams(null, commentType, duration, articleId, commentId, text, areaId, entry),
                new File(audioFile), "audio/mp4"), ArticleComment.class);
    }

    /**
     * Likes the comment when liked is 0 (the state the user saw), takes the like back when it is 1.
     */
    public ActionMessage likeComment(String commentId, int liked, String areaId) throws HttpException, ApiException {
        return action(ApiEndpoint.ARTICLE_LIKE_COMMENT, RequestParams.commentActionParams(commentId, liked, areaId));
    }

    public List<String> informReasons() throws HttpException, ApiException {
        return parser().parseStringList(call(ApiEndpoint.ARTICLE_INFORM_REASONS));
    }

    /**
     * Reports the content that id names (type tells what it is) for the reason.
     */
    public ActionMessage inform(String id, int type, String reason, String content) throws HttpException, ApiException {
        return action(ApiEndpoint.ARTICLE_INFORM, "id", id, "type", String.valueOf(type), "reason", reason, "content", content);
    }

    // ---- sharing

    public ActionMessage shareArticle(String target) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_ARTICLE, "target", target);
    }

    public ActionMessage shareArticle(String articleId, String categoryId, String target, String text, String socialData, int beTask, String evaluation) throws HttpException, ApiException {
        return shareArticle(articleId, categoryId, target, text, socialData, beTask, evaluation, null);
    }

    public ActionMessage shareArticle(String articleId, String categoryId, String target, String text, String socialData, int beTask, String evaluation, String imageUrl) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_ARTICLE, "articleId", articleId, "categoryId", categoryId, "target", target, "text", text,
                "socialData", socialData, "task", String.valueOf(beTask), "evaluation", evaluation, "image", imageUrl);
    }

    public ActionMessage shareArticle(String articleId, String categoryId, String target, String text, String socialData, String referId, int beTask) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_ARTICLE, "articleId", articleId, "categoryId", categoryId, "target", target, "text", text,
                "socialData", socialData, "referId", referId, "task", String.valueOf(beTask));
    }

    public ActionMessage shareApp(String text, String target) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_APP, "text", text, "target", target);
    }

    public ActionMessage shareCoupon(String couponId, String target, String text, String socialData, int beTask) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_COUPON, "couponId", couponId, "target", target, "text", text, "socialData", socialData,
                "task", String.valueOf(beTask));
    }

    public ActionMessage shareUser(String text, String userId, String recipientId, String socialData) throws HttpException, ApiException {
        return action(ApiEndpoint.SHARE_USER, "text", text, "userId", userId, "recipientId", recipientId, "socialData", socialData);
    }

    /**
     * What the app's share shows (title, text, image, link), as last fetched.
     */
    public SocialShare getShareApp() {
        return shareApp;
    }

    public SocialShare getShareShareApp(LoadPolicy policy) throws HttpException, ApiException, IOException {
        AppShareStorage storage = new AppShareStorage(storageContext);
        if (policy == LoadPolicy.LOCAL_FIRST || policy == LoadPolicy.LOCAL_ONLY) {
            String cached = null;
            try {
                cached = storage.read();
            } catch (IOException e) {
                LogUtils.logDebug("ZhiyueModel", "no stored app share");
            }
            if (StringUtils.isNotBlank(cached) || policy == LoadPolicy.LOCAL_ONLY) {
                shareApp = StringUtils.isBlank(cached) ? null : parser().parseSocialShare(cached);
                return shareApp;
            }
        }
        String text = call(ApiEndpoint.SHARE_APP_INFO);
        shareApp = parser().parseSocialShare(text);
        storage.saveAppShare(text);
        return shareApp;
    }

    // ---- images

    /**
     * Uploads the image file; on success the message is the image's id.
     */
    public ActionMessage uploadImage(String path, int maxSize) throws HttpException, ApiException {
        return parser().parseActionMessage(api().upload(ApiEndpoint.IMAGE_UPLOAD,
                ZhiyueApi.params("size", String.valueOf(maxSize)), new File(path), "image/jpeg"));
    }

    // ---- topics and publishing, help requests, carpool

    <T> T parse(String text, Class<T> type) throws ApiException {
        return api().getJsonParser().parseObjectDefault(text, type);
    }

    /**
     * The topics that the user follows, a page of size from offset; next is -1 on the last page.
     */
    public TopicAttentionMain subjectFollows(String userId, int offset, int size) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_FOLLOWS, RequestParams.userOffsetSizeParams(userId, offset, size)),
                TopicAttentionMain.class);
    }

    public VoActionResult subjectFollow(String subjectId) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_FOLLOW, RequestParams.subjectOnlyParams(subjectId)), VoActionResult.class);
    }

    public VoActionResult subjectUnFollow(String subjectId) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_UNFOLLOW, RequestParams.subjectOnlyParams(subjectId)), VoActionResult.class);
    }

    /**
     * The head of a topic's page: its counts, whether the user follows it, who joined, its tabs.
     */
    public TopicListHeadMainBean subjectHead(String subjectId) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_HEAD, RequestParams.subjectOnlyParams(subjectId)), TopicListHeadMainBean.class);
    }

    /**
     * A page of a topic's posts (of the clip's topics when subjectId is blank) from offset; next
     * is "-1" on the last page.
     */
    public TopicListMainBean subjectItems(String clipId, String subjectId, String offset, int size, String inform,
                                          String sort, String full, String areaType) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_ITEMS,
                RequestParams.clipSubjectParams(clipId, subjectId, offset, size, inform, sort, full, areaType)), TopicListMainBean.class);
    }

    /**
     * A page of the clip's topics from offset.
     */
    public TopicListBeans loadTopicListData(String clipId, String offset, String size) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_TOPICS, RequestParams.clipOffsetSizeParams(clipId, offset, size)),
                TopicListBeans.class);
    }

    /**
     * A page of the clip's topics whose title holds the keyword.
     */
    public TopicListBeans searchTopicListData(String clipId, String keyword, String offset, String size) throws HttpException, ApiException {
        return parse(api().request(ApiEndpoint.SUBJECT_TOPICS, RequestParams.keywordClipOffsetParams(keyword, clipId, offset, size)),
                TopicListBeans.class);
    }

    /**
     * Publishes a post into the clip (and the topic or tags): the images are the uploaded ids
     * joined with ","; type names the form it came from. The answer's message is the post's id.
     */
    public ActionMessage articleSave(String type, String text, String images, String clipId, String title, String tagId,
                                     String entry, String issueId, String address, String linkUrl, int locSelect, String lbs,
                                     String atUserIds) throws HttpException, ApiException {
        List<NameValuePair> params = RequestParams.articleSaveParams(text, images, clipId, title, null, null, null, null, tagId,
                entry, issueId, address, null, linkUrl, null, locSelect, null, atUserIds);
        params.addAll(ZhiyueApi.params("type", type, "lbs", lbs));
        return action(ApiEndpoint.ARTICLE_SAVE, params);
    }

    /**
     * The clips that the user may publish into; the callback reads them as a list.
     */
    public void articleClip(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.ARTICLE_CLIP, ZhiyueApi.params(), activity, callback);
    }

    /**
     * The title, picture and kind of the page that the link names (a link card).
     */
    public void resolveUrl(Activity activity, String url, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.ARTICLE_RESOLVE_URL, ZhiyueApi.params("url", url), activity, callback);
    }

    /**
     * The help requests' tags: one root whose children are the groups of tags.
     */
    public void helpTags(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.HELP_TAGS, ZhiyueApi.params(), activity, callback);
    }

    /**
     * The help requests of the clip that wait for the user's answer, as a list of articles.
     */
    public void helpWaiting(Activity activity, String clipId, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.HELP_WAITING, ZhiyueApi.params("clipId", clipId), activity, callback);
    }

    /**
     * The help requests that the user answered, as a list of articles.
     */
    public void helpReplied(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.HELP_REPLIED, ZhiyueApi.params(), activity, callback);
    }

    /**
     * Saves what the user can help with; the answer's message is the text kept.
     */
    public void updateSkillDesc(Activity activity, String skillDesc, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.USER_UPDATE_SKILL, ZhiyueApi.params("skillDesc", skillDesc), activity, callback);
    }

    /**
     * The user's carpool entry.
     */
    public void pcInfo(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.PC_INFO, ZhiyueApi.params(), activity, callback);
    }

    /**
     * The entries that match the user's carpool entry, as a feed.
     */
    public void pcRecommendItem(Activity activity, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.PC_RECOMMEND_ITEM, ZhiyueApi.params(), activity, callback);
    }

    /**
     * Saves the user's carpool entry: saveMode "1" publishes it, "0" keeps it off; type 2 is a
     * driver, 1 a passenger.
     */
    public void pcSaveInfo(Activity activity, String clipId, String saveMode, int type, String starting, String destination,
                           String phone, String time, String comment, JsonHttpCallback<?> callback) {
        app.getHttpApi().post(ApiEndpoint.PC_SAVE_INFO, ZhiyueApi.params("clipId", clipId, "saveMode", saveMode,
                "type", String.valueOf(type), "starting", starting, "destination", destination, "phone", phone,
                "time", time, "comment", comment), activity, callback);
    }

    public void setDraftAreaManager(DraftAreaManager draftAreaManager) {
        this.draftAreaManager = draftAreaManager;
    }

    public synchronized AppCountsManager getAppCountsManager() {
        if (appCountsManager == null) {
            appCountsManager = new AppCountsManager(this);
        }
        return appCountsManager;
    }

    /**
     * Uploads a video file; the answer's message is the stored video's key, its extra the token
     * that stands for the upload.
     */
    public ActionMessage uploadVideo(String path) throws HttpException, ApiException {
        return parser().parseActionMessage(api().upload(ApiEndpoint.VIDEO_UPLOAD, ZhiyueApi.params(), new File(path), "video/mp4"));
    }

    // ---- public-account groups

    public GroupMeta mpGroup(String taskId) throws HttpException, ApiException {
        return parser().parseGroupMeta(api().request(ApiEndpoint.MP_GROUP, RequestParams.taskIdOnlyParams(taskId)));
    }

    public ActionMessage mpApply(String taskId) throws HttpException, ApiException {
        return action(ApiEndpoint.MP_APPLY, RequestParams.taskIdOnlyParams(taskId));
    }

    public ActionMessage mpDelete(String taskId, String type) throws HttpException, ApiException {
        return action(ApiEndpoint.MP_DELETE, RequestParams.taskTypeParams(taskId, type));
    }

    public ActionMessage mpSetPushUrl(String taskId, String pushUrl) throws HttpException, ApiException {
        return action(ApiEndpoint.MP_SET_PUSH_URL, "taskId", taskId, "url", pushUrl);
    }

    // ---- coupons and pay

    public CouponItemMeta getCouponInfo(String couponItemId) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(call(ApiEndpoint.COUPON_INFO, "itemId", couponItemId));
    }

    public CouponItemMeta previewCoupon(String code) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(api().request(ApiEndpoint.COUPON_PREVIEW, RequestParams.codeParams(code)));
    }

    public CouponItemMeta verifyCoupon(String code) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(api().request(ApiEndpoint.COUPON_VERIFY, RequestParams.codeParams(code)));
    }

    public CouponItemMeta updateCouponParam(String couponItemId, String name, String value) throws HttpException, ApiException {
        return parser().parseCouponItemMeta(api().request(ApiEndpoint.COUPON_UPDATE_PARAM,
                RequestParams.couponNameValParams(couponItemId, name, value)));
    }

    public List<AppPayItem> getAppPay(LoadPolicy policy) throws HttpException, ApiException {
        return parser().parseAppPayItemList(call(ApiEndpoint.PAY_APP_PAY));
    }

    public OrderPayParams payPay(String orderId, String ownerId, String payMethodId, float accountAmount, float payAmount) throws HttpException, ApiException {
        return parser().parseOrderPayParams(api().request(ApiEndpoint.PAY_PAY,
                RequestParams.orderPayAmountParams(orderId, ownerId, payMethodId, accountAmount, payAmount)));
    }

    public PayInfoMeta payPayInfo(String orderId, String ownerId) throws HttpException, ApiException {
        return parser().parsePayInfoMeta(api().request(ApiEndpoint.PAY_PAY_INFO, RequestParams.orderTypeParams(orderId, ownerId)));
    }

    /**
     * Reports what the pay SDK answered: status is the channel ("101", "102"), reportType the result
     * ("1" paid, "-1" failed).
     */
    public PayReportRespMeta payReportPayResult(String orderId, String ownerId, String status, String reportType) throws HttpException, ApiException {
        return parser().parsePayReportRespMeta(api().request(ApiEndpoint.PAY_REPORT_PAY_RESULT,
                RequestParams.orderClientResultParams(orderId, ownerId, status, reportType)));
    }

    /**
     * The user's wallet: the balance of the account.
     */
    public WalletMeta payWallet() throws HttpException, ApiException {
        return parser().parseWalletMeta(call(ApiEndpoint.PAY_WALLET));
    }

    /**
     * Makes the order of a recharge of the amount (yuan), paid as any order.
     */
    public CreateOrderRespMeta payRecharge(String amount) throws HttpException, ApiException {
        return parser().parseCreateOrderRespMeta(call(ApiEndpoint.PAY_RECHARGE, "amount", amount));
    }

    /**
     * Makes the order of a red packet of the amount (yuan) with its words for the chat's target.
     */
    public CreateOrderRespMeta payRedPacket(String targetId, String amount, String text) throws HttpException, ApiException {
        return parser().parseCreateOrderRespMeta(call(ApiEndpoint.PAY_RED_PACKET, "targetId", targetId, "amount", amount, "text", text));
    }

    // ---- tickets: recommendations, buying, codes, a merchant's tickets, sales and clerks

    /**
     * The recommended tickets of a list type near lbs ("longitude,latitude", may be null) in a tab
     * (0 for the first).
     */
    public TicketRecommend ticketRecommend(int type, String lbs, int tabId) throws HttpException, ApiException {
        return parser().parseTicketRecommend(api().request(ApiEndpoint.TICKET_RECOMMEND, RequestParams.tabParams(type, lbs, tabId)));
    }

    /**
     * A ticket; sid names one of the user's sales of it (blank for none).
     */
    public VoTicket getTicket(long ticketId, String sid) throws HttpException, ApiException {
        return parser().parseVoTicket(api().request(ApiEndpoint.TICKET_GET, RequestParams.ticketBlankParams(ticketId, sid)));
    }

    /**
     * Orders the ticket; the answer names the sale and the price that is still to pay.
     */
    public TicketBuyResult ticketBuy(long ticketId) throws HttpException, ApiException {
        return parser().parseTicketBuyResult(api().request(ApiEndpoint.TICKET_BUY, RequestParams.ticketIdParams(ticketId)));
    }

    /**
     * The state of a sale as its result: 0 unpaid, 1 bought, 2 used, 3 refunded.
     */
    public NormalResultCode ticketQuerySell(String sellId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_QUERY_SELL, RequestParams.blankValueParams2(sellId)));
    }

    /**
     * Uses (redeems) the sale's code.
     */
    public NormalResultCode ticketConfirm(String sellId, long ticketId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_CONFIRM, RequestParams.ticketBlankParams(ticketId, sellId)));
    }

    public NormalResultCode ticketRefund(String sellId, long ticketId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_REFUND, RequestParams.ticketBlankParams(ticketId, sellId)));
    }

    public NormalResultCode createTicket(TicketDraft draft) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_CREATE, RequestParams.ticketDetailParams(draft.getTicketId(),
                draft.getTitle(), draft.getSlogan(), draft.getRawPrice(), draft.getPrice(), draft.getIntroduce(), draft.getImages(),
                draft.getShopName(), draft.getAddress(), draft.getLbs(), draft.getTelephone(), draft.getCanBuy())));
    }

    /**
     * Sends the shop's part of the ticket (name, address, place, telephone).
     */
    public NormalResultCode ticketEditInfo(TicketDraft draft) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_EDIT_INFO, RequestParams.ticketShopParams(draft.getTicketId(),
                draft.getLbs(), draft.getShopName(), draft.getAddress(), draft.getTelephone())));
    }

    /**
     * Opens (1) or closes (0) the ticket's sales.
     */
    public NormalResultCode openTicket(long ticketId, int status) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_OPEN, RequestParams.ticketStatusParams(ticketId, status)));
    }

    /**
     * A page of the user's bought tickets of a type (1 to use, else used) from the offset.
     */
    public MyTicketList myTicketsList(int type, long offset, int size) throws HttpException, ApiException {
        return parser().parseMyTicketList(api().request(ApiEndpoint.TICKET_MY_LIST, RequestParams.offsetStatusParams(offset, size, type)));
    }

    /**
     * A page of the tickets that the user (a merchant) made.
     */
    public MyTicketList corporateTicketsList(long offset, int size, String userId) throws HttpException, ApiException {
        return parser().parseMyTicketList(api().request(ApiEndpoint.TICKET_CORPORATE_LIST, RequestParams.offsetSizeUserParams(offset, size, userId)));
    }

    /**
     * A page of the ticket's sales in a state (0 for all), with the day's and the total sums.
     */
    public TicketReport ticketReportList(long ticketId, int status, String offset, int size) throws HttpException, ApiException {
        return parser().parseTicketReport(api().request(ApiEndpoint.TICKET_REPORT_LIST, RequestParams.ticketOffsetStatusParams(ticketId, offset, size, status)));
    }

    public ClerkResult ticketClerks() throws HttpException, ApiException, JSONException {
        return parser().parseClerkResult(call(ApiEndpoint.TICKET_CLERKS));
    }

    /**
     * Makes the member with this phone a clerk of the user's shop.
     */
    public ClerkBean ticketsAddClerk(String phone) throws HttpException, ApiException {
        return parser().parseClerkBean(api().request(ApiEndpoint.TICKET_ADD_CLERK, RequestParams.phoneNumberParams(phone)));
    }

    public NormalResultCode ticketsRemoveClerk(long clerkUserId) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_REMOVE_CLERK, RequestParams.clerkUserParams(clerkUserId)));
    }

    /**
     * Asks for the business verification of the user's shop with a contact's name and telephone.
     */
    public NormalResultCode ticketsEditBusinessVerify(String name, String telephone) throws HttpException, ApiException {
        return parser().parseNormalResultCode(api().request(ApiEndpoint.TICKET_BUSINESS_VERIFY, RequestParams.nameTelephoneParams(name, telephone)));
    }

    // ---- managers

    public synchronized ServiceAccountManager getServiceAccountManager() {
        if (serviceAccountManager == null) {
            serviceAccountManager = new ServiceAccountManager(this);
        }
        return serviceAccountManager;
    }

    public synchronized OrderManagers getOrderManagers() {
        if (orderManagers == null) {
            orderManagers = new OrderManagers(this);
        }
        return orderManagers;
    }

    public synchronized SpManagers getSpManagers() {
        if (spManagers == null) {
            spManagers = new SpManagers(this);
        }
        return spManagers;
    }

    public synchronized MyExtensionDataManager getMyExtensionDataManager() {
        if (myExtensionDataManager == null) {
            myExtensionDataManager = new MyExtensionDataManager(this);
        }
        return myExtensionDataManager;
    }

    public synchronized UserManager getUserManager() {
        if (userManager == null) {
            userManager = new UserManager(this);
        }
        return userManager;
    }

    public synchronized ClipManager getClipManager() {
        if (clipManager == null) {
            clipManager = new ClipManager(this);
        }
        return clipManager;
    }

    public synchronized MyLikedManager getMyLikedManager() {
        if (myLikedManager == null) {
            myLikedManager = new MyLikedManager(this);
        }
        return myLikedManager;
    }

    public synchronized UserFeedManager getUserFeedManager() {
        if (userFeedManager == null) {
            userFeedManager = new UserFeedManager(this);
        }
        return userFeedManager;
    }

    public synchronized ContribManagers getContribManagers() {
        if (contribManagers == null) {
            contribManagers = new ContribManagers(this);
        }
        return contribManagers;
    }

    public synchronized MessageManagers getMessageManagers() {
        if (messageManagers == null) {
            messageManagers = new MessageManagers(this);
        }
        return messageManagers;
    }

    public synchronized AgreeUsersManager getAgreeUsersManager() {
        if (agreeUsersManager == null) {
            agreeUsersManager = new AgreeUsersManager(this);
        }
        return agreeUsersManager;
    }

    public synchronized UserFollowManager getUserFollowManager() {
        if (userFollowManager == null) {
            userFollowManager = new UserFollowManager(this);
        }
        return userFollowManager;
    }

    public synchronized MpMembersManager getMpMembersManager() {
        if (mpMembersManager == null) {
            mpMembersManager = new MpMembersManager(this);
        }
        return mpMembersManager;
    }

    /**
     * The outcomes of the shares made in this process.
     */
    public synchronized ShareSNSManager getShareSNSManager() {
        if (shareSNSManager == null) {
            shareSNSManager = new ShareSNSManager();
        }
        return shareSNSManager;
    }

    public synchronized TraceActionManager getTraceActionManager() {
        if (traceActionManager == null) {
            traceActionManager = new TraceActionManager(this);
        }
        return traceActionManager;
    }

    public synchronized ScoreRulesManager getScoreRulesManager() {
        if (scoreRulesManager == null) {
            scoreRulesManager = new ScoreRulesManager(this);
        }
        return scoreRulesManager;
    }

    public synchronized CuttUserDataManager getCuttUserDataManager() {
        if (cuttUserDataManager == null) {
            cuttUserDataManager = new CuttUserDataManager(this);
        }
        return cuttUserDataManager;
    }

    public synchronized UserActivitysManager getUserActivitysManager() {
        if (userActivitysManager == null) {
            userActivitysManager = new UserActivitysManager(this);
        }
        return userActivitysManager;
    }

    ClipMeta clip(String clipId) {
        ClipMetaList clips = getAppClips();
        return clips == null ? null : clips.getClip(clipId);
    }
}
