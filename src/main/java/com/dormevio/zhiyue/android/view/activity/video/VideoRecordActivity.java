/*
 * Runs a full-screen camera screen that takes a photo or a short video and is started for a
 * result. The static start methods first check camera and microphone permission, and they launch
 * the screen only when both are granted. onInitView builds the recorder, prepares it with fixed
 * camera, audio, encoding, beauty and record settings, and then wires up the capture layout. The
 * recorder drives the screen through state, focus and save callbacks, and the save callbacks post
 * their view work to the UI thread. captureMode and savePath survive recreation, so a finished
 * capture can be shown again instead of restarting.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.qncamera.camera.CaptureLayout;
import com.dormevio.zhiyue.android.qncamera.camera.util.CameraSupportChecker;
import com.dormevio.zhiyue.android.qncamera.config.QnCameraDefaults;
import com.dormevio.zhiyue.android.qncamera.config.QnStoragePaths;
import com.dormevio.zhiyue.android.qncamera.view.FocusIndicator;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;

import java.util.Stack;

/**
 * Activity for video record
 */
@NBSInstrumented
public class VideoRecordActivity extends ZhiyueSlideActivity implements PLVideoSaveListener, PLFocusListener, PLRecordStateListener {
    private static final String TAG = "VideoRecordActivity";
    /**
     * Display names that checkPermissions joins into the dialog message; when both permissions are
     * missing, both names are appended in this order.
     */
    private static final String PERMISSION_CAMERA = "相机";
    private static final String PERMISSION_RECORD_AUDIO = "麦克风";
    /**
     * Flash state tracked locally and starting off; onClickSwitchFlash flips it and pushes the new
     * value to the recorder.
     */
    private boolean flashOn;
    // 相机设置
    private PLCameraSetting cameraSettings;
    // 音频采集设置
    private PLMicrophoneSetting audioSettings;
    // 录制设置
    private PLRecordSetting recordSettings;
    // 视频编码设置
    private PLVideoEncodeSetting videoSettings;
    // 音频编码设置
    private PLAudioEncodeSetting audioEncodeSettings;
    /**
     * Beauty settings built with fixed values in initRecorder and handed to prepare with the
     * others.
     */
    private PLFaceBeautySetting filterSettings;

    PLVideoView videoView;
    PLShortVideoRecorder shortVideoRecorder;
    View switchCameraView;
    FocusIndicator focusIndicator;
    private boolean recordingFlag = false;

    /**
     * Point read by onManualFocusStart as the focus indicator's left and top margins.
     */
    int focusX;
    int focusY;

    GLSurfaceView previewView;
    ImageView photoView;
    public String videoPath;
    public String photoPath;
    ImageView backButton;
    TextView tipText;
    View hintLayout;
    View toolbarLayout;

    GestureDetector mGestureDetector;
    CaptureLayout captureLayout;
    /**
     * Record speed factor. onInitView replaces the default of 1 with a preset, and initRecorder
     * uses it both as the recorder speed and to scale the maximum duration.
     */
    private double durationScale = 1;
    /**
     * Popped in onSectionDecreased while the recorder still reports recorded sections.
     */
    Stack<Long> sectionTimes = new Stack<>();

    /**
     * Saved as "opt" together with savePath; onRestoreInstanceState recognises "take_video" and
     * "take_photo", and an empty value in either field makes it restart capture.
     */
    String captureMode = "";
    String savePath = "";
    /**
     * Capture button mode, passed to the capture layout and used by reset to pick the tip text;
     * 259 is the fallback when the intent carries no "btnFeature" extra.
     */
    private int buttonFeature = 259;

    /**
     * Launches without a "btnFeature" extra, so the screen falls back to mode 259; nothing starts
     * while a permission is missing.
     */
    public static void startRecord(Activity activity, int requestCode) {
        if (checkPermissions(activity)) {
            Intent intent = new Intent(activity, VideoRecordActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as startRecord, but passes the button mode as the "btnFeature" extra that onInitView
     * reads.
     */
    public static void startRecordWithFeature(Activity activity, int buttonFeature, int requestCode) {
        if (checkPermissions(activity)) {
            Intent intent = new Intent(activity, VideoRecordActivity.class);
            intent.putExtra("btnFeature", buttonFeature);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Appends the name of each missing permission to the message. If anything is missing, it shows
     * a confirm dialog whose positive action opens app settings and returns false; otherwise it
     * returns true.
     */
    public static boolean checkPermissions(Activity activity) {
        String permissionName = "";
        if (!CameraSupportChecker.hasCameraPermission()) {
            permissionName += PERMISSION_CAMERA;
        }
        if (!CameraSupportChecker.hasAudioPermission()) {
            permissionName += PERMISSION_RECORD_AUDIO;
        }

        if (!TextUtils.isEmpty(permissionName)) {
            String message = "该功能需要获取" + permissionName + "权限，请在应用权限中开启";
            DialogHelper.showConfirmDialog(activity,
                    LayoutInflater.from(activity),
                    "申请权限",
                    message,
                    "去开启",
                    new AppSettingsClickListener(activity),
                    new EmptyClickListener());
            return false;
        }
        return true;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // The window feature and fullscreen flag are set before setContentView, because a window
        // feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record);

        buttonFeature = getIntent().getIntExtra("btnFeature", 259);
        // Each output path is prefixed with the current time in milliseconds, read separately for
        // each file, so the two names can carry different stamps; videoPath must be set before
        // initRecorder passes it to the record settings.
        videoPath = QnStoragePaths.VIDEO_STORAGE_DIR + System.currentTimeMillis() + "record" + ".mp4";
        photoPath = QnStoragePaths.VIDEO_STORAGE_DIR + System.currentTimeMillis() + "captured_frame" + ".jpg";
        backButton = (ImageView) findViewById(R.id.avr_iv_back);
        backButton.setOnClickListener(new CancelRecordClickListener(this));
        photoView = (ImageView) findViewById(R.id.imageView);
        videoView = (PLVideoView) findViewById(R.id.videoView);
        previewView = (GLSurfaceView) findViewById(R.id.preview);
        switchCameraView = findViewById(R.id.switch_camera);
        focusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);
        tipText = (TextView) findViewById(R.id.tv_tip);
        hintLayout = findViewById(R.id.hint_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        // The recorder and its listeners must exist before initRecorder calls prepare on it, and
        // initCaptureLayout runs before reset because reset uses the capture layout.
        shortVideoRecorder = new PLShortVideoRecorder();
        shortVideoRecorder.setRecordStateListener(this);
        shortVideoRecorder.setFocusListener(this);
        durationScale = QnCameraDefaults.RECORD_SPEEDS[2];
        initRecorder();
        initCaptureLayout();
        reset();
    }

    private void initCaptureLayout() {
        captureLayout = (CaptureLayout) findViewById(R.id.capture_layout);
        // Fixes the capture length at 60 seconds on the layout, apart from the recorder's own
        // maximum set in initRecorder.
        captureLayout.setDuration(60 * 1000);
        captureLayout.setIconSrc(0, 0);
        captureLayout.setButtonFeatures(buttonFeature);
        captureLayout.setCaptureLisenter(new RecordStateListener(this));
        captureLayout.setTypeLisenter(new RecordActionListener(this));
    }

    /**
     * Discards the current take: ends any open section, restores the back button, camera switch
     * and tip, then deletes every recorded section so the next recording starts empty.
     */
    public void restartCapture() {
        backButton.setVisibility(View.VISIBLE);
        shortVideoRecorder.endSection();
        tipText.setText("");
        switchCameraView.setVisibility(View.VISIBLE);
        reset();
        shortVideoRecorder.deleteAllSections();
    }

    private void initRecorder() {
        cameraSettings = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = getCameraFacing();
        cameraSettings.setCameraId(cameraFacingId);
        // Preview ratio, preview level, bitrate and channel count are all taken by index from
        // preset tables in QnCameraDefaults.
        cameraSettings.setCameraPreviewSizeRatio(QnCameraDefaults.PREVIEW_SIZE_RATIOS[1]);
        cameraSettings.setCameraPreviewSizeLevel(QnCameraDefaults.PREVIEW_SIZE_LEVELS[3]);

        audioSettings = new PLMicrophoneSetting();
        // A channel count of 1 selects mono input and any other value selects stereo; the same
        // count is given to the audio encoder below.
        audioSettings.setChannelConfig(QnCameraDefaults.AUDIO_CHANNELS[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        videoSettings = new PLVideoEncodeSetting(this);
        videoSettings.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3);

        videoSettings.setEncodingBitrate(QnCameraDefaults.ENCODING_BITRATES[5]);
        videoSettings.setHWCodecEnabled(true);
        videoSettings.setEncodingFps(25);

        audioEncodeSettings = new PLAudioEncodeSetting();
        audioEncodeSettings.setHWCodecEnabled(true);
        audioEncodeSettings.setChannels(QnCameraDefaults.AUDIO_CHANNELS[0]);

        recordSettings = new PLRecordSetting();
        // The maximum length is 60000 ms scaled by the speed factor; a factor of 0.5, for example,
        // gives 30000 ms.
        recordSettings.setMaxRecordDuration((long) (durationScale * 60000));
        recordSettings.setVideoCacheDir(QnStoragePaths.VIDEO_STORAGE_DIR);
        recordSettings.setVideoFilepath(videoPath);

        filterSettings = new PLFaceBeautySetting(1.0F, 0.5F, 0.5F);

        // Every settings object must be complete before prepare, which receives them together with
        // the preview surface; the speed is applied afterwards.
        shortVideoRecorder.prepare(previewView, cameraSettings, audioSettings, videoSettings, audioEncodeSettings, filterSettings, recordSettings);
        shortVideoRecorder.setRecordSpeed(durationScale);

        // Taps on the preview reach this gesture detector through the touch listener set on the
        // next step.
        mGestureDetector = new GestureDetector(this, new TapFocusGestureListener(this));

        previewView.setOnTouchListener(new GestureTouchListener(this));
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The recorder and preview player follow the activity lifecycle: they resume here, pause
        // in onPause, and are released in onDestroy.
        if (shortVideoRecorder != null) {
            shortVideoRecorder.resume();
        }
        videoView.start();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shortVideoRecorder != null) {
            shortVideoRecorder.pause();
        }
        videoView.pause();
        if (captureLayout != null) {
            captureLayout.pauseCapture();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shortVideoRecorder != null) {
            shortVideoRecorder.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void onClickSwitchCamera(View v) {
        if (shortVideoRecorder != null) {
            shortVideoRecorder.switchCamera();
        }
        // Clears any focus indicator left over from the previous camera.
        focusIndicator.resetFocus();
    }

    public void onClickSwitchFlash(View v) {
        // Toggles the locally tracked state instead of reading the flash state back from the
        // recorder.
        flashOn = !flashOn;
        if (shortVideoRecorder != null) {
            shortVideoRecorder.setFlashEnabled(flashOn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onReady() {
        LogUtils.d(TAG, "onReady");
        // Re-registers the focus listener once the recorder reports ready, then enables recording
        // through a task posted to the UI thread.
        if (shortVideoRecorder != null) {
            shortVideoRecorder.setFocusListener(this);
        }

        // 录制功能所有操作已完成，使能录制按钮
        runOnUiThread(new EnableRecordButtonTask(this));
    }

    @Override
    public void onError(final int code) {
        LogUtils.d(TAG, "onError  code : " + code);
    }

    @Override
    public void onDurationTooShort() {
        LogUtils.logInfo(TAG, "onDurationTooShort " + "该视频段太短了");
    }

    @Override
    public void onRecordStarted() {
        LogUtils.logInfo(TAG, "onRecordStarted record start time: " + System.currentTimeMillis());
        captureLayout.start();
    }

    @Override
    public void onRecordStopped() {
        LogUtils.logInfo(TAG, "onRecordStopped record Stop time: " + System.currentTimeMillis());
    }


    @Override
    public void onSectionRecording(long l, long l1, int i) {
        LogUtils.d(TAG, "sectionDurationMs: " + l
                + "; videoDurationMs: " + l1 + "; sectionCount: " + i);
    }

    @Override
    public void onSectionIncreased(long l, long l1, int i) {
    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {
        // The third argument is the section count, logged as sectionCount in onSectionRecording;
        // the stack is popped only while it is positive.
        if (i > 0) sectionTimes.pop();
    }

    @Override
    public void onRecordCompleted() {
    }

    @Override
    public void onProgressUpdate(float v) {
    }

    @Override
    public void onSaveVideoFailed(final int i) {
        // The failure code is handed to the error task, which runs on the UI thread.
        runOnUiThread(new ShowRecordErrorTask(this, i));
    }

    @Override
    public void onSaveVideoCanceled() {
        // Posted to the UI thread because reset touches views.
        runOnUiThread(this::reset);
    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        // The saved file path reaches the UI through SetVideoPathTask, which runs on the UI
        // thread.
        runOnUiThread(new SetVideoPathTask(this, path));
    }

    /**
     * Always returns the back camera, which initRecorder uses as the starting camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID getCameraFacing() {
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    @Override
    public void onManualFocusStart(boolean triggered) {
        // For a triggered manual focus, the indicator's left and top margins are set to focusX and
        // focusY, so those fields should hold the tap point before focus starts; otherwise the
        // indicator is cleared.
        if (triggered) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusIndicator.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            focusIndicator.setLayoutParams(params);
            focusIndicator.focus();
        } else {
            focusIndicator.resetFocus();
        }
    }

    @Override
    public void onManualFocusStop(boolean success) {
        if (success) {
            focusIndicator.focusSuccess();
        } else {
            focusIndicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        focusIndicator.resetFocus();
    }

    @Override
    public void onAutoFocusStart() {
    }

    @Override
    public void onAutoFocusStop() {
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCoder, getClass().getName());
        // Back is consumed here: the activity finishes with RESULT_CANCELED instead of taking the
        // default handling.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys "opt" and "savePath" must match the ones read in onRestoreInstanceState.
        outState.putString("opt", captureMode);
        outState.putString("savePath", savePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(null !=savedInstanceState) {
            captureMode = savedInstanceState.getString("opt");
            savePath = savedInstanceState.getString("savePath");
            // getString may return null, and TextUtils.isEmpty treats null and empty alike; either
            // case restarts capture instead of showing a result.
            if(TextUtils.isEmpty(captureMode) || TextUtils.isEmpty(savePath)){
                restartCapture();
            } else {
                // A saved video is replayed in a loop, with HidePreviewTask posted to run 1000 ms
                // later.
                if ("take_video".equals(captureMode)) {
                    videoView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    videoView.setVideoPath(savePath);
                    videoView.setLooping(true);
                    videoView.setDisplayAspectRatio(1);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.postDelayed(new HidePreviewTask(this), 1000);
                    videoView.start();
                } else if ("take_photo".equals(captureMode)) {
                    videoView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageURI(Uri.parse(savePath));
                    // The time-based Glide signature gives each load a new cache key, so a file
                    // rewritten at the same path is not served from the cache.
                    com.bumptech.glide.Glide.with(this).load(savePath).signature(new com.bumptech.glide.signature.StringSignature(System.currentTimeMillis() + "")).into(photoView);
                }
                // Either kind of result leaves the capture layout enabled and showing its result
                // actions.
                tipText.setText("");
                captureLayout.setEnabled(true);
                captureLayout.showResultActions();
            }

        }

    }

    /**
     * Resets the capture layout and sets the tip for the button mode: 259 asks for a tap to take a
     * photo or a long press to record, 257 asks for a photo only, and 258 for video only. Any
     * other value leaves the tip unchanged.
     */
    public void reset() {
        captureLayout.resetCapture();
        if (buttonFeature == 259) {
            tipText.setText("轻触拍照，长按录像");
        } else if (buttonFeature == 257) {
            tipText.setText("轻触拍照");
        } else if (buttonFeature == 258) {
            tipText.setText("长按录像");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // These lifecycle overrides wrap the super call in performance instrumentation begin and
        // end calls and add no behaviour of their own.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
