/*
 * Password login screen whose behaviour lives in PasswordLoginPresenter. The activity creates the
 * presenter in onCreate and finishes at once if initialize returns false. It then forwards
 * refreshes on resume, activity results and the header's right button to the presenter, and calls
 * presenter.finish before closing. Static starters build either a plain intent or one carrying
 * entry data from a LoginRequest, open the screen for a result and submit a tracking event. The
 * remaining overrides report lifecycle and key events to the tracing agent.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 密码登录页面
 */
@NBSInstrumented
public class VipPassWordLoginActivity extends FrameActivity {
	/**
	 * Created in onCreate; every later callback uses it without a null check.
	 */
	PasswordLoginPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_login);
		presenter = new PasswordLoginPresenter(getActivity());
		// The slide-in transition is applied only when initialisation succeeds.
		if (presenter.initialize(savedInstanceState, null)) {
			overridePendingTransition(R.anim.fade_in_bottom_to_top_300,
					R.anim.fade_out_top_to_bottom_300);
		} else {
			// This goes through the overridden finish, so presenter.finish and the closing
			// animation run here as well.
			finish();
			// The creation trace is closed on the early-return path too.
			NBSAppInstrumentation.activityCreateEndIns();
			return;
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// The presenter refreshes on every resume, including the first one after onCreate.
		presenter.refresh(null, false);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All results go straight to the presenter; super is not called.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The presenter finishes first; then the activity closes with the same animation pair used
		// on entry.
		presenter.finish();
		super.finish();
		overridePendingTransition(R.anim.fade_in_bottom_to_top_300, R.anim.fade_out_top_to_bottom_300);
	}

	public static void start(Activity activity, boolean needSkip,
			int requestCode) {
		Intent intent = VipPassWordLoginActivity.buildIntent(activity, needSkip);
		activity.startActivityForResult(intent, requestCode);
		// The tracking event is sent after the activity has been launched.
		EventTracker.upDataTraceAction(ActionParamsBuilder.createEntryRequest(
				ActionParamsBuilder.ActionType.OTHER, ""));
	}

	public static void startWithEntry(Activity activity, boolean needSkip,
			int requestCode, LoginRequest request) {
		Intent intent = buildEntryIntent(activity, needSkip, request);
		activity.startActivityForResult(intent, requestCode);
		// The caller's LoginRequest is submitted at once, rather than through upDataTraceAction as
		// in start.
		EventTracker.submitTraceActionNow(request);
	}

	private static Intent buildIntent(Context context, boolean needSkip) {
		// No phone is passed, so the intent carries no PHONE extra.
		return buildPhoneIntent(context, null, needSkip);
	}

	private static Intent buildPhoneIntent(Context context, String phone,
			boolean needSkip) {
		Intent intent = new Intent(context, VipPassWordLoginActivity.class);
		// The phone extra is added only when the number is not blank.
		if (StringUtils.isNotBlank(phone)) {
			intent.putExtra("PHONE", phone);
		}
		intent.putExtra("", needSkip);
		return intent;
	}

	private static Intent buildEntryIntent(Context context, boolean needSkip,
			LoginRequest request) {
		Intent intent = new Intent(context, VipPassWordLoginActivity.class);
		// Copies the request's entry and entry id, so the screen gets no PHONE extra on this path.
		intent.putExtra("ENTRY", request.getEntry());
		intent.putExtra("ENTRYID", request.getEntryId());
		intent.putExtra("", needSkip);
		return intent;
	}

	public void btnActionHeaderRight0(View view) {
		// Header right-button clicks are handed to the presenter.
		presenter.btnActionHeaderRight0();
	}

	@Override
	// 设置状态栏颜色，并使用深色字体
	public void initImmersionBar() {
		// Styling is applied only on devices that support a dark status-bar font; otherwise this
		// method leaves immersionBar unset.
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			immersionBar = ImmersionBar.with(this);
			immersionBar
					.keyboardEnable(false,
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
					.statusBarColor(R.color.iOS7_l__district)
					.statusBarDarkFont(true).init();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is reported to the tracing agent before normal handling.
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

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
