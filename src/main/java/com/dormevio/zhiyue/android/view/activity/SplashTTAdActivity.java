/*
 * Shows a splash ad and closes itself when the ad times out or when the user leaves and comes
 * back. onCreate sets up the container and skip button, posts message 1 on timeoutHandler with a
 * 3000 ms delay, and then requests the ad with the same 3000 ms limit. onMessage closes the page
 * if that message arrives while adShown is still false. onStop sets forceGoMain, so the next
 * onResume cancels pending handler messages and closes the page. Callers open it through
 * startForResult with a fade transition and get control back when it finishes.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ad.tt.AdHandler;
import com.dormevio.zhiyue.android.ad.tt.AdManager;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * activity to show splash ad
 */
@NBSInstrumented
public class SplashTTAdActivity extends ZhiyueActivity implements AdHandler.MessageListener {

	FrameLayout splashContainer;
	private TTAdNative ttAdNative;
	final AdHandler timeoutHandler = new AdHandler(this);
	/**
	 * Read by onMessage: while it is false, the timeout message closes the page.
	 */
	boolean adShown ;
    private Button skipButton;
	/**
	 * Set in onStop and never cleared in this class, so every resume after the first stop closes
	 * the page.
	 */
	private boolean forceGoMain;

    public static void startForResult(Activity activity, String adId, int requestCode) {
        LogUtils.logDebug("SplashTTAdActivity", "SplashTTAdActivity startForResult");
		Intent intent = new Intent(activity, SplashTTAdActivity.class);
		// The ad id travels as the codeId extra, which onCreate reads and hands to loadSplashAd.
		intent.putExtra("codeId", adId);
		activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

	/**
	 * 当用户进入广告详情页后再返回时, 继续进入主页面
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		LogUtils.logDebug("SplashTTAdActivity", "onResume  mForceGoMain : " + forceGoMain);
		if (forceGoMain) {
			// Removing all pending handler messages first stops the timeout from reaching
			// goToMainActivity again after the page closes here.
			timeoutHandler.removeCallbacksAndMessages(null);
			goToMainActivity();
		}
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
		LogUtils.logDebug("SplashTTAdActivity", "onStop");
		forceGoMain = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SplashTTAdActivity.this.getClass().getName());
		super.onCreate(savedInstanceState);
		LogUtils.logDebug("SplashTTAdActivity", "SplashTTAdActivity onCreate");
		setContentView(R.layout.activity_tt_ad_splash);
		splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        skipButton = (Button) findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new TTSkipClickListener(this));
		String ttAdStartUpKey = getIntent().getStringExtra("codeId");
		ttAdNative = AdManager.getAdNative();
		// When no ad client is available, finish() is called but onCreate continues. The timeout
		// is still posted, and loadSplashAd skips its request because ttAdNative is null.
		if (ttAdNative == null) {
			LogUtils.logDebug("SplashTTAdActivity", "SplashTTAdActivity mTTAdNative==null finish");
			finish();
		}
		// Message 1 after 3000 ms is the fallback exit; onMessage acts on it only if no ad has
		// been shown by then.
		timeoutHandler.sendEmptyMessageDelayed(1, 3000);
		loadSplashAd(ttAdStartUpKey);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * 开屏广告请求并展示
	 */
	private void loadSplashAd(String ttAdStartUpKey) {
		LogUtils.logDebug("SplashTTAdActivity", "loadSplashAd  TTAdStartUpKey:" + ttAdStartUpKey);
		// 创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder().setCodeId(ttAdStartUpKey)
				// 是否支持DeepLink,选填
				.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
		// 请求广告，调用开屏广告异步请求接口
		if (ttAdNative != null)
			ttAdNative.loadSplashAd(adSlot, new TTSplashAdListener(this), 3000);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("SplashTTAdActivity", "onDestroy");
    }

    /**
     * 跳转
     */
    final void goToMainActivity() {
        // The isFinishing check prevents a second finish when the timeout and another path both
        // call this. The fade pair matches the one used when opening.
        if (!isFinishing()) {
            LogUtils.logDebug("SplashTTAdActivity", "goToMainActivity");
            finish();
			getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    /**
     * show toast message
     */
	final void showToast(String msg) {
        // The toast appears only when AppConfig.DEBUG is true, but the message is logged either
        // way.
        if (AppConfig.DEBUG)
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LogUtils.logDebug("SplashTTAdActivity", "showToast msg  : " + msg);
    }

	@Override
	public void onMessage(Message msg) {
		// 超时到了还没获取到广告就跳转到主页面
		if (msg.what == 1 && !adShown) {
			showToast("广告已超时，跳到主页面");
            goToMainActivity();
        }
    }

	@Override
	public void initImmersionBar() {
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			immersionBar = ImmersionBar.with(this);
			// Dark status bar font is used, and the system bars are hidden while the splash shows.
			immersionBar.statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
					.hideBar(BarHide.FLAG_HIDE_BAR)
					.init();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
}
