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
import com.qiniu.pili.droid.shortvideo.a_2;
import com.qiniu.pili.droid.shortvideo.ae;
import com.qiniu.pili.droid.shortvideo.ah;
import com.qiniu.pili.droid.shortvideo.f_2;
import com.qiniu.pili.droid.shortvideo.j;
import com.qiniu.pili.droid.shortvideo.k;
import com.qiniu.pili.droid.shortvideo.o;
import com.qiniu.pili.droid.shortvideo.q;
import com.qiniu.pili.droid.shortvideo.r;
import com.qiniu.pili.droid.shortvideo.s;

import java.util.Stack;

/**
 * Activity for video record
 */
@NBSInstrumented
public class VideoRecordActivity extends ZhiyueSlideActivity implements ah, k, r {
    /**
     * Each constant is a Chinese label spliced into the permission dialog text; both are appended
     * with no separator when camera and microphone are both missing.
     */
    private static final String TAG = "VideoRecordActivity";
    private static final String PERMISSION_CAMERA = "相机";
    private static final String PERMISSION_RECORD_AUDIO = "麦克风";
    private boolean flashOn;
    // 相机设置
    private f_2 cameraSettings;
    // 音频采集设置
    private o audioSettings;
    // 录制设置
    private q recordSettings;
    // 视频编码设置
    private ae videoSettings;
    // 音频编码设置
    private a_2 audioEncodeSettings;
    private j filterSettings;

    PLVideoView videoView;
    s shortVideoRecorder;
    View switchCameraView;
    FocusIndicator focusIndicator;
    private boolean recordingFlag = false;

    int focusX;
    int focusY;

    GLSurfaceView previewView;
    ImageView photoView;
    public String videoPath;
    public String photoPath;
    ImageView backButton;
    TextView tipText;

    GestureDetector mGestureDetector;
    CaptureLayout captureLayout;
    private double durationScale = 1;
    Stack<Long> sectionTimes = new Stack<>();

    String captureMode = "";
    String savePath = "";
    /**
     * Same default as the "btnFeature" extra; reset() shows the tap-to-photo, long-press-to-record
     * tip only for 259.
     */
    private int buttonFeature = 259;

    /**
     * Opens nothing when a permission is missing; the dialog from checkPermissions is shown
     * instead.
     */
    public static void startRecord(Activity activity, int requestCode) {
        if (checkPermissions(activity)) {
            Intent intent = new Intent(activity, VideoRecordActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * buttonFeature travels as the "btnFeature" extra and is read back in onInitView; 257, 258 and
     * 259 are the values reset() gives a tip for.
     */
    public static void startRecordWithFeature(Activity activity, int buttonFeature, int requestCode) {
        if (checkPermissions(activity)) {
            Intent intent = new Intent(activity, VideoRecordActivity.class);
            intent.putExtra("btnFeature", buttonFeature);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns true only when both permissions are held. Otherwise it shows one dialog naming every
     * missing permission and returns false, so callers must not start the screen.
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
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record);

        // Read before initCaptureLayout, which passes it to the capture layout, and before reset,
        // which picks the tip from it.
        buttonFeature = getIntent().getIntExtra("btnFeature", 259);
        // Both names carry a millisecond stamp from separate clock reads, so the video and the
        // photo may differ by a millisecond.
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
        shortVideoRecorder = new s();
        shortVideoRecorder.a((r) this);
        shortVideoRecorder.a((k) this);
        // Must be set before initRecorder, which scales the record limit with it.
        durationScale = QnCameraDefaults.RECORD_SPEEDS[2];
        initRecorder();
        initCaptureLayout();
        // Needs captureLayout, so it runs after initCaptureLayout.
        reset();
    }

    private void initCaptureLayout() {
        captureLayout = (CaptureLayout) findViewById(R.id.capture_layout);
        // 60000 ms, one minute. This value is not scaled by durationScale, unlike the recorder
        // limit set in initRecorder.
        captureLayout.setDuration(60 * 1000);
        captureLayout.setIconSrc(0, 0);
        captureLayout.setButtonFeatures(buttonFeature);
        captureLayout.setCaptureLisenter(new RecordStateListener(this));
        captureLayout.setTypeLisenter(new RecordActionListener(this));
    }

    /**
     * Brings back the back button and camera switch and re-applies the tip for buttonFeature.
     */
    public void restartCapture() {
        backButton.setVisibility(View.VISIBLE);
        shortVideoRecorder.aEL();
        tipText.setText("");
        switchCameraView.setVisibility(View.VISIBLE);
        reset();
        shortVideoRecorder.aEM();
    }

    private void initRecorder() {
        cameraSettings = new f_2();
        f_2.a_2 cameraFacingId = getCameraFacing();
        cameraSettings.a(cameraFacingId);
        cameraSettings.a(QnCameraDefaults.PREVIEW_SIZE_RATIOS[1]);
        cameraSettings.a(QnCameraDefaults.PREVIEW_SIZE_LEVELS[3]);

        audioSettings = new o();
        // A channel count of 1 selects mono input; any other value selects stereo.
        audioSettings.jy(QnCameraDefaults.AUDIO_CHANNELS[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        videoSettings = new ae(this);
        videoSettings.a(ae.c.VIDEO_ENCODING_SIZE_LEVEL_720P_3);

        videoSettings.jB(QnCameraDefaults.ENCODING_BITRATES[5]);
        videoSettings.et(true);
        videoSettings.jA(25);

        audioEncodeSettings = new a_2();
        audioEncodeSettings.ep(true);
        // Uses the same AUDIO_CHANNELS entry as capture, so the capture and encode channel counts
        // match.
        audioEncodeSettings.js(QnCameraDefaults.AUDIO_CHANNELS[0]);

        recordSettings = new q();
        // The limit in ms is durationScale times one minute; a scale of 0.5 gives 30000.
        recordSettings.aS((long) (durationScale * 60000));
        recordSettings.sX(QnStoragePaths.VIDEO_STORAGE_DIR);
        recordSettings.sY(videoPath);

        filterSettings = new j(1.0F, 0.5F, 0.5F);

        shortVideoRecorder.a(previewView, cameraSettings, audioSettings, videoSettings, audioEncodeSettings, filterSettings, recordSettings);
        shortVideoRecorder.q(durationScale);

        mGestureDetector = new GestureDetector(this, new TapFocusGestureListener(this));

        // Touches on the preview go to the gesture detector built just above.
        previewView.setOnTouchListener(new GestureTouchListener(this));
    }

    @Override
    protected void onResume() {
        // The instrumentation begin and end calls bracket super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
        // captureLayout is checked for null because onPause can run without it having been
        // assigned.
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
        // videoView is checked for null because onDestroy can run without it having been assigned.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void onClickSwitchCamera(View v) {
        if (shortVideoRecorder != null) {
            shortVideoRecorder.aEN();
        }
        focusIndicator.resetFocus();
    }

    public void onClickSwitchFlash(View v) {
        // flashOn is the only record of the flash state; it starts false and is flipped before
        // being passed on.
        flashOn = !flashOn;
        if (shortVideoRecorder != null) {
            shortVideoRecorder.es(flashOn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onReady() {
        LogUtils.d(TAG, "onReady");
        if (shortVideoRecorder != null) {
            shortVideoRecorder.a((k) this);
        }

        // 录制功能所有操作已完成，使能录制按钮
        runOnUiThread(new EnableRecordButtonTask(this));
    }

    @Override
    public void onError(final int code) {
        LogUtils.d(TAG, "onError  code : " + code);
    }

    @Override
    public void amF() {
        LogUtils.i(TAG, "onDurationTooShort " + "该视频段太短了");
    }

    @Override
    public void amG() {
        LogUtils.i(TAG, "onRecordStarted record start time: " + System.currentTimeMillis());
        captureLayout.start();
    }

    @Override
    public void amH() {
        LogUtils.i(TAG, "onRecordStopped record Stop time: " + System.currentTimeMillis());
    }


    @Override
    public void a(long l, long l1, int i) {
        LogUtils.d(TAG, "sectionDurationMs: " + l
                + "; videoDurationMs: " + l1 + "; sectionCount: " + i);
    }

    @Override
    public void b(long l, long l1, int i) {
    }

    @Override
    public void c(long l, long l1, int i) {
        if (i > 0) sectionTimes.pop();
    }

    @Override
    public void amI() {
    }

    @Override
    public void t(float v) {
    }

    @Override
    public void dA(final int i) {
        // Posted to the UI thread because the task touches views.
        runOnUiThread(new ShowRecordErrorTask(this, i));
    }

    @Override
    public void OG() {
        reset();
    }

    @Override
    public void iL(final String path) {
        // The path is handed over on the UI thread through SetVideoPathTask.
        runOnUiThread(new SetVideoPathTask(this, path));
    }

    private f_2.a_2 getCameraFacing() {
        return f_2.a_2.CAMERA_FACING_BACK;
    }

    @Override
    public void cZ(boolean triggered) {
        // focusX and focusY must already hold the touch point; they become the indicator's left
        // and top margins.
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
    public void da(boolean success) {
        if (success) {
            focusIndicator.focusSuccess();
        } else {
            focusIndicator.focusFail();
        }
    }

    @Override
    public void amK() {
        focusIndicator.resetFocus();
    }

    @Override
    public void amL() {
    }

    @Override
    public void amM() {
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCoder, getClass().getName());
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            // Back always ends the screen as RESULT_CANCELED and consumes the key.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCoder, event);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys "opt" and "savePath" must match those read in onRestoreInstanceState.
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
            // Missing keys come back null, and isEmpty treats null as empty, so a partial state
            // falls back to a fresh capture.
            if(TextUtils.isEmpty(captureMode) || TextUtils.isEmpty(savePath)){
                restartCapture();
            } else {
                // Only "take_video" and "take_photo" restore a result; any other non-empty mode
                // still shows the result actions, with no media.
                if ("take_video".equals(captureMode)) {
                    videoView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    videoView.setVideoPath(savePath);
                    videoView.setLooping(true);
                    videoView.setDisplayAspectRatio(1);
                    videoView.setVisibility(View.VISIBLE);
                    // HidePreviewTask runs one second after playback is set up.
                    videoView.postDelayed(new HidePreviewTask(this), 1000);
                    videoView.start();
                } else if ("take_photo".equals(captureMode)) {
                    videoView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageURI(Uri.parse(savePath));
                    com.bumptech.glide.j.a(this).X(savePath).c(new com.bumptech.glide.g.c(System.currentTimeMillis() + "")).a(photoView);
                }
                tipText.setText("");
                captureLayout.setEnabled(true);
                captureLayout.showResultActions();
            }

        }

    }

    public void reset() {
        captureLayout.resetCapture();
        // Any buttonFeature other than 257, 258 or 259 leaves the tip text as it was.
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
        // Tracing starts before super.onCreate so the whole creation is covered.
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
