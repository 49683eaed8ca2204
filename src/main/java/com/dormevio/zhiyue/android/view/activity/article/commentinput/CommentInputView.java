/*
 * Wires up a comment bar layout. It looks up the text field, the check boxes and the emoticon and
 * @ buttons, and, only when a voice panel is given, the record button and its views. Taps and
 * touches go to listener objects that receive this instance. The emoticon and voice panels exclude
 * each other: opening the voice panel closes the emoticon panel and the keyboard. Recording runs
 * in the inner VoiceRecorder, which takes its file from MediaRecorder and its duration from the
 * elapsed-time clock, while a main-thread handler posts the per-second ticks that update the time
 * text.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.draft.ReplyDraftDao;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.widget.FriendSelectDialog;

import java.io.File;
import java.io.IOException;

/**
 * The comment bar: the text field with its emoticon panel, the @ button, the send button and the
 * voice panel, whose button records while it is held. What the user sends goes to the input
 * listener; reply drafts are kept per reply target.
 */
public class CommentInputView {

    /**
     * Hears what the user sends.
     */
    public interface InputListener {
        /**
         * Receives the recorded file's path, its duration and any text sent with it.
         */
        void sendVoiceComment(String audioFile, long duration, String comment);

        void sendComment(String comment);
    }

    /**
     * Passed to MediaRecorder.setMaxDuration: 60000 ms, one minute, after which the recorder
     * reports that the maximum duration was reached.
     */
    static final int MAX_RECORD_MILLIS = 60000;

    final Context context;
    final View rootView;
    final RelativeLayout commentArea;
    final RelativeLayout emoticonPanel;
    /**
     * The same view as emoticonPanel under a second name.
     */
    final RelativeLayout emojiPanel;
    final View voicePanel;
    /**
     * After construction all three edit fields point to one text view, so calls made through any
     * of them act on that one field.
     */
    EmoticonTextEdit commentEdit;
    EmoticonTextEdit replyEdit;
    EmoticonTextEdit textEdit;
    final ReplyDraftDao draftManager;
    final String articleId;
    final String commentId;
    final String atType;
    String replyUserId;
    String replyType;
    /**
     * These start as articleId and commentId; unlike those two, they may be reassigned.
     */
    String replyArticleId;
    String replyCommentId;
    String replyTo;
    View replyButton;
    CheckBox albumCheckBox;
    CheckBox privateCheckBox;
    boolean privateMode;
    TextView privateSendText;
    View replyHintView;
    CompoundButton replyHintBox;
    String savedHint;
    View normalInputView;
    View recordingIndicator;
    View voiceHoldView;
    View cancelVoiceView;
    TextView recordTimeText;
    float touchStartY;
    /**
     * 60 dp converted to pixels in the constructor: at density 2.0 it is 120.
     */
    final float cancelDistance;
    View.OnTouchListener touchInterceptor;
    InputListener commentSender;
    FriendSelectDialog friendDialog;
    /**
     * Bound to the main looper, so posted ticks run on the UI thread and may touch views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public CommentInputView(View contentView, String replyUserId, RelativeLayout commentAreaLayout,
                            RelativeLayout emoticonPanel, View voicePanel, EmoticonTextEdit.EmoticonEditListener editListener,
                            String type, String articleId, String commentId, String atType) {
        this.context = contentView.getContext();
        this.rootView = contentView;
        this.commentArea = commentAreaLayout;
        this.emoticonPanel = emoticonPanel;
        this.emojiPanel = emoticonPanel;
        this.voicePanel = voicePanel;
        this.replyUserId = replyUserId;
        this.replyType = type;
        this.articleId = articleId;
        this.commentId = commentId;
        this.replyArticleId = articleId;
        this.replyCommentId = commentId;
        this.atType = atType;
        // Built on the application context, so the DAO keeps no reference to the activity.
        this.draftManager = new ReplyDraftDao(context.getApplicationContext());
        this.cancelDistance = 60 * context.getResources().getDisplayMetrics().density;

        commentEdit = (EmoticonTextEdit) contentView.findViewById(R.id.text);
        replyEdit = commentEdit;
        textEdit = commentEdit;
        commentEdit.setEmoticonEditListener(editListener);
        commentEdit.setOnFocusChangeListener(new EmojiFocusChangeListener(this, contentView));

        replyButton = contentView.findViewById(R.id.btn_comment_reply);
        albumCheckBox = (CheckBox) contentView.findViewById(R.id.cb_comment_album);
        privateCheckBox = (CheckBox) contentView.findViewById(R.id.cb_comment_private);
        privateSendText = (TextView) contentView.findViewById(R.id.tv_comment_private);
        replyHintView = contentView.findViewById(R.id.ll_comment_reply_hint);
        replyHintBox = (CompoundButton) contentView.findViewById(R.id.cb_comment_reply_hint);
        // The views below may be missing from a layout; each is wired only when it is found.
        if (replyHintBox != null) {
            replyHintBox.setOnCheckedChangeListener(new ReplyHintCheckListener(this));
        }

        // Looked up with no null check, so every layout used here must contain this button.
        contentView.findViewById(R.id.btn_open_emoticon).setOnClickListener(new EmojiSwitchClickListener(this, contentView));
        View atButton = contentView.findViewById(R.id.btn_open_at);
        if (atButton != null) {
            atButton.setOnClickListener(new EmojiPanelClickListener(this, contentView));
        }
        Button postButton = (Button) contentView.findViewById(R.id.post_comment);
        if (postButton != null) {
            postButton.setOnClickListener(new SendCommentClickListener(this));
        }

        // Without a voice panel the voice views stay null; toggleVoicePanel and handleRecordError
        // rely on them being present.
        if (voicePanel != null) {
            normalInputView = contentView.findViewById(R.id.comment_normal_input);
            recordingIndicator = contentView.findViewById(R.id.comment_recording);
            voiceHoldView = contentView.findViewById(R.id.voice_hold);
            cancelVoiceView = contentView.findViewById(R.id.voice_cancel);
            recordTimeText = (TextView) contentView.findViewById(R.id.tv_record_time);
            // Fades from full to 30% opacity over 500 ms and back, endlessly; it is handed to the
            // record button's touch listener.
            Animation blink = new AlphaAnimation(1.0f, 0.3f);
            blink.setDuration(500);
            blink.setRepeatCount(Animation.INFINITE);
            blink.setRepeatMode(Animation.REVERSE);
            contentView.findViewById(R.id.btn_record).setOnTouchListener(new VoiceTouchListener(this,
                    ZhiyueApplication.getInstance().getSystemManager(), blink));
            contentView.findViewById(R.id.btn_switch_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleVoicePanel();
                }
            });
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Hands a result to the last friend picker opened (the user picked in its search).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker last stored in friendDialog gets the result; if there is none, the
        // result is dropped.
        if (friendDialog != null) {
            friendDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * Opens the voice panel (closing the emoticon panel and the keyboard), or closes it.
     */
    void toggleVoicePanel() {
        ImageView icon = (ImageView) rootView.findViewById(R.id.img_switch_voice);
        // Closing only hides the panel; opening also hides the emoticon panel and the keyboard, so
        // only one input surface shows.
        if (voicePanel.getVisibility() == View.VISIBLE) {
            voicePanel.setVisibility(View.GONE);
            if (icon != null) {
                icon.setImageResource(R.drawable.comment_switch_voice_unselect);
            }
        } else {
            emoticonPanel.setVisibility(View.GONE);
            ImageView emoji = (ImageView) rootView.findViewById(R.id.ico_comment_emoji);
            if (emoji != null) {
                emoji.setImageResource(R.drawable.comment_switch_emoji_unselect);
            }
            voicePanel.setVisibility(View.VISIBLE);
            if (icon != null) {
                icon.setImageResource(R.drawable.comment_switch_voice_selected);
            }
            KeyboardUtils.hideSoftInput(commentEdit, context, true);
        }
    }

    public void insertEmoticon(Emoticon emoticon) {
        commentEdit.insertEmoticon(emoticon);
    }

    public void onEmoticonBackspaceClicked(View view) {
        // A DEL key-down followed by a key-up makes the field delete just as a real backspace
        // press would.
        commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Called once the emoticon panel has closed; a subclass may bring its own views back.
     */
    protected void onEmojiPanelHidden() {
    }

    /**
     * The voice button was let go: the recording time is cleared.
     */
    void onVoiceReleased() {
        // Null when the layout has no voice panel.
        if (recordTimeText != null) {
            recordTimeText.setText("");
        }
    }

    /**
     * Shows how long the recording runs, and counts on each second while it does.
     */
    void tickRecording(int seconds, VoiceRecorder recorder) {
        if (recordTimeText != null) {
            recordTimeText.setText(seconds + "\"");
        }
        // The next update is posted one second later on the main thread, carrying the recorder and
        // the current count.
        handler.postDelayed(new RecordingTicker(this, recorder, seconds), 1000);
    }

    void handleRecordError(VoiceRecorder recorder, String message) {
        ToastUtils.showMessage(context, message);
        // The recorder is stopped first; stopRecording returns at once if recording never started.
        recorder.stopRecording();
        if (normalInputView != null) {
            normalInputView.setVisibility(View.VISIBLE);
        }
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.GONE);
        }
        // These two views are null without a voice panel, so this path needs one.
        voiceHoldView.setVisibility(View.INVISIBLE);
        cancelVoiceView.setVisibility(View.INVISIBLE);
        onVoiceReleased();
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        commentEdit.setOnEditorActionListener(listener);
    }

    public void setInputEnabled(boolean enabled) {
        commentEdit.setEnabled(enabled);
        if (!enabled) {
            // Disabling also hides the keyboard; enabling leaves the keyboard as it is.
            KeyboardUtils.hideSoftInput(commentEdit, context, true);
        }
    }

    /**
     * Like setInputEnabled, with the send button following the text field.
     */
    public void setInputEnabled2(boolean enabled) {
        setInputEnabled(enabled);
        View postButton = rootView.findViewById(R.id.post_comment);
        if (postButton != null) {
            postButton.setEnabled(enabled);
        }
    }

    public void setInputLimit(int inputLimit) {
        // Replaces every filter on the field with a single length cap; for example, 140 lets at
        // most 140 characters in.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLimit)});
    }

    public void setInputListener(InputListener listener) {
        commentSender = listener;
    }

    public void setInputTouchListener(View.OnTouchListener listener) {
        commentEdit.setOnTouchListener(new InputTouchListener(this, listener));
    }

    public void setPanelTouchListener(View.OnTouchListener listener) {
        emoticonPanel.setOnTouchListener(listener);
        if (voicePanel != null) {
            voicePanel.setOnTouchListener(listener);
        }
    }

    /**
     * In reply mode the text field takes the focus and the keyboard; out of it both go and the
     * panels close.
     */
    public void setReplyMode(boolean replyMode) {
        if (replyMode) {
            commentEdit.requestFocus();
            KeyboardUtils.setKeyboardShown(commentEdit, context, true);
        } else {
            KeyboardUtils.hideSoftInput(commentEdit, context, true);
            // Leaving reply mode also closes the emoticon panel; the voice panel is left as it is.
            resetPanels();
        }
    }

    /**
     * Whom the next comment answers ("回复 name："), blank for the article itself.
     */
    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        onReplyTargetChanged(replyTo);
    }

    public boolean hasReplyTarget() {
        return StringUtils.isNotBlank(replyTo);
    }

    /**
     * The hint shows whom the text answers; without a target the field asks for a comment.
     */
    public void onReplyTargetChanged(String replyHintInfo) {
        // Only a blank target changes the hint; any other target leaves the current hint in place.
        if (StringUtils.isBlank(replyHintInfo)) {
            commentEdit.setHint(context.getString(R.string.hint_reply_post));
        }
    }

    /**
     * Puts the text in the field, the cursor after it.
     */
    public void setText(String text) {
        commentEdit.setText(text);
        // The selection is set after setText, so the cursor lands after the last character: for
        // "ab" it is at 2.
        commentEdit.setSelection(commentEdit.getText().length());
    }

    public void setBackListener(EmoticonTextEdit.BackListener backListener) {
        commentEdit.setBackListener(backListener);
    }

    public void setHintText(String hintText) {
        commentEdit.setHint(hintText);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the emoticon panel.
     */
    public void resetPanels() {
        emoticonPanel.setVisibility(View.GONE);
        ImageView emoji = (ImageView) rootView.findViewById(R.id.ico_comment_emoji);
        if (emoji != null) {
            emoji.setImageResource(R.drawable.comment_switch_emoji_unselect);
        }
        // The hook runs after the panel and its icon have been reset.
        onEmojiPanelHidden();
    }

    protected void hideAlbumPanel() {
        if (albumCheckBox != null) {
            albumCheckBox.setChecked(false);
        }
    }

    /**
     * Records from the microphone into a new file of the audio folder, up to 60 seconds.
     */
    public class VoiceRecorder {
        final CommentInputView owner = CommentInputView.this;
        final File directory;
        String mFileName;
        MediaRecorder recorder;
        long startTime;
        /**
         * Starts true, so stopRecording before a successful start returns at once and getDuration
         * gives 0.
         */
        boolean stop = true;

        VoiceRecorder(File directory) {
            this.directory = directory;
        }

        void startRecording() {
            // Creates the folder if it is missing; the file is named after the millisecond clock,
            // so a clock value of 123456 gives 123456.m4a.
            directory.mkdirs();
            mFileName = new File(directory, System.currentTimeMillis() + ".m4a").getPath();
            final RecordStateCallback callback = new RecordStateCallback(this, owner);
            recorder = new MediaRecorder();
            // Source, format, encoder and output file are set in the order MediaRecorder requires
            // before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFileName);
            recorder.setMaxDuration(MAX_RECORD_MILLIS);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        callback.onMaxDurationReached();
                    }
                }
            });
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    callback.onError(context.getString(R.string.record_fail));
                }
            });
            try {
                recorder.prepare();
                recorder.start();
                // The start time and flag are set only after start succeeds, so a failed start
                // leaves stop true.
                startTime = SystemClock.elapsedRealtime();
                stop = false;
            } catch (IOException | RuntimeException e) {
                // On failure the recorder is released and the error reported; stop stays true, so
                // a later stopRecording ignores it.
                recorder.release();
                callback.onError(context.getString(R.string.record_fail));
            }
        }

        void stopRecording() {
            if (stop) {
                return;
            }
            stop = true;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // such as when the button is let go right after pressing; the unusable file is
                // then deleted.
                recorder.stop();
            } catch (RuntimeException e) {
                new File(mFileName).delete();
            }
            // Released whether stop succeeded or threw.
            recorder.release();
        }

        /** Whole seconds recorded so far. */
        long getDuration() {
            // Integer division drops partial seconds: 2999 ms gives 2.
            return stop ? 0 : (SystemClock.elapsedRealtime() - startTime) / 1000;
        }

        String getFileName() {
            return mFileName;
        }

        boolean isStop() {
            return stop;
        }
    }
}
