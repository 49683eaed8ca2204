/*
 * Handles a tap on a voice clip inside a video list item, moving it between idle, downloading,
 * playing and paused. First it pauses the host video and records in the shared outer state whether
 * the video should resume after the voice ends. The status view that is visible then picks the
 * branch. Idle plays a local file or starts a download, paused resumes the shared player, and
 * playing pauses it. Any outcome other than downloading or playing ends in onVoiceStopped.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.coupon.VoiceDownloadTask;
import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class AudioPlayClickListener implements View.OnClickListener {

    final VideoAdapter.ItemHolder owner;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // voice status: 1 downloading, 2 playing, 3 paused
        int status = 0;
        owner.outer.prepareVoicePlay();
        // On the detail screen, resume is wanted only if the video was playing. The list screen
        // always asks for resume after it stops playback.
        if (owner.outer.activity instanceof VideoDetailActivity) {
            owner.outer.pausedForVoice = true;
            owner.outer.resumeVideoAfterVoice = ((VideoDetailActivity) owner.outer.activity).videoPlaying;
            ((VideoDetailActivity) owner.outer.activity).videoPlaying = false;
            ((VideoDetailActivity) owner.outer.activity).pauseVideo();
        } else if (owner.outer.activity instanceof VideoListShowActivity) {
            ((VideoListShowActivity) owner.outer.activity).playVideo(false);
            owner.outer.pausedForVoice = true;
            owner.outer.resumeVideoAfterVoice = true;
        }
        if (owner.voiceIdleView.getVisibility() == View.VISIBLE) {
            // Caps concurrent players. With four or more already registered the tap is refused,
            // while three still allows a new one.
            if (owner.outer.audioPlayers.size() > 3) {
                ToastUtils.showMessage(owner.outer.activity, "你打开太多语音播放了");
                NBSActionInstrumentation.onClickEventExit();
                return;
            } else if (owner.voice.audioFile != null && new File(owner.voice.audioFile).exists()) {
                owner.voice.playingPath = owner.voice.audioFile;
                owner.setVoiceStatus(2);
                new VoiceUploadTask(new File(owner.voice.audioFile), owner.outer.audioPlayers).setListener(owner.voice.playCallback()).execute();
                status = 2;
            } else if (owner.voice.remoteVoice == null || owner.voice.remoteVoice.equals("-1") || owner.voice.downloadDisabled) {
                ToastUtils.showMessage(owner.outer.activity, "本地数据已被删除");
            } else {
                owner.setVoiceStatus(1);
                status = 1;
                new VoiceDownloadTask(((ZhiyueApplication) owner.outer.activity.getApplicationContext()).getModel(), owner.voice.remoteVoice).setCallback(owner.voice.downloadCallback()).execute();
            }
        } else if (owner.voicePausedView.getVisibility() == View.VISIBLE) {
            // Resume and pause both need the path of the clip that was started. Without it, or
            // without a matching paused or playing player, the tap returns before the stop step.
            if (StringUtils.isBlank(owner.voice.playingPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AudioPlayer player = owner.outer.audioPlayers.getPlayer(owner.voice.playingPath);
            if (player == null || !player.isPaused()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            player.resume();
            owner.setVoiceStatus(2);
            status = 2;
        } else if (owner.voicePlayingView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(owner.voice.playingPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            AudioPlayer player = owner.outer.audioPlayers.getPlayer(owner.voice.playingPath);
            if (player == null || !player.isPlaying()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            player.pause();
            owner.setVoiceStatus(3);
            status = 3;
        }
        // Status 3 (paused) and status 0 (nothing started) both reset the item through
        // onVoiceStopped.
        if (!(status == 1 || status == 2)) {
            owner.onVoiceStopped();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    AudioPlayClickListener(VideoAdapter.ItemHolder holder) {
        owner = holder;
    }
}
