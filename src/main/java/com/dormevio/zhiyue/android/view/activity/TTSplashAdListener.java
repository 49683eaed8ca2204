/*
 * Handles the splash ad load result. An error or a timeout shows a toast and goes to the main
 * activity. A loaded ad cancels the timeout handler, puts the ad's view in the splash container
 * and attaches interaction listeners, plus download listeners for download ads. All three
 * callbacks set adShown.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dormevio.zhiyue.android.utils.LogUtils;

class TTSplashAdListener implements TTAdNative.SplashAdListener {
    final SplashTTAdActivity ttActivity;

    TTSplashAdListener(SplashTTAdActivity ttAdActivity) {
        this.ttActivity = ttAdActivity;
    }

    @Override
    public void onError(int i, String s) {
        LogUtils.logDebug("SplashTTAdActivity", s);
        ttActivity.adShown = true;
        ttActivity.showToast(s);
        ttActivity.goToMainActivity();
    }

    @Override
    public void onTimeout() {
        ttActivity.adShown = true;
        ttActivity.showToast("开屏广告加载超时");
        ttActivity.goToMainActivity();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ttActivity.showToast("开屏广告请求成功");
        ttActivity.adShown = true;
        // 取消计时器
        ttActivity.timeoutHandler.removeCallbacksAndMessages(null);

        // The timer is cancelled before this check, so a null ad goes straight to the main
        // activity instead of waiting for the timeout.
        if (ad == null) {
            ttActivity.showToast("onSplashAdLoad ad == null");
            ttActivity.goToMainActivity();
            return;
        }
        //获取SplashView
        View view = ad.getSplashView();

        if (view != null) {
            // Existing children are removed first, so the container holds only the ad view.
            ttActivity.splashContainer.removeAllViews();
            //把SplashView 添加到ViewGroup中
            ttActivity.splashContainer.addView(view);
        } else {
            ttActivity.showToast("onSplashAdLoad view == null");
            ttActivity.goToMainActivity();
        }

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashInteractionListener(this));
        //这里通过getInteractionType判断广告类型，下载类广告才需要下载监听
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTDownloadListener(this)); // 注册下载监听器
        }
    }
}
