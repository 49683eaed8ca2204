/*
 * Fetches the splash ad through the app boot request, caches its image and settings, and then
 * decides how a splash ad is shown. fetchSplashAd sends appBoot with a SplashResponseCallback,
 * which passes a successful AppResource to downloadSplash. downloadSplash loads the scaled image
 * and lets SplashImageListener save the settings and call the listener. showAd opens
 * SplashAdActivity for a stored splash, while showTTAd and isSplashAdToutiao read a
 * "prefix;codeId" key from the application to pick the other splash screen.
 */
package com.dormevio.zhiyue.android.view.utils.splash;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapSizer;
import com.dormevio.zhiyue.android.view.activity.SplashAdActivity;
import com.dormevio.zhiyue.android.view.activity.SplashTTAdActivity;

/**
 * 开屏广告工具类
 */
public class SplashAdUtils {

    /**
     * 下载开屏页
     */
    static void downloadSplash(final AppResource resource,
                               final SplashAdListener splashAdListener) {
        LogUtils.logDebug("SplashAdUtils", "downloadSplash start");
        // A null resource does nothing and never calls the listener.
        if (resource != null) {
            final ZhiyueApplication application = ZhiyueApplication.getInstance();
            String splash = resource.getSplash();
            if (StringUtils.isBlank(splash)) {
                // A blank splash clears the cached splash to defaults (640 by 1136, time 4) and
                // clears its link, without calling the listener.
                application.getZhiyueModel().getAppSettings().saveSplash("", 640, 1136, 4);
                application.getZhiyueModel().getAppSettings().setSplashLink("");
            } else {

                Resources resources = application.getAppResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // The target size comes from the resource's declared width and height and the
                // screen width in pixels, and it goes into the image URL. The load itself still
                // asks for the declared width and height.
                BitmapSizer.ScaledSize size = BitmapSizer.computeSize(resource.getSplashWidth(), resource.getSplashHeight(), displayMetrics.widthPixels);
                splash = ApiConfig.buildImageUrl(splash, size.targetWidth, size.targetHeight);
                final String finalSplash = splash;
                ImageLoaderHolder.getInstance()
                        .loadImageAsBitmap(application, finalSplash, resource.getSplashWidth(), resource.getSplashHeight(),
                                new SplashImageListener(splashAdListener, application, resource));
            }
        }
    }

    /**
     * 获得开屏广告信息
     */
    public static void fetchSplashAd(Activity activity, SplashAdListener splashAdListener) {
        LogUtils.logDebug("SplashAdUtils", "GetSplashAd  start ");

        ZhiyueApplication.getInstance().getHttpApi().appBoot(activity, new SplashResponseCallback(splashAdListener));
    }

    /**
     * 展示广告
     */
    public static synchronized void showAd(Activity activity, String splash) {
        LogUtils.logDebug("SplashAdUtils", "showAd  splash ： " + splash);
        // Skips a finishing or destroyed activity and a blank splash. The method is synchronized
        // on the class, like showTTAd.
        if (!(activity.isFinishing() || activity.isDestroyed()) && StringUtils.isNotBlank(splash)) {
            LogUtils.logDebug("SplashAdUtils", "showAd  start SplashAdActivity ");
            SplashAdActivity.launch(activity, splash, null, "", "", 2, activity.getIntent().getData());
        }
    }


    /**
     * 是否使用头条广告
     */
    public static synchronized boolean showTTAd(Activity activity) {
        LogUtils.logDebug("SplashAdUtils", "showTTAd start");
        boolean isShow = false;
        if (!(activity.isFinishing() || activity.isDestroyed())) {
            String TTAdStartUpKey = ZhiyueApplication.getInstance().getTTAdStartUpKey();
            LogUtils.logDebug("SplashAdUtils", "showTTAd TTAdStartUpKey ： " + TTAdStartUpKey);
            // The key must hold a non-blank second field after ";". For example, "a;123" gives
            // codeId "123" and launches the ad screen with request code 2, while "a;" splits into
            // one element and returns false.
            if (!StringUtils.isBlank(TTAdStartUpKey) && TTAdStartUpKey.contains(";")) {
                String[] keys = TTAdStartUpKey.split(";");
                if (keys.length >= 2 && !StringUtils.isBlank(keys[1])) {
                    String codeId = keys[1];
                    if (StringUtils.isBlank(codeId)) {
                        return false;
                    } else {
                        isShow = true;
                        LogUtils.logDebug("SplashAdUtils", "showTTAd start SplashTTAdActivity  codeId ： " + codeId);
                        SplashTTAdActivity.startForResult(activity, codeId, 2);
                    }
                }
            }
        }
        // True only when the ad screen was started.
        return isShow;
    }

    /**
     * 是否使用头条广告
     */
    public static boolean isSplashAdToutiao() {
        // Uses the same key check as showTTAd, without an activity check or any launch.
        boolean isToutiao = false;
        String TTAdStartUpKey = ZhiyueApplication.getInstance().getTTAdStartUpKey();
        LogUtils.logDebug("SplashAdUtils", "splashAdisToutiao TTAdStartUpKey ： " + TTAdStartUpKey);
        if (!StringUtils.isBlank(TTAdStartUpKey) && TTAdStartUpKey.contains(";")) {
            String[] keys = TTAdStartUpKey.split(";");
            if (keys.length >= 2 && !StringUtils.isBlank(keys[1])) {
                String codeId = keys[1];
                if (!StringUtils.isBlank(codeId)) {
                    isToutiao = true;
                }
            }
        }
        return isToutiao;
    }



    /**
     * 广告接口
     */
    public interface SplashAdListener {
        /**
         * onReady gets the splash URL after its image loads and its settings are saved. onFail
         * gets an error message or an empty string.
         */
        public void onReady(String url);

        public void onFail(String message);
    }

}
