/*
 * Receives events from one VoiceRecorder. Errors are forwarded to the owning view's
 * handleRecordError. When the maximum duration is reached, it shows a toast, resets the record
 * button and the hold and cancel hints, and sends the clip together with the typed text if
 * recording is still running. All view access goes through recordTask.owner.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.View;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.audio.record.RecordCallback;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;

class RecordStateCallback implements RecordCallback {
    final CommentInputView.VoiceRecorder recordTask;
    final CommentInputView owner;

    RecordStateCallback(CommentInputView.VoiceRecorder recordTask, CommentInputView owner) {
        this.recordTask = recordTask;
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        recordTask.owner.handleRecordError(recordTask, message);
    }

    @Override
    public void onMaxDurationReached() {
        ToastUtils.showMessage(recordTask.owner.context, "达到最大录音长度60s");
        // The button label is reset to "hold to talk" only outside these three activities.
        if (!(recordTask.owner.context instanceof ArticleForumNewActivity)
                && !(recordTask.owner.context instanceof OrderCommentsActivity)
                && !(recordTask.owner.context instanceof ArticleForumActivity)) {
            ((Button) recordTask.owner.rootView.findViewById(R.id.btn_record)).setText(R.string.hold_to_talk);
        }
        recordTask.owner.voiceHoldView.setVisibility(View.INVISIBLE);
        recordTask.owner.cancelVoiceView.setVisibility(View.INVISIBLE);
        // The isStop check prevents sending a clip that has already been stopped. Because this
        // path stops the recorder, the later ACTION_UP in VoiceTouchListener sees isStop and does
        // not send the clip a second time.
        if (!recordTask.isStop()) {
            // The duration is read before stopRecording is called below. Unlike the release path,
            // this path has no minimum-length check.
            long length = recordTask.getDuration();
            if (recordTask.owner.commentSender != null) {
                String content = recordTask.owner.commentEdit.getText().toString();
                // The typed text is sent with the clip and cleared only when a sender exists, but
                // the recorder is stopped in either case.
                recordTask.owner.commentSender.sendVoiceComment(recordTask.mFileName, length, content);
                recordTask.owner.commentEdit.setText("");
            }
            recordTask.stopRecording();
        }
    }
}
