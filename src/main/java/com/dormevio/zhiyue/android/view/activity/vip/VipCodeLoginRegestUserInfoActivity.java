/*
 * Completes a new user's profile with a nickname, a gender and an avatar, for a User passed in the
 * intent. Tapping the avatar opens an options dialog backed by photoPicker. A picked image is sent
 * to a 405×405 square cropper. The cropped file is then decoded, deleted and uploaded by
 * CropUploadTask, which reports to AvatarCropCallback. Submitting checks that there is a nickname
 * and a chosen gender, takes the last image draft's path as avatarPath, and runs RegisterTask with
 * RegisterCallback. The hardware back key is ignored, and the header's left button asks the user
 * to confirm cancelling. The camera output path is saved and restored so a recreated activity can
 * still collect a photo.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.ImageCropper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.ImagePickHelper;
import com.dormevio.zhiyue.android.view.activity.OptionsDialogHelper;
import com.dormevio.zhiyue.android.view.coupon.CropUploadTask;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善用户注册信息
 */

@NBSInstrumented
public class VipCodeLoginRegestUserInfoActivity extends FrameActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Supplies the display density, the model for uploads and the system manager's temp directory.
	 */
	ZhiyueApplication app;

	/**
	 * 最外层的layout，接管触摸事件
	 */
	View rootView;
	/**
	 * 头像的layout
	 */
	View avatarLayout;
	/**
	 * 头像图里
	 */
	private ImageView avatarView;
	/**
	 * 性别选择
	 */
	private RadioButton boyRadio;
	/**
	 * The checked state of this button and boyRadio becomes gender "2" or "1"; with neither
	 * checked, the gender is null.
	 */
	private RadioButton girlRadio;

	EditText nicknameEdit;

	/**
	 * 提交按钮
	 */
	Button commitButton;

	/**
	 * 外部传入的user
	 */
	private User user;

	Dialog dialog;

	/**
	 * Starts empty. loadUserInfo adds the passed user's avatar, the picker dialog receives the
	 * list, and submit takes the path of its last entry.
	 */
	List<ImageDraftImpl> imageDrafts = new ArrayList<ImageDraftImpl>(0);

	/**
	 * Written by both checkInput and submit each time they run, so they hold the values from the
	 * latest check.
	 */
	String nickname, gender;

	/**
	 * id: 请求启动拍照或从本地图片选择界面
	 */
	private final int requestPick = 1;

	/**
	 * id: 请求启动裁切界面
	 */
	private final int requestCrop = 2;

	/**
	 * Opens the screen for a result; needReturn decides whether the header's left button is shown.
	 */
	public static void start(Activity context, User user, boolean needReturn,
			int requestCode) {
		Intent intent = new Intent(context,
				VipCodeLoginRegestUserInfoActivity.class);
		intent.putExtra("user", user);
		// 决定是否显示返回按钮
		intent.putExtra("need_return", needReturn);
		context.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, User user, int requestCode) {
		// Shows the back button by default.
		start(activity, user, true, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_login_regest_userinfo);
		app = ZhiyueApplication.getInstance();
		// The user must be read before initTitle, initView and loadUserInfo, because initView and
		// loadUserInfo use it.
		user = (User) getIntent().getSerializableExtra("user");
		initTitle();
		initView();
		loadUserInfo();
		// 重建后相机或相册的结果仍交给 photoPicker，并带回相机要写入的文件
		photoPicker = new ImagePickHelper(getActivity(), app
				.getSystemManager(), requestPick, requestCrop);
		// On recreation, restores the path saved in onSaveInstanceState so a camera result that
		// arrives later can still be found.
		if (savedInstanceState != null) {
			photoPicker.setCameraOutput(savedInstanceState.getString("cameraOutput", ""));
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// photoPicker is created in onCreate, so it exists by the time state is saved.
		outState.putString("cameraOutput", photoPicker.getCameraOutput());
	}

	private void loadUserInfo() {
		// With no user passed, imageDrafts stays empty and submit sends a null avatarPath.
		if (user != null) {
			ImageDraftImpl imageDraftImpl = new ImageDraftImpl();
			imageDraftImpl.setPath(user.getAvatar());
			imageDrafts.add(imageDraftImpl);

			// Marking the avatar as set stops a later gender choice from replacing it with a
			// default image.
			avatarChanged = true;

			// Converts 135dp to pixels, rounding to nearest. At density 1.5 this is 202.5 + 0.5,
			// which gives 203; at density 2.0 it gives 270.
			int avatarSize = (int) (135.0F * app.getDisplayMetrics().density + 0.5);
			ImageLoaderHolder.getInstance().displayImage(avatarView, user.getAvatar(),
					avatarSize, avatarSize, null, ImageLoaderHolder.getDisplayOptions());

			// initView has already set this name; it is set again here.
			nicknameEdit.setText(user.getName());
		}

	}

	/**
	 * 覆写title退出事件
	 */
	@Override
	public void btnActionHeaderLeft(View view) {
		com.dormevio.zhiyue.android.view.widget.DialogHelper.showDialog(this,
				getLayoutInflater(), getString(R.string.cancel_regest_alert),
				null, getString(R.string.btn_ok), getString(R.string.btn_cancel),
				true, new CancelRegisterDialogListener(this), null);
	}

	private void initTitle() {
		// 修改标题栏
		findViewById(R.id.header_title).setVisibility(View.GONE);
		findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
		// The extra defaults to true, so a missing value shows the button.
		if (getIntent().getBooleanExtra("need_return", true)) {
			findViewById(R.id.btn_header_left).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_header_left).setVisibility(View.GONE);
		}
	}

	private void initView() {
		avatarView = (ImageView) findViewById(R.id.iv_veui_avatar);
		
		RadioGroup genderRadioGroup = (RadioGroup) findViewById(R.id.rg_veui_gender);
		boyRadio = (RadioButton) findViewById(R.id.rb_veui_gender_boy);
		girlRadio = (RadioButton) findViewById(R.id.rb_veui_gender_girl);
		nicknameEdit = (EditText) findViewById(R.id.et_veui_nickname);
		commitButton = (Button) findViewById(R.id.btn_aclru_commit);
		rootView = findViewById(R.id.ll_aclru_root);
		avatarLayout = findViewById(R.id.rl_veui_avatar);
		
		avatarView.setOnClickListener(this);
		genderRadioGroup.setOnCheckedChangeListener(this);
		commitButton.setOnClickListener(this);

		if (user != null) {
			nicknameEdit.setText(user.getName());
		}
		// The length filter replaces any filters the field had, so it is the only one on
		// nicknameEdit.
		nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
		// 限定昵称的长度为20
		NicknameLengthFilter lengthFilter = new NicknameLengthFilter(this, 20);
		nicknameEdit.setFilters(new InputFilter[] { lengthFilter });

		rootView.setOnTouchListener(new RootTouchListener(this));

		// The keyboard threshold is 120dp, truncated to pixels, so it is 360px at density 3. The
		// local rootView below is the window's decor view and shadows the field of the same name.
		int keyHeight = (int) (120.0F * app.getDisplayMetrics().density); // 软键盘至少120dp
		final View rootView = getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardLayoutListener(this, rootView, keyHeight));
	}

	/**
	 * 头像选择相关代码
	 */

	private ImagePickHelper photoPicker;
	/**
	 * Becomes true when a passed-in avatar is loaded or a picked image is sent for cropping.
	 */
	boolean avatarChanged = false;
	/**
	 * Assigned only in submit, just before RegisterTask is created.
	 */
	String avatarPath = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results from picking or cropping go through photoPicker; every non-null draft it returns
		// is cropped again here.
		if (requestCode == requestPick || requestCode == requestCrop) {
			List<ImageDraftImpl> newDrafts = photoPicker.handleActivityResult(
					requestCode, resultCode, data);
			if (newDrafts != null) {
				for (ImageDraftImpl draft : newDrafts) {
					if (draft != null) {
						// The crop output goes to a fixed temp path, which the crop-result branch
						// below reads back by the same name.
						String cropFilePath = ZhiyueApplication.getInstance()
								.getSystemManager().getTempDir().getAbsolutePath()
								+ File.separator + "crop-tmp-avatar";
						// Asks for a 405×405 image at a 1:1 aspect. The result comes back as
						// requestCrop + 1, so it falls into the second branch rather than this
						// one.
						ImageCropper.crop(this, new File(draft.getPath()),
								new File(cropFilePath), 405, 405, 1, 1,
								requestCrop + 1);
						avatarChanged = true;

						EventTracker.submitTraceAction(ActionParamsBuilder
								.createAuthRequest(ActionParamsBuilder.SocialAuthType.SETUSERPROFILE,
										"",ActionParamsBuilder.DEFAULT_ID));
					}else{
						showMessage("");
						EventTracker.submitTraceAction(ActionParamsBuilder.createAuthRequest(ActionParamsBuilder.SocialAuthType.SETUSERPROFILE,
								"",ActionParamsBuilder.INVALID_ID));
					}
				}
			}

		} else if (requestCode == requestCrop + 1 && resultCode == RESULT_OK
				&& data != null) {
			// This branch runs only for a successful crop with returned data.
			String tmpCropFilePath = ZhiyueApplication.getInstance()
					.getSystemManager().getTempDir().getAbsolutePath()
					+ File.separator + "crop-tmp-avatar";

			// The bitmap is decoded before the temp file is deleted, so deleting it does not
			// affect the upload.
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(tmpCropFilePath);
			// 回收图片file
			try {
				FileUtils.deleteFile(new File(tmpCropFilePath));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// If decoding fails, nothing is uploaded and the temp file is already gone.
			if (bitmap != null) {
				new CropUploadTask(app.getModel(), bitmap, app
						.getSystemManager().getTempDir())
						.setCallback(new AvatarCropCallback(
								VipCodeLoginRegestUserInfoActivity.this))
						.execute();
			}
		}

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.iv_veui_avatar:
			OptionsDialogHelper photoDialog = new OptionsDialogHelper(getActivity(),
					photoPicker);
			photoDialog.showImagePicker(false,
					1, imageDrafts);
			break;
		case R.id.btn_aclru_commit:
			submit("");
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Returns true only when the trimmed nickname is not blank and one gender button is checked;
	 * as a side effect it overwrites nickname and gender.
	 */
	final boolean checkInput() {
		nickname = nicknameEdit.getText().toString().trim();
		if (!StringUtils.isBlank(nickname)) {
			if (boyRadio.isChecked()) {
				gender = "1";
			} else if (girlRadio.isChecked()) {
				gender = "2";
			} else {
				gender = null;
			}
			return !StringUtils.isBlank(gender);
		}
		return false;
	}
	

	boolean pending = false;
	/**
	 * 注册；传入非空的nickname时使用它作为昵称，否则取输入框中的昵称
	 */
	final void submit(String nickname) {
		// A non-blank argument takes priority over the text field.
		if (StringUtils.isNotBlank(nickname)) {
			this.nickname = nickname;
		} else {
			this.nickname = nicknameEdit.getText().toString().trim();
		}
		if (!StringUtils.isBlank(this.nickname)) {
			if (boyRadio.isChecked()) {
				gender = "1";
			} else if (girlRadio.isChecked()) {
				gender = "2";
			} else {
				gender = null;
			}
			if (!StringUtils.isBlank(gender)) {
				// Only the most recent draft's path is used as the avatar.
				if (imageDrafts != null && imageDrafts.size() > 0) {
					avatarPath = imageDrafts
							.get(imageDrafts.size() - 1).getPath();
				} else {
					avatarPath = null;
				}
				// nickname, gender and avatarPath are assigned above, before the task is created.
				RegisterTask updateTask = new RegisterTask(this);
				updateTask.setCallback(new RegisterCallback(this)).execute();
			} else {
				showMessage("还没有选性别");
			}
		} else {
			showMessage("还没有写昵称");
		}
	}

	/**
	 * 监听性别选项的改变，对选项的字体颜色进行处理
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boyRadio.setTextColor(Color.parseColor(""));
		girlRadio.setTextColor(Color.parseColor(""));

		// Sets the default avatar that matches the chosen gender, unless an avatar has already
		// been set.
		if (boyRadio.isChecked()) {
			boyRadio.setTextColor(Color.parseColor(""));
			// 如果没有选头像就做此处理
			if (!avatarChanged) {
				avatarView.setImageResource(R.drawable.default_avatar_man);
			}
		} else if (girlRadio.isChecked()) {
			girlRadio.setTextColor(Color.parseColor(""));
			// 如果没有选头像就做此处理
			if (!avatarChanged) {
				avatarView.setImageResource(R.drawable.default_avatar_feman);
			}
		} else {
			// If neither button is checked, no dialog is shown and the commit button is left as it
			// is.
			return;
		}

		// The gender alert appears on every gender selection. After it, the commit button is
		// enabled only if checkInput passes.
		com.dormevio.zhiyue.android.view.widget.DialogHelper.showSingleButtonDialog(getActivity(),
				getLayoutInflater(), getString(R.string.gender_alert), null,
				getString(R.string.btn_ok), false, true, new GenderAlertListener(this));

		// 在此决定提交按钮是否可以点击
		commitButton.setEnabled(checkInput());
	}

	/**
	 * The empty body swallows the back key, so the only way out is the header button's
	 * confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		// 按返回键时不做任何响应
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
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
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
