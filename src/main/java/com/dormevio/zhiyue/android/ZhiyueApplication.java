package com.dormevio.zhiyue.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.brarolia.library.EdenApi;
import com.bumptech.glide.request.target.ViewTarget;
import com.amap.api.location.AMapLocation;

import com.dormevio.zhiyue.android.api.HttpApi;
import com.dormevio.zhiyue.android.api.ZhiyueApi;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.device.DisplayConfig;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.DeviceScanner;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.service.TaskDispatcher;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.utils.DiskCache;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.statistics.DataStatistic;
import com.dormevio.zhiyue.android.utils.bitmap.ImageFetcher;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityInfo;
import com.dormevio.zhiyue.android.view.activity.intent.NoticeRouterIntents;
import com.dormevio.zhiyue.android.view.activity.vip.VipSession;
import com.dormevio.zhiyue.android.view.utils.notification.NotificationHelper;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.microquation.linkedme.android.LinkedME;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The application: one instance per process, reachable from anywhere through getInstance().
 */
public class ZhiyueApplication extends Application {
    private static ZhiyueApplication instance;

    /**
     * Told when the startup (SplashInitTask) succeeded.
     */
    public interface StartupListener {
        void onStartupSuccess();
    }

    /**
     * Told when the user's state was refreshed by a login or a logout.
     */
    public interface UserStateObserver {
        void onUserRefreshed();
    }

    /**
     * How many times the application was created in this process; push receivers read it.
     */
    public final AtomicInteger appInitCount = new AtomicInteger();

    /**
     * Opens the pushes that the push receivers hand to the main thread (a push as JSON): the
     * launcher routes them.
     */
    public static class MiPushHandler extends Handler {
        final Context context;

        MiPushHandler(Context context) {
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            openPush(context, (String) msg.obj);
        }

        /**
         * Text that is not a push opens nothing.
         */
        public static void openPush(Context context, String json) {
            PushVO push;
            try {
                push = JsonParser.parseObject(json, PushVO.class);
            } catch (Exception e) {
                LogUtils.logErrorWithTrace("MiPushHandler", "push error ", e);
                return;
            }
            if (push != null) {
                context.startActivity(NoticeRouterIntents.createPushIntent(context, push, push.getType(), 0)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    static {
        // Glide keeps its requests under their own key, so the views that carry a tag of the app's
        // (an image slot's draft) can still load images; set once, before any screen loads one.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    private MiPushHandler miPushHandler;
    private final TaskDispatcher taskDispatcher = new TaskDispatcher();

    private AppConfig appConfig;
    private UserPreferences userPreferences;
    private SystemManagers systemManagers;
    private ZhiyueModel zhiyueModel;
    private ZhiyueApi api;
    private HttpApi httpApi;
    private DiskCache contentCache;
    private ImageFetcher imageFetcher;
    private VipSession vipSession;
    private final TrackInfo trackInfo = new TrackInfo();
    private EdenApi edenApi;
    private DeviceScanner deviceScanner;
    private final ArticleContentTransform articleContentTransform = new ArticleContentTransform();
    private final DataStatistic dataStatistic = new DataStatistic();
    private boolean offlineMode;
    private StartupListener startupListener;
    private UserStateObserver userStateObserver;
    private String startupParams = "";
    private boolean startupSuccess;
    private boolean appClipsLoaded;
    private boolean userRefreshed;
    private boolean needRefresh;
    private boolean tokenCommitted;
    private boolean firstTime;
    private boolean loaded;
    private DraftManager draftManager;
    private ApplicationSession session;

    public static ZhiyueApplication getInstance() {
        return instance;
    }

    public static ZhiyueApplication getApplication() {
        return getInstance();
    }

    public static ZhiyueApplication getApp() {
        return getInstance();
    }

    public static ZhiyueApplication instance() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appInitCount.incrementAndGet();
        appConfig = new AppConfig(this);
        userPreferences = new UserPreferences(this, appConfig.getAppId());
        AppConfig.DEBUG = userPreferences.isDebugMode();
        systemManagers = new SystemManagers(this, userPreferences, appConfig.getAppId());
        LogUtils.checkLogFlags();
        LogUtils.installCrashHandler(this);
        zhiyueModel = new ZhiyueModel(this);
        vipSession = new VipSession();
        miPushHandler = new MiPushHandler(this);
        NotificationHelper.createDefaultChannels(this);
        RongCloudEvent.init(this);
        LinkedME.getInstance(this);
        registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
        firstTime = StringUtils.isBlank(userPreferences.getPrivacyPolicyMd5());
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public MiPushHandler getMiPushHandler() {
        return miPushHandler;
    }

    public TaskDispatcher getTaskDispatcher() {
        return taskDispatcher;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * What tells the screen's size (getDisplayMetrics): the application itself.
     */
    public ZhiyueApplication getDisplayHelper() {
        return this;
    }

    public AppConfig getConfig() {
        return getAppConfig();
    }

    public String getAppId() {
        return appConfig.getAppId();
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * A value of the build parameters that the startup brings (the app's configuration), or null.
     */
    private String getBuildValue(String key) {
        BuildParam param = zhiyueModel.getBuildParam();
        return param == null || param.getRuntime() == null ? null : param.getRuntime().get(key);
    }

    private int getBuildInt(String key, int defaultValue) {
        String value = getBuildValue(key);
        try {
            return StringUtils.isBlank(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 0 and 2: a city app, routed by its navigation type; 4: a square of city apps.
     */
    public int getAppType() {
        return getBuildInt("appType", 0);
    }

    /**
     * 0: the main frame with its clips; 1: a menu of the clips (getMenuType); 2: the fixed tabs.
     */
    public int getNaviType() {
        return getBuildInt("naviType", 2);
    }

    /**
     * 0: a grid, 1: a vertical list, 2: a split list with a headline.
     */
    public int getMenuType() {
        return getBuildInt("menuType", 0);
    }

    /**
     * The context that the app runs in is the application itself; its type is the build's
     * "contextType" (5: the portal that runs the city apps).
     */
    public ZhiyueApplication getRunContext() {
        return this;
    }

    public int getContextType() {
        return getBuildInt("contextType", 0);
    }

    /**
     * Whether the user picks the city app that the portal runs (the build's "selectApp" is 1).
     */
    public boolean isSelectAllowed() {
        return getBuildInt("selectApp", 0) == 1;
    }

    /**
     * The city app that the user picked, "" before a pick.
     */
    public String getSelectedAppId() {
        return userPreferences.getSelectedAppId();
    }

    /**
     * The application keeps the session of the city app that runs in it, if any.
     */
    public ZhiyueApplication getSessionManager() {
        return this;
    }

    public ApplicationSession getCurrentSession() {
        return session;
    }

    public ApplicationSession getSession() {
        return session;
    }

    public boolean hasSession() {
        return session != null;
    }

    public int getDefaultColumnType() {
        return getBuildInt("columnType", 1);
    }

    public String getDefaultClipName() {
        return getAppName();
    }

    public FeedMeta.FeedType getDefaultFeedType() {
        return FeedMeta.FeedType.CLIP_FEED;
    }

    /**
     * The third-party ad configuration of the build parameters.
     */
    public AdConfig getAdConfig() {
        return new AdConfig(getBuildValue("ttAdKey"), getBuildValue("ttAdFeed"), getBuildValue("ttAdPage"),
                getBuildValue("ttAdStart"));
    }

    /**
     * The third-party splash ad's setting, "id;codeId;...", or null.
     */
    public String getTTAdStartUpKey() {
        return getAdConfig().getTtAdStart();
    }

    /**
     * True from the first start until the privacy policy is accepted.
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getAppChannel() {
        return appConfig.getAppChannel();
    }

    public String getChannel() {
        return getAppChannel();
    }

    public String getAppVersion() {
        return systemManagers.getVersionName();
    }

    public String getWxAppId() {
        return appConfig.getWxAppId();
    }

    public String getAmapApiKey() {
        return appConfig.getAmapApiKey();
    }

    /**
     * The id that the backend knows this device by (Context.getDeviceId() is Android's own).
     */
    public String getAppDeviceId() {
        return systemManagers.getDeviceId2();
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public UserPreferences getUserSettings() {
        return getUserPreferences();
    }

    public UserPreferences getAppSettings() {
        return getUserPreferences();
    }

    public UserPreferences getSystemSettings() {
        return getUserPreferences();
    }

    public SystemManagers getSystemManagers() {
        return systemManagers;
    }

    public SystemManagers getSystemManager() {
        return getSystemManagers();
    }

    public DisplayMetrics getDisplayMetrics() {
        return systemManagers.getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * The image loader, made on first use; the same object as getImageFetcher.
     */
    public synchronized ImageFetcher getImageFetcher() {
        if (imageFetcher == null) {
            imageFetcher = new ImageFetcher(this);
        }
        return imageFetcher;
    }

    public ImageLoader getImageLoader() {
        return getImageFetcher();
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    /**
     * The door-lock library, made on first use: its key server is on the backend's host, and
     * making it binds its Bluetooth service.
     */
    public static EdenApi getEdenApi() {
        ZhiyueApplication app = getInstance();
        if (app.edenApi == null) {
            app.edenApi = new EdenApi(app, ApiConfig.getApiPrefix() + "lock/", app.getAppDeviceId());
        }
        return app.edenApi;
    }

    /**
     * The scan for door locks and card readers, started on first use.
     */
    public DeviceScanner getDeviceScanner() {
        if (deviceScanner == null) {
            deviceScanner = new DeviceScanner(getEdenApi());
        }
        return deviceScanner;
    }

    public ZhiyueModel getModel() {
        return getZhiyueModel();
    }

    public ZhiyueModel getAppModel() {
        return getZhiyueModel();
    }

    public DisplayConfig getDisplayConfig() {
        return new DisplayConfig(getDisplayMetrics());
    }

    /**
     * What the article screens get of the app: its configuration.
     */
    public AppConfig getAppData() {
        return appConfig;
    }

    /**
     * Where the article or clip being read was opened from.
     */
    public DataStatistic getDataStatistic() {
        return dataStatistic;
    }

    /**
     * Whether articles open from what is stored on the device, without the network.
     */
    public boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * The model of the app's community; this app is one community, so it is the app's model.
     */
    public ZhiyueModel getCommunityModel() {
        return getZhiyueModel();
    }

    /**
     * What the app's own share shows: the app's QR code (AppConfig) and the image of its share
     * data, with the file that the image loader keeps it in.
     */
    public CommunityInfo getCommunityInfo() {
        SocialShare shareApp = zhiyueModel.getShareApp();
        String imageUrl = shareApp == null ? "" : ApiConfig.getImageUrl(shareApp.getImage());
        return new CommunityInfo(appConfig.qrCode.url, imageUrl, getImageLoader().getFile(imageUrl).getAbsolutePath());
    }

    /**
     * The same for an app of the group type (AppConfig.getType() 4); this app is one community.
     */
    public CommunityInfo getGroupCommunityInfo() {
        return getCommunityInfo();
    }


    /**
     * The backend's API, built on first use from the host setting and the stored session.
     */
    public synchronized ZhiyueApi getApi() {
        if (api == null) {
            api = new ZhiyueApi(this);
        }
        return api;
    }

    /**
     * The asynchronous client of the same backend (callbacks on the main thread).
     */
    public synchronized HttpApi getHttpApi() {
        if (httpApi == null) {
            httpApi = new HttpApi(getApi());
        }
        return httpApi;
    }

    /**
     * The draft box (posts and comments kept until they are uploaded).
     */
    public synchronized DraftManager getDraftManager() {
        if (draftManager == null) {
            draftManager = new DraftManager(zhiyueModel.getStorageContext(), getApi().getParser());
        }
        return draftManager;
    }

    /**
     * The screen that opens a post draft of the draft box.
     */
    public Class<? extends Activity> getPostEditActivityClass() {
        return TougaoAutoSaveActivity.class;
    }


    /**
     * False when the build parameters ask for a bound phone number before the user may comment.
     */
    public boolean isPhoneBindOptional() {
        return !zhiyueModel.isBindPhoneRequired();
    }

    /**
     * The headers that the app's web pages load with: the API's, with the session's token.
     */
    public HashMap<String, String> getWebViewHeaders() {
        return getApi().getHttpClient().getAuthHandler().getHeaders();
    }

    public ArticleContentTransform getArticleContentTransform() {
        return articleContentTransform;
    }

    /**
     * What turns an article's content into what its screen shows.
     */
    public ArticleContentTransform getHtmlParserImpl() {
        return getArticleContentTransform();
    }

    /**
     * The intent flags that an article's screen opens with: none, it stacks on the screen that
     * opens it.
     */
    public int getArticleLaunchMode() {
        return 0;
    }

    /**
     * The statistics flags (a bit mask, see EventTracker.StatFlag), as the settings hold them.
     */
    public String getStatFlag() {
        return userPreferences.get("STAT_FLAG");
    }

    public synchronized DiskCache getContentCache() {
        if (contentCache == null) {
            contentCache = new DiskCache(new File(systemManagers.getCacheDirectory(this, true), "content"));
        }
        return contentCache;
    }

    /**
     * The app's client id and key at the backend's account binding (strings_account.xml).
     */
    public String getClientId() {
        return getString(R.string.client_id);
    }

    public String getClientKey() {
        return getString(R.string.client_key);
    }

    /**
     * Fetches the user and its bound accounts again, in the background.
     */
    public void refreshUser() {
        new VendorLoader(getZhiyueModel(), CachedFetchTask.LoadPolicy.REMOTE_ONLY, true, true).execute();
    }

    public VipSession getVipSession() {
        return vipSession;
    }

    /**
     * Where the user came to the goods that a payment is for (the sparkle statistics' fields).
     */
    public static class TrackInfo {
        public String serialNum = "";
        public String entranceId = "";
        public String goodId = "";
        public String actionId = "";
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public String getStartupParams() {
        return startupParams;
    }

    /**
     * The last location fix, kept by the model; null without one.
     */
    public static AMapLocation getLastLocation() {
        return getInstance().getZhiyueModel().getLocation();
    }

    public static void setLocation(AMapLocation location) {
        getInstance().getZhiyueModel().setLocation(location);
    }

    /**
     * The latitude of the model's location, "" without one.
     */
    public String getLatitude() {
        return zhiyueModel.getLocation() == null ? "" : Double.toString(zhiyueModel.getLocation().getLatitude());
    }

    public String getLongitude() {
        return zhiyueModel.getLocation() == null ? "" : Double.toString(zhiyueModel.getLocation().getLongitude());
    }

    /**
     * The region that the app's clips are listed for.
     */
    public String getClipListParam() {
        return userPreferences.getSelectedRegion();
    }

    /**
     * The sub-app that the app's clips are listed for.
     */
    public String getClipListExtraParam() {
        return userPreferences.get("SUB_APPID");
    }

    /**
     * The clips that the app shows when none could be loaded; the build carries none.
     */
    public List<ClipMeta> getFallbackClips() {
        return null;
    }

    public boolean hasRunningActivity() {
        return AppActivityManager.getInstance().getTopActivity() != null;
    }

    public StartupListener getStartupListener() {
        return startupListener;
    }

    public void setStartupListener(StartupListener startupListener) {
        this.startupListener = startupListener;
    }

    public UserStateObserver getUserStateObserver() {
        return userStateObserver;
    }

    public boolean isStartupSuccess() {
        return startupSuccess;
    }

    public void setStartupSuccess(boolean startupSuccess) {
        this.startupSuccess = startupSuccess;
    }

    public boolean isAppClipsLoaded() {
        return appClipsLoaded;
    }

    public void setAppClipsLoaded(boolean appClipsLoaded) {
        this.appClipsLoaded = appClipsLoaded;
    }

    public boolean isUserRefreshed() {
        return userRefreshed;
    }

    public void setUserRefreshed(boolean userRefreshed) {
        this.userRefreshed = userRefreshed;
    }

    public boolean shouldForceRefresh() {
        return needRefresh;
    }

    /**
     * The user's third-party accounts come with the user, so they are refreshed with it.
     */
    public boolean shouldRefreshVendors() {
        return shouldForceRefresh();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }


    public void setTokenCommitted(boolean tokenCommitted) {
        this.tokenCommitted = tokenCommitted;
    }

    /**
     * Drops what was cached for the signed-in user: the session and the user's cached files.
     */
    public void clearUserCache() {
        zhiyueModel.clearUserCache();
    }

    /**
     * A new user must commit its push token again.
     */
    public void resetBroadcast() {
        setTokenCommitted(false);
    }

    /**
     * Tells the observer that the user changed.
     */
    public void refreshUserState() {
        setUserRefreshed(true);
        if (userStateObserver != null) {
            userStateObserver.onUserRefreshed();
        }
    }

    public void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
