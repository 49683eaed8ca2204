/*
 * Plays one video whose path comes from the intent, with a controller and progress bar but no
 * title or full-screen toggle. Three launchers start it: startAndTrack also runs a view-tracking
 * task, and startLoop sets the loop flag, which otherwise defaults to false. onActivityCreate
 * finishes at once when the path is empty. Otherwise it configures the view, wires the close
 * button and listeners, sets up the source and starts playback by clicking the play button. The
 * lifecycle overrides pass resume, pause, destroy and configuration changes on to the video view.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class VideoPreviewActivity extends ZhiyueSlideActivity {
    private CustomPLVideoView videoView;
    ImageView closeButton;
    View controllerView;
    /**
     * Screen height in pixels, read once in onActivityCreate.
     */
    private int heightPixels;
    public static void start(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", videoPath);
        context.startActivity(intent);
    }

    /**
     * Starts the preview, then records a cached article view tagged video for the given uid,
     * videoType and catType.
     */
    public static void startAndTrack(Context context, String videoPath,
                         String uid, String videoType, ArticleViewTask.ArticleCatType catType) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", videoPath);
        context.startActivity(intent);
        EventTracker.runTask(
                ArticleViewTask.ofCached(
                        uid, videoType, 0, catType, "video"));
    }

    public static void startLoop(Context context, String videoPath, boolean loop) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("loop", loop);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview);
        setSlideEnabled(false);

        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view).statusBarDarkFont(false);
        immersionBar.init();

        heightPixels = getResources().getDisplayMetrics().heightPixels;
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // A missing loop extra means the video does not loop.
        boolean loop = getIntent().getBooleanExtra("loop", false);
        // Without a path the activity finishes and videoView is never assigned.
        if (TextUtils.isEmpty(path)) {
            finish();
        } else {
            videoView =  findViewById(R.id.custom_video_view);
            videoView.setFullScreenVisible(false);
            videoView.setTitleVisible(false);
            videoView.setNeedController(true);
            videoView.setProgressVisible(true);
            // Controller visibility and video info events go to listeners that hold this activity;
            // the close button click goes to FinishClickListener.
            videoView.setOnControllerListener(new VideoControllerVisibilityListener(this));
            videoView.setOnInfoListener(new VideoSizeOrientationListener(this));
            closeButton = findViewById(R.id.vmc_iv_close);
            controllerView = findViewById(R.id.vmc_controller);
            closeButton.setOnClickListener(new FinishClickListener(this));
            videoView.setMute(false);
            videoView.setUp(
                    path,
                    0,
                    true,loop);
            // Clicking the play button starts playback right after setup, with sound on because of
            // setMute(false).
            videoView.playButton.performClick();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change on to the video view.
        videoView.refresh();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        videoView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because videoView stays null when the path was empty.
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation begins before super and ends after it, so the timing covers the base
        // class's work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
