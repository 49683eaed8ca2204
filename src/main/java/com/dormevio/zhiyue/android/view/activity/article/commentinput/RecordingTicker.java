/*
 * A Runnable that moves the owner's recording tick forward by one step, passing duration + 1 to
 * tickRecording.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

class RecordingTicker implements Runnable {
    final CommentInputView owner;
    final CommentInputView.VoiceRecorder recorder;

    final int duration;

    RecordingTicker(CommentInputView owner, CommentInputView.VoiceRecorder recorder, int duration) {
        this.owner = owner;
        this.recorder = recorder;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Once the recorder is stopped, it gets no further tick. For example, a ticker built with
        // 4 calls tickRecording(5, recorder) only while recording continues.
        if (!recorder.isStop()) {
            owner.tickRecording(duration + 1, recorder);
        }
    }
}
