/*
 * Passes an ad config to the tt AdManager to set up the ad SDK, and does nothing when the config
 * is null.
 */
package com.dormevio.zhiyue.android.ad;

import com.dormevio.zhiyue.android.AdConfig;

/**
 * 初始化广告参数
 */
public class AdManager {

    public static String TAG = "AdManager";

    public static void initTtAd(AdConfig adConfig) {
        if (adConfig != null) {
            com.dormevio.zhiyue.android.ad.tt.AdManager.applyConfig(adConfig);
        }
    }
}
