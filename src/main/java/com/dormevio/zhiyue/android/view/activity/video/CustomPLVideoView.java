/*
 * Wraps a PLVideoView in a layout of its own that adds a loading bar, a seek bar, duration text,
 * play, full-screen and volume icons, a thumbnail and an overlay controller. Construction inflates
 * the layout, finds the child views and then attaches listener objects from this package to them
 * and to the player. A shared handler carries two messages: 10010 repeats updateProgress while
 * playing, and 10011 is posted 3000 ms after show and cancelled by hide. The playing flag holds
 * the intended state: setPlaying sets it, togglePlayback or refresh applies it, and onResume reads
 * it again.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Locale;

public class CustomPLVideoView extends FrameLayout {

    private AudioManager audioService;

    public ImageView playButton;

    ImageView thumbView;

    boolean autoPlay;

    boolean loop;

    /**
     * Target playback state; togglePlayback and onResume act on it but nothing here flips it, so
     * callers set it with setPlaying first.
     */
    boolean playing = false;

    PLVideoView videoView;

    ProgressBar loadingBar;

    TextView durationView;

    SeekBar seekBar;

    private boolean initialized = false;

    boolean controllerVisible = false; // 控制面板是否可见

    private SystemManagers systemManagers;

    private AudioManager audioManager;

    ControllerListener controllerListener;

    private ImageView volumeView;

    int startPoint = 0;

    private FrameLayout controllerContainer;

    private ImageView fullScreenView;

    private ImageView playPauseView;

    boolean needController = true;

    public void setVideoView(PLVideoView videoView) {
        this.videoView = (videoView);
    }

    boolean mute = false;

    int frameIndex = 0;
    int frameCount = 0;

    /**
     * Given this view at construction; onDestroy removes all of its pending messages.
     */
    Handler handler = new VideoControlHandler(this);

    public CustomPLVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPLVideoView(Context context) {
        super(context);
        init();
    }

    // 10010 re-schedules itself every 500ms to keep the seek bar in sync
    final void updateProgress() {
        // Removing first keeps at most one progress message queued, even when this is called from
        // several places. The current position in milliseconds is cast to int and used directly as
        // the seek bar value.
        handler.removeMessages(10010);
        int duration = (int) videoView.getCurrentPosition();
        seekBar.setProgress(duration);
        handler.sendEmptyMessageDelayed(10010, 500);
    }

    private void init() {
        // Order matters: the layout must be inflated before initView can find its children, and
        // initView must run before initSeekBar and initListener use them.
        View.inflate(getContext(), R.layout.view_custom_pl_video, this);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        systemManagers = ZhiyueApplication.getInstance().getAppModel().getSystemManagers();
        audioService = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        initView();
        initSeekBar();
        initListener();
    }

    private void initListener() {
        controllerContainer.setOnTouchListener(new TouchBlockListener(this));
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        fullScreenView.setOnClickListener(new ActionClickListener(this));
        videoView.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnTouchListener(new ToggleControlsTouchListener(this));
        videoView.setOnInfoListener(new PlaybackInfoListener(this));
        volumeView.setOnClickListener(new PlayerMuteClickListener(this));
    }

    public void togglePlayback() {
        // Reads playing without changing it: true starts the player and the 10010 progress loop,
        // false cancels the loop and pauses, so two calls with the same flag repeat the same
        // action.
        if (playing) {
            playPauseView.setImageResource(R.drawable.icon_video_play);
            handler.sendEmptyMessage(10010);
            videoView.start();
        } else {
            playPauseView.setImageResource(R.drawable.icon_video_pause);
            handler.removeMessages(10010);
            videoView.pause();
        }
    }

    public void initView() {
        loadingBar = ((ProgressBar) this.findViewById(R.id.loading));
        videoView = ((PLVideoView) this.findViewById(R.id.pl_videoView));
        controllerContainer = ((FrameLayout) this.findViewById(R.id.fl_media_controller));
        playPauseView = ((ImageView) this.findViewById(R.id.vcpv_iv_play_or_pause));
        seekBar = ((SeekBar) this.findViewById(R.id.vcpv_seekbar));
        durationView = ((TextView) this.findViewById(R.id.vcpv_tv_duration));
        fullScreenView = ((ImageView) this.findViewById(R.id.vcpv_iv_full_screen));
        playButton = ((ImageView) this.findViewById(R.id.iv_vcpv_play));
        thumbView = ((ImageView) this.findViewById(R.id.iv_vcpv_thumb));
        volumeView = ((ImageView) this.findViewById(R.id.iv_vcpv_volume_with_controller));
    }

    private void initSeekBar() {
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    public void setVideoSource(String url, int startPoint, boolean mute, boolean autoPlay, boolean looping) {
        // Stores the flags first, then loads the url; looping is both stored and passed to the
        // player, while startPoint and autoPlay are only stored.
        setStartPoint(startPoint);
        setMute(mute);
        setAutoPlay(autoPlay);
        setLoop(looping);
        videoView.setVideoPath(url);
        videoView.setDisplayAspectRatio(1);
        videoView.setLooping(looping);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Both channels get the same gain, 0 when muted and 1 otherwise, and the volume icon
        // follows the state.
        float volume = mute ? 0.f : 1.f;
        float volume2 = !mute ? 1.f : 0.f;
        videoView.setVolume(volume, volume2);
        volumeView.setImageResource(!mute ? R.drawable.icon_video_volume_open : R.drawable.icon_video_volume_close);
    }

    public void setProgressVisible(boolean b) {
        seekBar.setVisibility(b ? View.VISIBLE : View.GONE);
        durationView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean b) {
        findViewById(R.id.vcpv_tv_title).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setVolumeIconVisible(boolean b) {
        volumeView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setLoop(boolean looping) {
        this.loop = looping;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setControllerVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public void hide() {
        if (controllerListener != null) {
            controllerListener.hide();
        }
        // Cancels the pending 10011 so that no delayed message remains once the controller is
        // hidden.
        handler.removeMessages(10011);
        controllerVisible = false;
        controllerContainer.setVisibility(GONE);
    }

    public void show() {
        if (controllerListener != null) {
            controllerListener.show();
        }
        controllerVisible = true;
        controllerContainer.setVisibility(VISIBLE);
        // Removing before posting restarts the 3000 ms countdown on each show instead of queuing
        // several messages.
        handler.removeMessages(10011);
        handler.sendEmptyMessageDelayed(10011, 3000);
    }

    static String formatTime(long millisecond) {
        // Whole seconds are split into h, m and s; e.g. 3725000 ms is 3725 s, giving 1, 2, 5 and
        // "01:02:05", while 65000 ms has no hours and gives "01:05". Locale.US keeps the digits
        // ASCII.
        int seconds = (int) (millisecond / 1000) % 60;
        int minutes = (int) (millisecond / 1000) / 60 % 60;
        int hours = (int) (millisecond / 1000) / 3600;
        return hours > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    public void onPause() {
        // Pauses without clearing playing, so onResume restarts playback only if the view was
        // meant to be playing.
        videoView.pause();
    }

    public void onResume() {
        if (playing) {
            videoView.start();
        }
    }

    public void onDestroy() {
        // Stops the player and drops every queued handler message, which ends the self-reposting
        // 10010 loop.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnControllerListener(ControllerListener l) {
        controllerListener = l;
    }

    public void setFullScreenVisible(boolean b) {
        fullScreenView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setNeedController(boolean needC) {
        this.needController = needC;
    }

    public void setThumb(String s) {
        ImageLoaderHolder.getImageLoader().displayImage(s, thumbView);
    }

    public void setUp(String path, int startPoint, boolean autoPlay, boolean loop) {
        // Nothing is loaded here; the path and options are handed to the listener on the large
        // play button.
        playButton.setOnClickListener(new PlayPathClickListener(this, path, startPoint, autoPlay, loop));
    }

    InfoListener infoListener;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void refresh() {
        // Same as togglePlayback; call it after setPlaying to apply a new state.
        togglePlayback();
    }

    public void setOnInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * show and hide are called from this view's own show and hide, before the controller's
     * visibility changes.
     */
    public interface ControllerListener {
        void show();

        void hide();

        void onControllerAction();
    }

    public interface InfoListener {

        void onVideoInfo(PLVideoView videoView);

    }
}
