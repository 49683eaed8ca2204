/*
 * Records one section at a time. beginSection opens a TrackMuxer on the path and starts the
 * surface video encoder, then the AAC audio encoder, then a daemon thread that feeds the audio
 * encoder microphone PCM. Meanwhile onCameraFrame draws each camera texture through surfaceDrawer.
 * The audio listener stores the output format and calls tryStartMuxer, which starts the file only
 * once both videoFormatReady and audioFormatReady hold. endSection clears recording and stops the
 * video encoder, which also ends the microphone loop; the encoders' stop callbacks reach
 * tryStopMuxer, which finishes the file and reports the section's duration.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.opengl.EGLContext;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.codec.EncoderConfig;
import com.qiniu.pili.droid.shortvideo.codec.SurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.encode.AudioEncoder;
import com.qiniu.pili.droid.shortvideo.gl.render.SurfaceDrawer;
import com.qiniu.pili.droid.shortvideo.muxer.TrackMuxer;
import com.qiniu.pili.droid.shortvideo.util.ErrorReporter;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the camera and the microphone into sections, one MP4 file each. While a section
 * records, the camera's frames (textures of the camera's context) are drawn onto the video
 * encoder's input surface and the microphone is read into the audio encoder; the file starts
 * once both formats are known and is finished once both encoders stopped. The state listener
 * hears each section added, or the error.
 */
public class RecorderCore {

    public static final int ERROR_NO_FRAMES = 3;
    public static final int ERROR_MUXER = 4;
    public static final int ERROR_MICROPHONE = 5;
    public static final int ERROR_VIDEO_ENCODER = 6;
    public static final int ERROR_AUDIO_ENCODER = 7;

    static final String TAG = "ShortVideoRecorderCore";
    static final int SAMPLE_RATE = 44100;

    final PLCameraSetting cameraSetting;
    final PLVideoEncodeSetting encodeSetting;
    final PLRecordStateListener recordStateListener;
    final ErrorReporter errorReporter = new ErrorReporter();
    int renderOption = SurfaceDrawer.RENDER_NORMAL;
    EGLContext sharedContext;
    SurfaceDrawer surfaceDrawer;
    final Object surfaceDrawerLock = new Object();
    TrackMuxer muxer;
    volatile boolean muxerStarted;
    volatile boolean recording;
    volatile boolean videoEncoderStarted;
    volatile boolean videoFormatReady;
    volatile boolean audioFormatReady;
    volatile boolean audioStopped;
    MediaFormat audioFormat;
    SurfaceEncoder videoEncoder;
    AudioEncoder audioEncoder;
    /**
     * -1 marks that no sample has been seen in the section yet; onSample keeps the first timestamp
     * it gets, and beginSection resets it.
     */
    volatile long firstSampleUs = -1;
    long lastSampleUs;
    /**
     * Sum of all finished sections' durations; beginSection never resets it or sectionCount, so
     * both keep growing across sections of this instance.
     */
    long totalDurationMs;
    int sectionCount;

    public RecorderCore(PLCameraSetting cameraSetting, PLVideoEncodeSetting encodeSetting,
                        PLRecordStateListener recordStateListener) {
        this.cameraSetting = cameraSetting;
        this.encodeSetting = encodeSetting;
        this.recordStateListener = recordStateListener;
    }

    /**
     * Starts a section into the file; false while one records, or when it cannot start (the
     * listener has heard why).
     */
    public synchronized boolean beginSection(String path) {
        // A non-null muxer means tryStopMuxer has not finished the previous section's file yet, so
        // a new section is refused until it does.
        if (recording || muxer != null) {
            return false;
        }
        try {
            muxer = new TrackMuxer(path);
        } catch (IOException e) {
            fail(ERROR_MUXER);
            return false;
        }
        // Every readiness flag and the sample range start over, so nothing left from the previous
        // section can start or stop this one's muxer.
        muxerStarted = false;
        videoFormatReady = false;
        audioFormatReady = false;
        audioStopped = false;
        firstSampleUs = -1;
        lastSampleUs = 0;
        recording = true;
        // Frames from the front camera are drawn mirrored; any other camera id draws normally.
        renderOption = cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? SurfaceDrawer.RENDER_MIRROR : SurfaceDrawer.RENDER_NORMAL;
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                encodeSetting.getVideoEncodingWidth(), encodeSetting.getVideoEncodingHeight());
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The bitrate never falls below 500,000 bit/s: a setting of 300,000 becomes 500,000, while
        // 2,000,000 stays as it is.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(encodeSetting.getEncodingBitrate(), 500 * 1000));
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, encodeSetting.getEncodingFps());
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder = new SurfaceEncoder(videoFormat, new EncoderConfig(new RecorderVideoEncoderListener(this)));
        videoEncoder.start();
        // recording can only be false here if starting the video encoder led to fail(), which
        // clears it; the muxer is then closed and dropped so the next beginSection is not refused.
        if (!recording) {
            muxer.stop();
            muxer = null;
            return false;
        }
        MediaFormat output = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        output.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        output.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        audioEncoder = new AudioEncoder(output);
        audioEncoder.setListener(new AudioListener());
        // audioStopped is set because no audio encoder is running to report a stop, so
        // tryStopMuxer waits only on the video side after the video encoder is stopped.
        if (!audioEncoder.start()) {
            recording = false;
            audioStopped = true;
            videoEncoder.stop();
            return false;
        }
        // As a daemon thread the reader cannot keep the process alive; it ends itself once
        // recording turns false.
        Thread microphone = new Thread(new Microphone(audioEncoder), "RecorderMicrophone");
        microphone.setDaemon(true);
        microphone.start();
        recordStateListener.onRecordStarted();
        return true;
    }

    /**
     * A frame of the camera: drawn into the section while it records.
     */
    public void onCameraFrame(int textureId, float[] matrix, long timestampNanos) {
        // Only the reference is read under the lock and the drawing happens outside this object's
        // monitor, so a frame never waits for beginSection or endSection.
        SurfaceDrawer drawer;
        synchronized (surfaceDrawerLock) {
            drawer = surfaceDrawer;
        }
        if (recording && drawer != null) {
            drawer.drawFrame(textureId, matrix, timestampNanos);
        }
    }

    /**
     * Ends the section; the listener hears it once its file is finished.
     */
    public synchronized void endSection() {
        if (!recording) {
            return;
        }
        // Clearing recording also ends the microphone loop; the file is finished later by
        // tryStopMuxer, not here.
        recording = false;
        videoEncoder.stop();
        recordStateListener.onRecordStopped();
    }

    synchronized void tryStartMuxer() {
        // Runs from the encoder callbacks and does nothing until both formats are known;
        // muxerStarted keeps a repeated call from adding the audio track twice.
        if (muxerStarted || !videoFormatReady || !audioFormatReady) {
            return;
        }
        muxer.addAudioTrack(audioFormat);
        muxer.start();
        muxerStarted = true;
        Logger.RECORDER.info(TAG, "muxer started");
    }

    /**
     * Finishes the section's file once the video and the audio encoders both stopped.
     */
    synchronized void tryStopMuxer() {
        // Proceeds only when the video side is neither started nor format-ready and the audio
        // encoder has stopped, so whichever encoder stops last gets through.
        if (muxer == null || videoEncoderStarted || videoFormatReady || !audioStopped) {
            return;
        }
        boolean started = muxerStarted;
        boolean written = muxer.stop();
        muxer = null;
        muxerStarted = false;
        // A muxer that never started, or whose stop reports nothing written, ends as
        // ERROR_NO_FRAMES instead of a counted section.
        if (!started || !written) {
            fail(ERROR_NO_FRAMES);
            return;
        }
        // Duration runs from the first to the last sample: first 1,000,000 µs and last 3,500,000
        // µs give 2,500 ms, and a negative span clamps to 0.
        long durationMs = Math.max(lastSampleUs - firstSampleUs, 0) / 1000;
        totalDurationMs += durationMs;
        sectionCount++;
        Logger.RECORDER.info(TAG, "section " + sectionCount + " recorded, " + durationMs + " ms");
        recordStateListener.onSectionIncreased(durationMs, totalDurationMs, sectionCount);
    }

    /**
     * Not synchronized: it only flips the volatile recording flag, which also stops the microphone
     * loop, before reporting the error and telling the listener.
     */
    void fail(int error) {
        recording = false;
        errorReporter.report(error);
        recordStateListener.onError(error);
    }

    synchronized void onSample(long timestampUs) {
        if (firstSampleUs < 0) {
            firstSampleUs = timestampUs;
        }
        lastSampleUs = Math.max(lastSampleUs, timestampUs);
    }

    /**
     * Reads the microphone into the audio encoder while the section records.
     */
    final class Microphone implements Runnable {
        final AudioEncoder encoder;

        Microphone(AudioEncoder encoder) {
            this.encoder = encoder;
        }

        @Override
        public void run() {
            // getMinBufferSize returns a negative code on error, and the floor of 4096 bytes
            // covers that as well as any smaller minimum.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 4096);
            AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            } catch (RuntimeException e) {
                Logger.RECORDER.error(TAG, "microphone: " + e);
                endSection();
                encoder.stop();
                fail(ERROR_MICROPHONE);
                return;
            }
            byte[] buffer = new byte[size];
            // Each chunk is stamped with the monotonic clock in microseconds; reads that return
            // zero or a negative error code are skipped.
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    encoder.inputFrame(ByteBuffer.wrap(buffer, 0, read), read, System.nanoTime() / 1000);
                }
            }
            record.stop();
            record.release();
            encoder.stop();
        }
    }

    /**
     * The audio encoder's output goes into the section's audio track.
     */
    final class AudioListener implements AudioEncoder.AudioEncoderListener {
        @Override
        public void onEncoderStarted(boolean succeed) {
            if (!succeed) {
                fail(ERROR_AUDIO_ENCODER);
            }
        }

        @Override
        public void onInputSurfaceReady(Surface surface) {
        }

        @Override
        public void onOutputFormatChanged(MediaFormat format) {
            // The format is stored before the flag is raised, so tryStartMuxer never sees the
            // audio side ready without a format to add.
            audioFormat = format;
            audioFormatReady = true;
            tryStartMuxer();
        }

        @Override
        public void onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            onSample(bufferInfo.presentationTimeUs);
            // The field is copied to a local because tryStopMuxer may null it on another thread
            // between the check and the write.
            TrackMuxer current = muxer;
            if (current != null) {
                current.writeAudioSample(byteBuffer, bufferInfo);
            }
        }

        @Override
        public void onEncoderStopped(boolean complete) {
            // audioStopped is the flag tryStopMuxer waits on; clearing audioFormatReady keeps a
            // stale format from counting as ready.
            audioFormatReady = false;
            audioStopped = true;
            tryStopMuxer();
        }
    }
}
