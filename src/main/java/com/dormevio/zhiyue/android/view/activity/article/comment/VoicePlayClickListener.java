/*
 * Controls playback of a comment's voice clip from one control, whose visible layout shows the
 * current state. With the play layout visible it starts playback, either from a local file through
 * VoiceUploadTask or by downloading through VoiceDownloadTask. With the resume layout it resumes a
 * paused player, and with the pause layout it pauses a playing one. Players are looked up in the
 * adapter's shared audioPlayers by the voice's playPath.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;
import com.dormevio.zhiyue.android.view.coupon.VoiceDownloadTask;
import com.dormevio.zhiyue.android.view.coupon.VoiceUploadTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

/**
 * Plays, resumes or pauses the comment's voice, depending on which layout is visible.
 */
@NBSInstrumented
class VoicePlayClickListener implements View.OnClickListener {
    final CommentAdapter.CommentViewHolder holder;

    VoicePlayClickListener(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The layouts are checked in the order play, resume, pause, and only the first visible one
        // acts.
        if (holder.playLayout.getVisibility() == View.VISIBLE) {
            // More than three tracked players blocks a new start: at 3 the click proceeds, at 4 it
            // shows a toast and returns.
            if (holder.adapter.audioPlayers.size() > 3) {
                ToastUtils.showMessage(holder.adapter.activity,"你打开太多语音播放了");
                // Each early return calls the exit hook itself, so it stays paired with the enter
                // call.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // An existing local file is used before the URL. It becomes playPath so that later
            // resume and pause clicks find the player under that key.
            if (holder.voice.audioFile != null && new File(holder.voice.audioFile).exists()) {
                holder.voice.playPath = holder.voice.audioFile;
                holder.setPlayState(2);
                VoiceUploadTask voiceUploadTask = new VoiceUploadTask(new File(holder.voice.audioFile), holder.adapter.audioPlayers);
                voiceUploadTask.setListener(holder.voice.uploadCallback()).execute();
            } else {
                // A null URL, the value "-1", and a download already under way all end in the same
                // toast, with no request sent.
                if (holder.voice.voiceUrl == null || holder.voice.voiceUrl.equals("-1") || holder.voice.downloading) {
                    ToastUtils.showMessage(holder.adapter.activity, "本地数据已被删除");
                } else {
                    // State 1 is set before the download starts; the download callback comes from
                    // the holder's voice.
                    holder.setPlayState(1);

                    ZhiyueApplication app = (ZhiyueApplication) holder.adapter.activity.getApplicationContext();
                    VoiceDownloadTask voiceDownloadTask = new VoiceDownloadTask(app.getZhiyueModel(), holder.voice.voiceUrl);
                    voiceDownloadTask.setCallback(holder.voice.downloadCallback()).execute();
                }
            }
        } else if (holder.resumeLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(holder.voice.playPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AudioPlayer player = holder.adapter.audioPlayers.getPlayer(holder.voice.playPath);
            // Resume only acts on a player found under playPath that reports itself paused; any
            // other case leaves everything as it was.
            if (player == null || !player.isPaused()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            player.resume();
            holder.setPlayState(2);
        } else if (holder.pauseLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isBlank(holder.voice.playPath)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            AudioPlayer player = holder.adapter.audioPlayers.getPlayer(holder.voice.playPath);
            // Pause likewise needs a player that is currently playing, then sets state 3.
            if (player == null || !player.isPlaying()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            player.pause();
            holder.setPlayState(3);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
