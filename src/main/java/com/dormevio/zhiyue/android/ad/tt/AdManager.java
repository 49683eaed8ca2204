/*
 * Holds the ad SDK settings parsed from an AdConfig, and lazily builds the SDK manager and the
 * native ad loader. applyConfig is the entry point: it extracts the app key, marks ads enabled,
 * starts the SDK once, then parses the feed, page and start settings into static fields.
 * getAdManager and getAdNative return null until the SDK has started. The feed getters supply
 * TtFeedMixer's placement logic, and all state is static and shared across the process.
 */
package com.dormevio.zhiyue.android.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dormevio.zhiyue.android.AdConfig;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class AdManager {
    public static String TAG = "TTAd";
    private static String appKey;
    private static String feedId;
    private static int feedStart;
    private static int feedStep;
    private static boolean enabled = false;
    private static boolean feedConfigured = false;
    private static TTAdManager adManager = null;
    private static TTAdNative adNative = null;
    private static String startId;
    private static String pageId;

    private static boolean sdkInitialized = false;

    public static TTAdManager getAdManager() {
        // Null until initSdk has run; after that, the SDK manager is fetched once and cached in
        // adManager.
        return !sdkInitialized ? null : (adManager != null ? adManager : (adManager = TTAdSdk.getAdManager()));

    }

    public static TTAdNative getAdNative() {
        // Built on getAdManager, so this is also null before the SDK starts. The native loader is
        // created once against the application instance and then reused.
        return getAdManager() == null ? null : (adNative != null ? adNative : (adNative = getAdManager().createAdNative(ZhiyueApplication.getInstance())));
    }

    /**
     * The sdkInitialized guard makes this run only once. A later applyConfig with a different key
     * updates appKey, but the SDK keeps its first configuration.
     */
    private static void initSdk(Context context) {
        if (!sdkInitialized) {
            TTAdSdk.init(context, buildConfig(context));
            sdkInitialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(getAppKey())
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(AppConfig.DEBUG)
                .globalDownloadListener(new TtDownloadListener(context))
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI,
                        TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(false)
                .build();
    }

    public static void init(Context context) {
        if (isEnabled()) {
            initSdk(context);
        }
    }

    /**
     * 每项配置以";"分隔，广告key取第一段
     */
    public static void applyConfig(AdConfig adConfig) {
        String ttAdKey = adConfig.getTtAdKey();
        LogUtils.logDebug(TAG, "initTT  ttAdKey:" + ttAdKey);
        // A key without any ';' is rejected, so a bare "abc" does not enable ads, while "abc;x"
        // yields appKey "abc".
        if (StringUtils.isBlank(ttAdKey) || !ttAdKey.contains(";")) return;
        String[] split = ttAdKey.split(";");
        // ";" alone splits to an empty array, and ";x" gives a blank first segment; both return
        // before anything is enabled.
        if (split.length == 0 || StringUtils.isBlank(split[0])) return;

        appKey = split[0];
        LogUtils.logErrorMessage(TAG, "TTkEY=" + appKey);
        // enabled must be set before init, because init checks isEnabled. The feed, page and start
        // values are parsed only after the SDK has started.
        enabled = true;
        init(ZhiyueApplication.getInstance());
        parseFeedConfig(adConfig);
        parsePageId(adConfig);
        parseReserved(adConfig);
        parseStartId(adConfig);
    }

    private static void parseFeedConfig(AdConfig adConfig) {
        String ttAdFeed = adConfig.getTtAdFeed();
        // The feed setting needs at least three ';' segments. The first holds start and step
        // separated by a comma, and the second holds the feed id; for example, "2,4;idA;z" gives
        // start 2, step 4 and feed id "idA".
        if (StringUtils.isBlank(ttAdFeed) || !ttAdFeed.contains(",") || !ttAdFeed.contains(";")) return;
        String[] splits = ttAdFeed.split(";");
        if (splits.length >= 3) {
            String ttStartStep = splits[0];
            String ttFeedId = splits[1];
            if (StringUtils.isBlank(ttStartStep) || !ttStartStep.contains(",")
                    || StringUtils.isBlank(ttFeedId)) return;
            // A non-numeric start or step throws here and is swallowed, leaving feedConfigured
            // unchanged. So does a first segment like "3,", which splits to a single element.
            try {
                String[] ttStartStepSplit = ttStartStep.split(",");
                feedStart = Integer.parseInt(ttStartStepSplit[0]);
                feedStep = Integer.parseInt(ttStartStepSplit[1]);
                feedId = ttFeedId;
                LogUtils.logErrorMessage(TAG, "TTSTART=" + feedStart);
                LogUtils.logErrorMessage(TAG, "TTSTEP=" + feedStep);
                LogUtils.logErrorMessage(TAG, "TTFEEDID=" + feedId);
                feedConfigured = true;
            } catch (Exception ignored) {
            }
        }
    }

    private static void parsePageId(AdConfig adConfig) {
        String ttAdPageConfig = adConfig.getTtAdPage();
        if (StringUtils.isBlank(ttAdPageConfig) || !ttAdPageConfig.contains(";")) return;
        String[] split = ttAdPageConfig.split(";");
        // Only the second of at least three ';' segments is kept; fewer segments leave pageId as
        // it was.
        if (split.length >= 3) {
            String ttAdPageId = split[1];
            pageId = ttAdPageId;
            LogUtils.logErrorMessage(TAG, "TTPAGEID=" + pageId);
        }

    }

    private static void parseReserved(AdConfig adConfig) {
    }

    private static void parseStartId(AdConfig adConfig) {
        String ttAdStart = adConfig.getTtAdStart();
        if (StringUtils.isBlank(ttAdStart) || !ttAdStart.contains(";")) return;
        String[] split = ttAdStart.split(";");
        if (split.length >= 3) {
            String ttStartId = split[1];
            startId = ttStartId;
            LogUtils.logErrorMessage(TAG, "TTSTARTID=" + startId);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getFeedId() {
        return feedId;
    }

    /**
     * Negative values are clamped to 0. When start and step are both 0, TtFeedMixer skips
     * insertion.
     */
    public static int getFeedStart() {
        return feedStart < 0 ? 0 : feedStart;
    }

    public static int getFeedStep() {
        return feedStep < 0 ? 0 : feedStep;
    }

    /**
     * Both the key and a successfully parsed feed setting are needed before TtFeedMixer's init and
     * insert methods do anything.
     */
    public static boolean isFeedReady() {
        return enabled && feedConfigured;
    }
}
