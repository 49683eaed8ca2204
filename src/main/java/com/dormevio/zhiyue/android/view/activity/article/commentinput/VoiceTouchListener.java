/*
 * Implements hold-to-talk voice comments. Pressing starts recording if microphone permission is
 * granted, and otherwise requests it. Moving switches between the hold hint and the cancel hint
 * based on vertical distance from the press point. Releasing or cancelling stops the recording and
 * sends it if the finger stayed within cancelDistance and the clip is long enough. The owner's
 * touchStartY links the press to the later move and release events.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.hjq.permissions.XXPermissions;

class VoiceTouchListener implements View.OnTouchListener {
    final CommentInputView owner;
    final SystemManagers audioSource;
    final Animation animation;

    /**
     * One recorder is created per listener and reused for every press. It writes into the audio
     * directory given by audioSource.
     */
    CommentInputView.VoiceRecorder voiceRecorder;

    VoiceTouchListener(CommentInputView owner, SystemManagers audioSource, Animation animation) {
        this.owner = owner;
        this.audioSource = audioSource;
        this.animation = animation;
        // owner.new binds the inner VoiceRecorder to this owner.
        this.voiceRecorder = owner.new VoiceRecorder(audioSource.getAudiosDir());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handling runs when no interceptor is set or when the interceptor returns true; a false
        // return skips every case. Either way the event is never consumed.
        if (owner.touchInterceptor == null || owner.touchInterceptor.onTouch(v, event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The permission is checked on every press, so a grant made through settings
                    // takes effect on the next touch.
                    boolean hasPermission = XXPermissions.isGranted((Activity) owner.context, Manifest.permission.RECORD_AUDIO);
                    if (hasPermission) {
                        if (owner.normalInputView != null) {
                            owner.normalInputView.setVisibility(View.GONE);
                        }

                        if (owner.recordingIndicator != null) {
                            owner.recordingIndicator.setVisibility(View.VISIBLE);
                        }

                        owner.voiceHoldView.setVisibility(View.VISIBLE);
                        owner.voiceHoldView.startAnimation(animation);
                        // The recording is started, ticking starts from 0, and the press Y is
                        // saved as the baseline for the move and release distance checks.
                        voiceRecorder.startRecording();
                        owner.tickRecording(0, voiceRecorder);
                        owner.touchStartY = event.getY();
                    } else {
                        // The runtime request is made only for target SDK 23 or higher; for lower
                        // targets, a press without permission does nothing. The cast requires the
                        // context to be an Activity.
                        if (owner.context.getApplicationInfo().targetSdkVersion >= 23) {
                            XXPermissions.with((Activity) owner.context)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .request(new RecordPermissionCallback(this));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (owner.normalInputView != null) {
                        owner.normalInputView.setVisibility(View.VISIBLE);
                    }

                    if (owner.recordingIndicator != null) {
                        owner.recordingIndicator.setVisibility(View.GONE);
                    }

                    owner.voiceHoldView.setVisibility(View.INVISIBLE);
                    owner.cancelVoiceView.setVisibility(View.INVISIBLE);
                    // onVoiceReleased runs on every up or cancel, even when nothing was recording.
                    owner.onVoiceReleased();
                    // A recorder that is already stopped (for example by the max-duration
                    // callback, which sends the clip itself) is skipped here, so the clip is not
                    // sent twice.
                    if (!voiceRecorder.isStop()) {
                        // The duration is read before stopRecording is called.
                        long length = voiceRecorder.getDuration();
                        voiceRecorder.stopRecording();
                        // If getY throws, eventY stays 0 and the distance is measured from 0.
                        float eventY = 0;
                        try {
                            eventY = event.getY();
                        } catch (Exception ignored) {
                        }
                        // Example: with cancelDistance 100 and touchStartY 500, a release at 380
                        // gives 120 > 100, so the clip is dropped. A release at 450 gives 50, so
                        // the clip is kept.
                        if (!(Math.abs(eventY - owner.touchStartY) > owner.cancelDistance)) {
                            if (owner.commentSender != null) {
                                String content = owner.commentEdit.getText().toString();
                                // Clips shorter than 2 duration units are not sent, and the typed
                                // text stays in the field.
                                if (length >= 2) {
                                    owner.commentSender.sendVoiceComment(voiceRecorder.getFileName(), length, content);
                                    owner.commentEdit.setText("");
                                }
                            }
                            // Only in VipMessageCenterActivity does a kept release also close the
                            // voice panel and reset its icon.
                            if (owner.context instanceof VipMessageCenterActivity) {
                                owner.voicePanel.setVisibility(View.GONE);

                                if ((ImageView) owner.rootView.findViewById(R.id.img_switch_voice) != null) {
                                    ((ImageView) owner.rootView.findViewById(R.id.img_switch_voice))
                                            .setImageResource(R.drawable.comment_switch_voice_unselect);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Hints change only while recording. They use the same threshold as the
                    // release check, so the visible hint matches what release will do.
                    if (!voiceRecorder.isStop()) {
                        float eventY = 0;
                        try {
                            eventY = event.getY();
                        } catch (Exception ignored) {
                        }
                        if (Math.abs(eventY - owner.touchStartY) > owner.cancelDistance) {
                            owner.voiceHoldView.setVisibility(View.INVISIBLE);
                            owner.cancelVoiceView.setVisibility(View.VISIBLE);
                        } else {
                            owner.voiceHoldView.setVisibility(View.VISIBLE);
                            owner.cancelVoiceView.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
        return false;
    }
}
