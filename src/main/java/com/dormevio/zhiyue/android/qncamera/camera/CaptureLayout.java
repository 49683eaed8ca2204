/*
 * Turns touches on one button into photo and recording requests through a CaptureListener, and
 * lets the host swap that button for cancel and confirm. A press arms longPressTask. If the finger
 * is still down after 500 ms, the listener gets onRecordStart, and the recording counts only once
 * the host calls start(), which arms durationTask. A release or the duration then runs endRecord,
 * which reports the length. The flags pressed, recordRequested and recording carry the state
 * between the touch listener, the two tasks and the host's calls.
 */
package com.dormevio.zhiyue.android.qncamera.camera;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * The record button of the camera screen, with the cancel and confirm buttons that replace it
 * once something is taken. A tap takes a photo, a long press records (when the button features
 * allow it); a recording ends on release, or at the set duration.
 */
public class CaptureLayout extends FrameLayout {

    /**
     * Values for setButtonFeatures. Only ONLY_CAPTURE and ONLY_RECORDER are ever checked, so any
     * other value allows both.
     */
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;
    /**
     * A recording released sooner (ms) is too short.
     */
    public static final int MIN_DURATION = 1500;
    static final int LONG_PRESS_DELAY = 500;

    final TextView captureButton;
    final ImageView cancelButton;
    final ImageView confirmButton;
    CaptureListeners.CaptureListener captureListener;
    CaptureListeners.ResultListener resultListener;
    /**
     * 10000 ms unless setDuration changes it; it also caps the length that onRecordEnd reports.
     */
    int duration = 10000;
    int buttonFeatures = BUTTON_STATE_BOTH;
    boolean pressed;
    /**
     * recordRequested means onRecordStart was sent and the host may call start(); recording means
     * start() ran and the duration is counting.
     */
    boolean recordRequested;
    boolean recording;
    long recordStartTime;

    final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // With photos only, the long press is ignored here, so its release still counts as a
            // tap and asks for a photo.
            if (pressed && buttonFeatures != BUTTON_STATE_ONLY_CAPTURE && captureListener != null) {
                recordRequested = true;
                captureListener.onRecordStart();
            }
        }
    };

    final Runnable durationTask = new Runnable() {
        @Override
        public void run() {
            endRecord();
        }
    };

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        captureButton = new TextView(context);
        captureButton.setText(R.string.capture_button);
        captureButton.setGravity(Gravity.CENTER);
        captureButton.setBackgroundResource(R.drawable.capture_button);
        captureButton.setOnTouchListener(new CaptureTouchListener());
        addView(captureButton, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
        cancelButton = new ImageView(context);
        cancelButton.setImageResource(R.drawable.icon_capture_cancel);
        cancelButton.setOnClickListener(new ResultClickListener(false));
        addView(cancelButton, new LayoutParams(dp(64), dp(64), Gravity.CENTER_VERTICAL | Gravity.START));
        confirmButton = new ImageView(context);
        confirmButton.setImageResource(R.drawable.icon_capture_confirm);
        confirmButton.setOnClickListener(new ResultClickListener(true));
        addView(confirmButton, new LayoutParams(dp(64), dp(64), Gravity.CENTER_VERTICAL | Gravity.END));
        resetCapture();
    }

    private int dp(int dp) {
        // Truncates toward zero: 3 dp at density 1.5 gives 4 px, not 4.5.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The longest recording, in ms.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Icons of the cancel and confirm buttons; 0 keeps the default.
     */
    public void setIconSrc(int cancelIcon, int confirmIcon) {
        if (cancelIcon != 0) {
            cancelButton.setImageResource(cancelIcon);
        }
        if (confirmIcon != 0) {
            confirmButton.setImageResource(confirmIcon);
        }
    }

    /**
     * 257 photos only, 258 recordings only, 259 both.
     */
    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    public void setCaptureLisenter(CaptureListeners.CaptureListener listener) {
        captureListener = listener;
    }

    public void setTypeLisenter(CaptureListeners.ResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the record button is disabled; the touch listener then swallows every event without
        // acting.
        captureButton.setEnabled(enabled);
    }

    /**
     * The recorder began the recording that the long press asked for; from now it runs until
     * release or the duration.
     */
    public void start() {
        // Ignored unless a long press asked for the recording and nothing has released or paused
        // it since.
        if (!recordRequested) {
            return;
        }
        recording = true;
        recordStartTime = SystemClock.elapsedRealtime();
        // durationTask ends the recording after duration ms if no release comes first.
        postDelayed(durationTask, duration);
    }

    /**
     * Stops waiting for the press or the duration, as when the screen goes to the background.
     */
    public void pauseCapture() {
        removeCallbacks(longPressTask);
        removeCallbacks(durationTask);
        pressed = false;
        recordRequested = false;
        recording = false;
    }

    /**
     * Back to the record button, ready for the next take.
     */
    public void resetCapture() {
        pauseCapture();
        captureButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
    }

    /**
     * Cancel and confirm in place of the record button.
     */
    public void showResultActions() {
        captureButton.setVisibility(GONE);
        cancelButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    void endRecord() {
        // Removed in every case, so a release never leaves the duration task to fire later.
        removeCallbacks(durationTask);
        if (!recording) {
            return;
        }
        recording = false;
        // If the duration ended the recording while the finger is still down, recordRequested
        // stays true. The later release then finds it without a recording, clears it and takes no
        // photo.
        recordRequested = pressed;
        long time = SystemClock.elapsedRealtime() - recordStartTime;
        if (captureListener == null) {
            return;
        }
        // Example: a release 1200 ms after start gives onRecordTooShort(1200); a recording ended
        // by the task at 10004 ms gives onRecordEnd(10000).
        if (time < MIN_DURATION) {
            captureListener.onRecordTooShort(time);
        } else {
            captureListener.onRecordEnd(Math.min(time, duration));
        }
    }

    final class CaptureTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!isEnabled()) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    postDelayed(longPressTask, LONG_PRESS_DELAY);
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture ends a recording like a release does, but never asks for a
                // photo.
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    removeCallbacks(longPressTask);
                    if (recordRequested) {
                        if (recording) {
                            endRecord();
                        } else {
                            // Released after onRecordStart but before the host called start(): the
                            // request is dropped and nothing is reported.
                            recordRequested = false;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            && buttonFeatures != BUTTON_STATE_ONLY_RECORDER && captureListener != null) {
                        captureListener.onRecordPrepare();
                    }
                    break;
                default:
                    break;
            }
            // Always consumes the event, so the button keeps getting the rest of the gesture.
            return true;
        }
    }

    final class ResultClickListener implements OnClickListener {
        final boolean confirm;

        ResultClickListener(boolean confirm) {
            this.confirm = confirm;
        }

        @Override
        public void onClick(View v) {
            if (resultListener == null) {
                return;
            }
            if (confirm) {
                resultListener.confirm();
            } else {
                resultListener.cancel();
            }
        }
    }
}
