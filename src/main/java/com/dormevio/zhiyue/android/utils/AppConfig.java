package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.net.Uri;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * The app's build configuration, read from its resources (strings_core.xml): app id, channel,
 * the outside services' keys. A key that the resources leave blank stays blank.
 */
public class AppConfig {

    /**
     * Debug mode, kept in the user's settings (UserPreferences.isDebugMode); the about screen's
     * hidden toggle flips it.
     */
    public static boolean DEBUG = false;

    /**
     * The app's QR code: the image (its id or URL) that leads to the app.
     */
    public static class QrCode {
        public final String url;

        QrCode(String url) {
            this.url = url;
        }
    }

    /**
     * Built once from the resources, like every other value here.
     */
    public final QrCode qrCode;

    private final String appId;
    private final String appChannel;
    private final String wxAppId;
    private final String amapApiKey;
    private final String tingyunAndroid;
    private final int maxArticleImageWidth;
    private final int type;
    private boolean buildParamLoaded;

    public AppConfig(Context context) {
        this.appId = context.getString(R.string.app_id);
        this.appChannel = context.getString(R.string.app_channel);
        this.wxAppId = context.getString(R.string.wx_app_id);
        this.amapApiKey = context.getString(R.string.amap_api_key);
        this.tingyunAndroid = context.getString(R.string.tingyun_android);
        // Read once, so this is the screen width in pixels when the config was built; a later
        // rotation does not change it.
        this.maxArticleImageWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.qrCode = new QrCode(context.getString(R.string.qr_code_url));
        // An integer resource, so it always has a value.
        this.type = context.getResources().getInteger(R.integer.app_type);
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getAmapApiKey() {
        return amapApiKey;
    }

    /**
     * The kind of app; 4 is a group's app, whose share goes through the group's community.
     */
    public int getType() {
        return type;
    }

    /**
     * The licence key of the APM agent; blank when the build has none.
     */
    public String getTingyunAndroid() {
        return tingyunAndroid;
    }

    /**
     * Article images are fetched no wider than the screen.
     */
    public int getMaxArticleImageWidth() {
        return maxArticleImageWidth;
    }

    /**
     * The page of the user's tickets, on the backend's host.
     */
    public String getTicketMine() {
        // Built on every call, so a changed API prefix shows up here at once. The prefix is joined
        // with no separator, so it has to end with '/'.
        return ApiConfig.getApiPrefix() + "ticket/mine";
    }

    /**
     * The detail of a tabloid article, on the backend's host.
     */
    public String getTabloidArticleDetail(String tabloidArticleId) {
        // Encoding keeps an id holding '&', '=' or spaces as one query value: "a b&c" becomes
        // "a%20b%26c".
        return ApiConfig.getApiPrefix() + "tabloid/articleDetail?id=" + Uri.encode(tabloidArticleId);
    }

    /**
     * Told when the startup delivered the first build parameters.
     */
    public void onBuildParamLoaded() {
        // Nothing sets the flag back to false once the first parameters have arrived.
        buildParamLoaded = true;
    }

    public boolean isBuildParamLoaded() {
        return buildParamLoaded;
    }
}
