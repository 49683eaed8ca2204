package com.dormevio.zhiyue.android.view.activity.video;

/**
 * The video pauses while the screen is off and plays again once the user is back.
 */
class ScreenStateCallback implements ScreenStateMonitor.Listener {
    final VideoListShowActivity activity;

    ScreenStateCallback(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOff() {
        // Playback pauses at screen off.
        activity.playVideo(false);
    }

    @Override
    public void onUserPresent() {
        // Playback resumes at unlock, not at screen on, so a locked screen stays silent.
        activity.playVideo(true);
    }
}
