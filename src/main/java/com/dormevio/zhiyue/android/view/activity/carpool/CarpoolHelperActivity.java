/*
 * Shows and submits a carpool post form for one clip: a type choice between two boxes, route,
 * phone, time, comment and an on/off switch. onSetupView reads the clip id, binds the views,
 * attaches listener classes from this package, fills defaults and, for a signed-in user, loads the
 * saved post through loadPcInfo. submit validates the fields, then either sends the user to log in
 * or posts through pcSaveInfo, whose callback may call handlePublishResult. The fields type and
 * clipId and the switch tag are shared with those listener classes, so initView must run before
 * any view is touched.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.SwitchView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class CarpoolHelperActivity extends ZhiyueSlideActivity{
	/**
	 * Request code for the phone-binding screen; onActivityResult reloads the form only when this
	 * code comes back with RESULT_OK.
	 */
	public static int bindPhoneRequestCode = 10010;

	/**
	 * Intent extra key under which start passes the clip id.
	 */
	public static String EXTRA_CLIP_ID = "clipId";

	/**
	 * Clip id from the intent; it is sent with every save and read by PublishResponseCallback for
	 * its view log.
	 */
	String clipId;
	
	private ImageView finishImageView;
	private TextView publishTextView;
	private Button openNotificationButton;
	private LinearLayout openNotificationLayout;
	
	private SwitchView statusSwitch;
	private TextView statusTextView;

	private LinearLayout driverLayout;
	private ImageView driverIcon;
	private TextView driverText;
	
	private LinearLayout passengerLayout;
	private ImageView passengerIcon;
	private TextView passengerText;
	
	private EditText startingEdit;
	private EditText destinationEdit;
	private EditText phoneEdit;
	private EditText timeEdit;
	private EditText commentEdit;
	
	private ZhiyueApplication zhiyueApplication;
	private ZhiyueModel zhiyueModel;
	
	/**
	 * Post type sent with the save; 2 highlights driverLayout and any other value highlights
	 * passengerLayout. It starts at 2 and is replaced by the type listeners or by fillForm.
	 */
	int type = 2;
	
	public static void start(Activity context, String clipId) {
		Intent intent = new Intent(context, CarpoolHelperActivity.class);
		intent.putExtra(EXTRA_CLIP_ID, clipId);
		context.startActivity(intent);
	}

	@Override
	protected void onSetupView(Bundle savedInstanceState) {
		super.onSetupView(savedInstanceState);
		setContentView(R.layout.activity_carpool_helper);
		super.setBelowOffset();
		slidingMenu.setTouchModeAbove(0);
		zhiyueApplication = ZhiyueApplication.getApp();
		zhiyueModel = zhiyueApplication.getZhiyueModel();
		User user = zhiyueModel.getUser();
		// The phone-binding result comes back to onActivityResult under bindPhoneRequestCode,
		// while the form below is still built.
		if (!zhiyueModel.isUserAnonymous() && StringUtils.isBlank(user.getPhone())) {  // 未绑定手机号
			VipBindPhoneActivity.start(this, bindPhoneRequestCode, null, "bind") ;
		}
		clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
		// Views must be bound before the listeners and the inputs use them.
		initView();
		initListener();
		initInputs();
		// Anonymous users get an empty form; their saved post is loaded only after binding
		// succeeds.
		if (!user.isAnonymous()) {
			loadPcInfo();
		}
	}
	
	/**
	 * Resets the switch to on, redraws the type highlight for the current type, then fills in the
	 * account phone with spaces removed, e.g. "12 34" becomes "1234". A blank account phone leaves
	 * the field as it is.
	 */
	private void initInputs() {
		setSwitchState(true);
		updateTypeSelection();
		String phone = zhiyueModel.getUser().getPhone();
		if (StringUtils.isNotBlank(phone)) {
			phoneEdit.setText(phone.replaceAll(" ", ""));
		}		
	}
	
	/**
	 * passengerLayout gets DriverTypeClickListener, which sets type 1, and driverLayout gets
	 * PassengerTypeClickListener, which sets type 2; this matches updateTypeSelection highlighting
	 * driverLayout for type 2.
	 */
	private void initListener() {
		publishTextView.setOnClickListener(new SubmitClickListener(this));
		finishImageView.setOnClickListener(new FinishClickListener(this));
		openNotificationButton.setOnClickListener(new OpenNotificationListener(this));
		statusSwitch.setOnStateChangedListener(new SwitchStateListener(this));
		passengerLayout.setOnClickListener(new DriverTypeClickListener(this));
		driverLayout.setOnClickListener(new PassengerTypeClickListener(this));
	}
	
	/**
	 * Keeps switch state, tag and label colour in step. The tag "1" or "0" is what submit sends as
	 * the save mode, so it must change with the state; off gives the label the lighter grey.
	 */
	public void setSwitchState(boolean isChecked) {
		if (isChecked) {
			statusSwitch.setState(true);
			statusSwitch.setTag("1");
			statusTextView.setTextColor(0xFF323232);
		} else {
			statusSwitch.setState(false);
			statusSwitch.setTag("0");
			statusTextView.setTextColor(0xFF818181);
		}
	}
	
	/**
	 * Checks starting point, destination and phone in that order and stops at the first failure
	 * with a toast; the phone must also pass isMobileNumber, while time and comment may be empty.
	 */
	public void submit() {
		String starting = startingEdit.getText().toString();
		if (StringUtils.isBlank(starting)) {
			showToast("起点不能为空");
			return;
		}
		String destination = destinationEdit.getText().toString();
		if (StringUtils.isBlank(destination)) {
			showToast("终点不能为空");
			return;
		}
		String phone = phoneEdit.getText().toString();
		if (StringUtils.isBlank(phone)) {
			showToast("电话不能为空");
			return;
		}
		if (!StringUtils.isMobileNumber(phone)) {
			showToastRes(R.string.shop_phone_invalid_fail);
			return;
		}
		String time = timeEdit.getText().toString();
		String comment = commentEdit.getText().toString();
		KeyboardUtils.hideSoftInput(this);
		// The save mode is read from the tag set in setSwitchState, not from the switch state.
		final String saveMode = (String)statusSwitch.getTag();
		if (zhiyueModel.isUserAnonymous()){
			// After login, onActivityResult calls submit again when request 1001 returns result 1,
			// so the fields are read afresh.
			VipLoginActivity.startForResult(this, 1001);
		} else {
			// PublishResponseCallback keeps saveMode to choose between showing recommendations and
			// closing.
			zhiyueModel.pcSaveInfo(this,clipId,saveMode,type,starting,destination,phone,time,comment, new PublishResponseCallback(this, saveMode));
		}
	}

	/**
	 * Reached after a successful save with the switch on. It closes a TougaoAutoSaveActivity if
	 * the activity manager reports it as current, then finishes with a toast when there is no
	 * bean, or else asks for recommended items, which RecommendItemCallback handles with the bean.
	 */
	public void handlePublishResult(PcInfoBean pcInfoBean) {
		
		Activity activity = AppActivityManager.getInstance().getCurrentActivity();
		if (null != activity && activity instanceof TougaoAutoSaveActivity) {
			activity.finish();
		}
		if (pcInfoBean == null) {
			showToast("发布成功，正在为你匹配推送");
			finish();
			return;
		}
		zhiyueModel.pcRecommendItem(this, new RecommendItemCallback(this, pcInfoBean));
	}
	
	/**
	 * Highlights one type box and greys the other, swapping background, tick icon and text colour
	 * together, based only on type.
	 */
	public void updateTypeSelection() {
		if (this.type == 2) {
			driverLayout.setBackgroundResource(R.drawable.shape_h0_white_2);
			driverIcon.setImageResource(R.drawable.icon_gou_blue);
			driverText.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
			passengerLayout.setBackgroundResource(R.drawable.shape_b_white_2);
			passengerIcon.setImageResource(R.drawable.icon_gou_grey);
			passengerText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
		} else {
			passengerLayout.setBackgroundResource(R.drawable.shape_h0_white_2);
			passengerIcon.setImageResource(R.drawable.icon_gou_blue);
			passengerText.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
			driverLayout.setBackgroundResource(R.drawable.shape_b_white_2);
			driverIcon.setImageResource(R.drawable.icon_gou_grey);
			driverText.setTextColor(getResources().getColor(R.color.iOS7_b__district));
		}
	}
	
	private void initView() {
		finishImageView = (ImageView) findViewById(R.id.header_finish);
		publishTextView = (TextView) findViewById(R.id.tv_ach_publish);
		openNotificationButton = (Button) findViewById(R.id.btn_ach_open_notification);
		openNotificationLayout = (LinearLayout) findViewById(R.id.ll_ach_open_notification);
		statusSwitch = (SwitchView) findViewById(R.id.ach_sv_status);
		statusTextView = (TextView) findViewById(R.id.ach_tv_status);
		driverLayout = (LinearLayout) findViewById(R.id.ll_ach_czr);
		driverIcon = (ImageView) findViewById(R.id.iv_ach_czr);
		driverText = (TextView) findViewById(R.id.tv_ach_czr);
		passengerLayout = (LinearLayout) findViewById(R.id.ll_ach_rzc);
		passengerIcon = (ImageView) findViewById(R.id.iv_ach_rzc);
		passengerText = (TextView) findViewById(R.id.tv_ach_rzc);
		startingEdit = (EditText) findViewById(R.id.et_ach_starting);
		destinationEdit = (EditText) findViewById(R.id.et_ach_destination);
		phoneEdit = (EditText) findViewById(R.id.et_ach_phone);
		timeEdit = (EditText) findViewById(R.id.et_ach_time);
		commentEdit = (EditText) findViewById(R.id.et_ach_comment);
	}
	
	@Override
    protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Rechecked on every resume, so the prompt hides once notifications are enabled in system
        // settings and the user returns.
        openNotificationLayout.setVisibility(NotificationManagerCompat.from(this).areNotificationsEnabled() ? View.GONE : View.VISIBLE);

		NBSAppInstrumentation.activityResumeEndIns();
    }
	
	/**
	 * Asks the server for the user's saved post; PcInfoCallback receives the answer.
	 */
	public void loadPcInfo() {
		zhiyueModel.pcInfo(this, new PcInfoCallback(this));
	}
	
	/**
	 * Copies a saved post into the form; null does nothing. A status other than 1 turns the switch
	 * off, but status 1 leaves it as initInputs set it. Blank texts clear their fields, except
	 * phone, where a blank value keeps the account phone.
	 */
	void fillForm(final PcInfoBean.DataBean dataBean) {
		
		if (dataBean != null) {
			if (dataBean.getStatus() != 1) {
				setSwitchState(false);
			}
			// Taken as given, so any value other than 2 highlights the passenger box.
			type = dataBean.getType();
			updateTypeSelection();						
			startingEdit.setText(StringUtils.isNotBlank(dataBean.getStarting()) ? dataBean.getStarting() : "");
			destinationEdit.setText(StringUtils.isNotBlank(dataBean.getDestination()) ? dataBean.getDestination() : "");
			if (StringUtils.isNotBlank(dataBean.getPhone())) {
				phoneEdit.setText(dataBean.getPhone());
			}		
			timeEdit.setText(StringUtils.isNotBlank(dataBean.getTime()) ? dataBean.getTime() : "");						
			commentEdit.setText(StringUtils.isNotBlank(dataBean.getComment()) ? dataBean.getComment() : "");
		}
		
	}
	
	/**
	 * Bind success reinitialises the inputs and reloads the saved post, and login with result 1
	 * retries submit. Every other result, including a cancelled bind or login, closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == bindPhoneRequestCode && resultCode == RESULT_OK) {
			initInputs();
			loadPcInfo();
		} else if(requestCode == 1001 && resultCode == 1) {
            submit();
        } else {
			finish();
		}
	}

	@Override
	public void initImmersionBar() {
		// 设置共同沉浸式样式
		if (ImmersionBar.isSupportStatusBarDarkFont()) {
			immersionBar = ImmersionBar.with(this);
			immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(2).init();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This and the other lifecycle overrides bracket each super call with calls to the
		// networkbench instrumentation agent.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
		return super.onKeyDown(i, keyEvent);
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
