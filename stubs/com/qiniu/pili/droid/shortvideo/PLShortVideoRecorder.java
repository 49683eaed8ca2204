/*
 * Stand-in for PLDroid ShortVideo's PLShortVideoRecorder (a native camera recording SDK that no
 * registry serves; the camera is a device and is not rebuilt). It opens no camera: resume() reports
 * it ready, sections are timed spans (their length divided by the record speed), a captured frame
 * is a black picture the size of the preview, focusing always succeeds, and saving writes an empty
 * file at the record setting's path, since no frames were captured.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    /** concatSections without any section. */
    public static final int ERROR_NO_VIDEO_TRACK = 1;
    /** The saved file cannot be written. */
    public static final int ERROR_IO = 2;

    private PLRecordStateListener recordStateListener;
    private PLFocusListener focusListener;
    private GLSurfaceView preview;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private double recordSpeed = 1;
    private boolean flashEnabled;
    private final List<Long> sections = new ArrayList<>();
    private long sectionStart = -1;

    public void setRecordStateListener(PLRecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
            PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
            PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.preview = preview;
        this.cameraSetting = cameraSetting;
        this.recordSetting = recordSetting;
    }

    public void resume() {
        if (recordSetting != null && recordStateListener != null) {
            recordStateListener.onReady();
        }
    }

    public void pause() {
        endSection();
    }

    public void destroy() {
        sectionStart = -1;
        sections.clear();
    }

    /** 2 records twice as fast, so a section comes out half as long. */
    public void setRecordSpeed(double speed) {
        recordSpeed = speed;
    }

    /**
     * The setting is kept, but no flash is switched, since no camera is opened.
     */
    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public void switchCamera() {
        cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
    }

    private long totalDuration() {
        long total = 0;
        for (long section : sections) {
            total += section;
        }
        return total;
    }

    /** False while a section is open or when the longest recording is reached. */
    public boolean beginSection() {
        if (recordSetting == null || sectionStart >= 0 || totalDuration() >= recordSetting.getMaxRecordDuration()) {
            return false;
        }
        sectionStart = SystemClock.elapsedRealtime();
        if (recordStateListener != null) {
            recordStateListener.onRecordStarted();
        }
        return true;
    }

    public void endSection() {
        if (sectionStart < 0) {
            return;
        }
        long max = recordSetting.getMaxRecordDuration();
        long duration = Math.min((long) ((SystemClock.elapsedRealtime() - sectionStart) / recordSpeed),
                max - totalDuration());
        sectionStart = -1;
        sections.add(duration);
        if (recordStateListener != null) {
            recordStateListener.onRecordStopped();
            recordStateListener.onSectionIncreased(duration, totalDuration(), sections.size());
            if (totalDuration() >= max) {
                recordStateListener.onRecordCompleted();
            }
        }
    }

    public void deleteAllSections() {
        long total = totalDuration();
        sections.clear();
        if (total > 0 && recordStateListener != null) {
            recordStateListener.onSectionDecreased(total, 0, 0);
        }
    }

    public void concatSections(PLVideoSaveListener listener) {
        if (sections.isEmpty()) {
            listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
            return;
        }
        File file = new File(recordSetting.getVideoFilepath());
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            file.delete();
            file.createNewFile();
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onProgressUpdate(1f);
        listener.onSaveVideoSuccess(file.getPath());
    }

    public void captureFrame(PLCaptureFrameListener listener) {
        int width = preview == null ? 0 : preview.getWidth();
        int height = preview == null ? 0 : preview.getHeight();
        // Bitmap.createBitmap throws for a width or height of 0. An absent or unmeasured preview
        // therefore gives a 1 x 1 black frame.
        Bitmap frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        listener.onFrameCaptured(new PLVideoFrame(frame));
    }

    /** Focuses on the point (x, y) of a preview of viewWidth x viewHeight. */
    public void manualFocus(int viewWidth, int viewHeight, int x, int y) {
        if (focusListener != null) {
            focusListener.onManualFocusStart(true);
            focusListener.onManualFocusStop(true);
        }
    }
}
