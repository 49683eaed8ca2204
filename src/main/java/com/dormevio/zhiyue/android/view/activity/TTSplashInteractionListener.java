/*
 * Reacts to user interaction with a shown splash ad. Clicks and impressions are logged and shown
 * as a toast with the type value. Skip and the end of the display time both go to the main
 * activity, and only skip also shows a toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dormevio.zhiyue.android.utils.LogUtils;

class TTSplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final TTSplashAdListener parentListener;

    TTSplashInteractionListener(TTSplashAdListener splashAdListener) {
        this.parentListener = splashAdListener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        LogUtils.logDebug("SplashTTAdActivity", "onAdClicked");
        parentListener.ttActivity.showToast("开屏广告点击 type:" + i);
    }

    @Override
    public void onAdShow(View view, int i) {
        LogUtils.logDebug("SplashTTAdActivity", "onAdShow");
        parentListener.ttActivity.showToast("开屏广告展示 type:" + i);
    }

    @Override
    public void onAdSkip() {
        LogUtils.logDebug("SplashTTAdActivity", "onAdSkip");
        parentListener.ttActivity.showToast("开屏广告跳过");
        parentListener.ttActivity.goToMainActivity();
    }

    @Override
    public void onAdTimeOver() {
        LogUtils.logDebug("SplashTTAdActivity", "onAdTimeOver");
        // Unlike onAdSkip this shows no toast, but it leaves the screen the same way once the
        // display time runs out.
        parentListener.ttActivity.goToMainActivity();
    }
}
