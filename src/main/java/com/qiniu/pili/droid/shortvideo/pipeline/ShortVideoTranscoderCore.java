package com.qiniu.pili.droid.shortvideo.pipeline;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.qiniu.pili.droid.shortvideo.SaveVideoListener;
import com.qiniu.pili.droid.shortvideo.codec.EglSurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.codec.EncoderConfig;
import com.qiniu.pili.droid.shortvideo.codec.SurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.pili.droid.shortvideo.encode.AudioEncoder;
import com.qiniu.pili.droid.shortvideo.gl.render.FrameProcessor;
import com.qiniu.pili.droid.shortvideo.gl.render.GlSurfaceRenderer;
import com.qiniu.pili.droid.shortvideo.muxer.TrackMuxer;
import com.qiniu.pili.droid.shortvideo.process.audio.MultiAudioMixer;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioMixer;
import com.qiniu.pili.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.util.MediaFormats;

import android.media.MediaCodec;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Transcodes a clip into a new MP4 file: its video, decoded onto the render thread's texture and
 * encoded again at the wanted size, and its audio, re-encoded at the wanted speed or mixed with
 * background music. The source's tracks are set up on a worker thread (TrackExtractTask); the
 * decoders, the render thread and the encoders then run on their own threads, and the save
 * listener hears the progress and the end.
 * <p>
 * Frames of video go one at a time: the decoder gives the next frame only once the render thread
 * drew the last one (frameLock, frameReadyLock and renderLock).
 */
public class ShortVideoTranscoderCore {

    public static final int ERROR_SOURCE = 1;
    public static final int ERROR_NO_VIDEO_TRACK = 2;
    public static final int ERROR_NO_VIDEO_FRAMES = 3;
    public static final int ERROR_MUXER = 4;
    public static final int ERROR_VIDEO_ENCODER = 6;
    public static final int ERROR_AUDIO_ENCODER = 7;
    public static final int ERROR_LOW_MEMORY = 15;

    static final String TAG = "ShortVideoTranscoderCore";

    /**
     * Background music: a file by its path, or an open file.
     */
    public static class MusicFile {
        final String filePath;
        final FileDescriptor fileDescriptor;

        public MusicFile(String filePath) {
            this.filePath = filePath;
            this.fileDescriptor = null;
        }

        public MusicFile(FileDescriptor fileDescriptor) {
            this.filePath = null;
            this.fileDescriptor = fileDescriptor;
        }

        public boolean hasFileDescriptor() {
            return fileDescriptor != null;
        }

        public FileDescriptor getFileDescriptor() {
            return fileDescriptor;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * The volumes of the source audio and of the music in a mix, 1 being as they are.
     */
    public static class MixSetting {
        float sourceVolume = 1;
        float musicVolume = 1;

        public float getSourceVolume() {
            return sourceVolume;
        }

        public float getMusicVolume() {
            return musicVolume;
        }
    }

    public static class OutputConfig {
        final MixSetting mixSetting = new MixSetting();

        public MixSetting getMixSetting() {
            return mixSetting;
        }
    }

    /**
     * Where the retimed audio frames go: the audio encoder.
     */
    interface AudioSink {
        void queueFrame(ByteBuffer buffer, int size, long timestampUs);
    }

    /**
     * The times of the frames drawn, in order.
     */
    static class TimestampTracker {
        final List<Long> timestamps = new ArrayList<Long>();

        synchronized void addTimestamp(long timestampNanos) {
            timestamps.add(timestampNanos);
        }

        synchronized int size() {
            return timestamps.size();
        }
    }

    final String srcFilePath;
    final String dstFilePath;
    SaveVideoListener saveListener;
    long startTimeUs;
    long durationUs;
    double audioSpeed = 1;
    boolean reverse;
    boolean srcAudioDisabled;
    MusicFile musicFile;
    String musicPath;
    final OutputConfig outputConfig = new OutputConfig();
    FrameProcessor frameProcessor;
    FrameProcessor effectFilter;
    Bitmap watermark;
    Object realtimeSource;

    MediaExtractor videoExtractor;
    MediaExtractor srcAudioExtractor;
    MediaExtractor musicExtractor;
    MediaFormat srcVideoFormat;
    MediaFormat srcAudioFormat;
    MediaFormat musicFormat;
    MediaFormat sourceFormat;
    MediaFormat audioFormat;
    MediaFormat videoFormat;
    MediaFormat videoConfig;
    EncoderConfig encoderConfig;
    int width;
    int height;
    boolean hasVideo;
    boolean audioExpected;

    MediaDecoder videoDecoder;
    MediaDecoder audioDecoder;
    MediaDecoder musicDecoder;
    volatile GlSurfaceRenderer glRenderer;
    GlSurfaceRenderer textureSink;
    volatile SurfaceEncoder videoEncoder;
    AudioEncoder audioEncoder;
    volatile AudioMixer audioMixer;
    MultiAudioMixer multiAudioMixer;
    SpeedController audioSpeedController;
    AudioSink audioSink;
    TrackMuxer muxer;
    final TimestampTracker timestampTracker = new TimestampTracker();

    final Object audioLock = new Object();
    final Object formatLock = new Object();
    final Object frameLock = new Object();
    final Object frameReadyLock = new Object();
    final Object renderLock = new Object();
    final Object finishLock = new Object();

    volatile boolean canceled;
    volatile boolean paused;
    volatile boolean failed;
    volatile boolean finished;
    volatile boolean audioStarted;
    boolean frameProcessed = true;
    boolean frameReady;
    boolean frameRendered;
    boolean multipleCodecUnsupported;
    int extractedVideoFrameCount;
    int renderedFrameCount;
    int readyFrameCount;
    int pendingTextureId;
    volatile long lastAudioTimeUs;
    volatile long lastVideoTimeUs;

    public ShortVideoTranscoderCore(String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
        this.dstFilePath = dstFilePath;
    }

    /**
     * 2 plays twice as fast (the new clip is half as long).
     */
    public void setSpeed(double speed) {
        audioSpeed = speed;
    }

    /**
     * Music to mix with the source's audio (or to put in its place when the source has none).
     */
    public void setMusic(MusicFile musicFile, float sourceVolume, float musicVolume) {
        this.musicFile = musicFile;
        outputConfig.mixSetting.sourceVolume = sourceVolume;
        outputConfig.mixSetting.musicVolume = musicVolume;
    }

    /**
     * Starts the transcode into width x height (0 keeps the source's size) at the bit rate; false
     * when the source cannot be used, which the listener has then heard.
     */
    public boolean transcode(int width, int height, int bitrate, SaveVideoListener listener) {
        // With no listener given, a SaveVideoCallback on this core hears the events.
        saveListener = listener != null ? listener : new SaveVideoCallback(this);
        videoExtractor = MediaFormats.createExtractor(srcFilePath);
        if (videoExtractor == null) {
            saveListener.onSaveFailed(ERROR_SOURCE);
            return false;
        }
        int videoTrack = MediaFormats.findTrack(videoExtractor, "video/");
        if (videoTrack < 0) {
            videoExtractor.release();
            saveListener.onSaveFailed(ERROR_NO_VIDEO_TRACK);
            return false;
        }
        MediaFormat format = videoExtractor.getTrackFormat(videoTrack);
        // The rotation of the source's video track, if it has one, is passed to the render setup.
        int rotation = format.containsKey("rotation-degrees") ? format.getInteger("rotation-degrees") : 0;
        // A missing duration becomes 0, which means no end to the decode range and no progress
        // reports.
        durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        // A width or height of 0 or less takes the source track's own value.
        this.width = width > 0 ? width : format.getInteger(MediaFormat.KEY_WIDTH);
        this.height = height > 0 ? height : format.getInteger(MediaFormat.KEY_HEIGHT);
        videoConfig = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        videoConfig.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoConfig.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        videoConfig.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        videoConfig.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoderConfig = new EncoderConfig(new VideoEncoderListener());
        // The output file is created before any thread starts, so its failure is reported
        // synchronously and nothing is left running.
        try {
            muxer = new TrackMuxer(dstFilePath);
        } catch (IOException e) {
            videoExtractor.release();
            saveListener.onSaveFailed(ERROR_MUXER);
            return false;
        }
        hasVideo = true;
        // The monitor starts before the setup thread, so the first drawn frame is already passed
        // on.
        Thread monitor = new Thread(new RenderMonitor(), "TranscoderRenderMonitor");
        monitor.setDaemon(true);
        monitor.start();
        Thread setup = new Thread(new TrackExtractTask(this, videoTrack, this.width, this.height, rotation), "TrackExtractTask");
        setup.setDaemon(true);
        setup.start();
        return true;
    }

    /**
     * Stops the transcode; the listener hears onSaveCanceled.
     */
    public void cancelTranscode() {
        // cancel wakes every waiter and stops the decoders; stopEncoding then stops the encoders
        // and tries to finish, which tells the listener.
        cancel();
        stopEncoding();
    }

    // ---- what the tracks' setup (TrackExtractTask) calls

    /**
     * Nothing to put in the audio track: no source audio wanted and no music.
     */
    boolean canSkipAudio() {
        return srcAudioDisabled && musicFile == null;
    }

    void prepareWithoutAudio() {
        audioExpected = false;
        Logger.TRANSCODER.info(TAG, "dst file will have no audio");
    }

    /**
     * Decodes the source audio into the listener; with the music's format, the music too, to be
     * mixed in.
     */
    void startAudioExtraction(MediaFormat format, MediaDecoder.DecodeFrameListener listener, MediaFormat musicFormat) {
        audioExpected = true;
        // The music decoder starts before the source's, so its format comes early; the mix
        // listener waits for it.
        if (musicFormat != null) {
            musicPath = musicFile.hasFileDescriptor() ? String.valueOf(musicFile.getFileDescriptor()) : musicFile.getFilePath();
            multiAudioMixer = new MultiAudioMixer(new AudioMixListener(this));
            musicDecoder = new MediaDecoder(musicExtractor, musicFormat);
            musicDecoder.setFormatListener(new MusicDecoderListener(this, musicFormat));
            musicDecoder.setFrameListener(new MusicFrameListener());
            musicDecoder.setErrorListener(new CodecErrorListener(this));
            musicDecoder.start();
        }
        // The seek goes to the sync frame at or before startTimeUs; frames before the range are
        // dropped by the range, and earlier times clamp to 0 downstream.
        srcAudioExtractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        audioDecoder = new MediaDecoder(srcAudioExtractor, format);
        // With no known duration, the range runs to the end of the source.
        audioDecoder.setRange(startTimeUs, durationUs > 0 ? startTimeUs + durationUs : Long.MAX_VALUE);
        audioDecoder.setFormatListener(new SourceFormatListener());
        audioDecoder.setFrameListener(listener);
        audioDecoder.setErrorListener(new CodecErrorListener(this));
        audioDecoder.start();
    }

    /**
     * The music alone becomes the audio track.
     */
    void startMusicExtraction(MediaFormat musicFormat, MediaDecoder.DecodeFrameListener listener) {
        audioExpected = true;
        musicDecoder = new MediaDecoder(musicExtractor, musicFormat);
        musicDecoder.setFormatListener(new MusicDecoderListener(this, musicFormat));
        musicDecoder.setFrameListener(listener);
        musicDecoder.setErrorListener(new CodecErrorListener(this));
        musicDecoder.start();
    }

    /**
     * Starts the render thread (whose callback starts the video encoder) and the video decoder
     * onto its texture.
     */
    void prepareVideoTrack(int width, int height, int rotation) {
        Logger.TRANSCODER.info(TAG, "prepare video track " + width + "x" + height + " rotation " + rotation);
        // Canceled during setup: only checkFinished is left to run.
        if (canceled) {
            checkFinished();
            return;
        }
        // set once the video encoder stands, so that audio ending first does not end the transcode
        GlSurfaceRenderer renderer = new GlSurfaceRenderer(new SurfaceCallback(this), width, height);
        renderer.setTimeTransform(startTimeUs * 1000, audioSpeed);
        textureSink = renderer;
        renderer.start();
        // glRenderer is published only after start, so checkFinished treats a set renderer as
        // meaning the encoder's start has already run.
        glRenderer = renderer;
        if (finished) {
            // canceled while it started: checkFinished did not see it to stop it
            renderer.stop();
            return;
        }
        // The encoder failed or stopped while the renderer started, so nothing is decoded and
        // checkFinished decides the end.
        if (videoEncoder == null || videoEncoder.isStopped()) {
            checkFinished();
            return;
        }
        videoDecoder = new MediaDecoder(videoExtractor, srcVideoFormat);
        videoDecoder.setOutputSurface(glRenderer.getInputSurface());
        videoDecoder.setRange(startTimeUs, durationUs > 0 ? startTimeUs + durationUs : Long.MAX_VALUE);
        videoDecoder.setFrameListener(new VideoFrameListener(this));
        videoDecoder.setReadyListener(new FrameReadyListener(this));
        videoDecoder.setErrorListener(new CodecErrorListener(this));
        videoDecoder.start();
    }

    /**
     * The decoded audio's format is known: the audio encoder starts with its rate and channels.
     */
    void handleAudioFormat(MediaFormat format) {
        synchronized (formatLock) {
            // Only the first decoded format counts; later format changes keep the encoder as it
            // was set up.
            if (sourceFormat != null) {
                return;
            }
            sourceFormat = format;
            // This wakes whoever waits on formatLock for the source format.
            formatLock.notifyAll();
        }
        if (canceled) {
            return;
        }
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        MediaFormat output = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        output.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // The source's bit rate is kept; 128 kbps is used when it has none.
        output.setInteger(MediaFormat.KEY_BIT_RATE,
                format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 128000);
        audioSink = new EncoderSink();
        audioEncoder = new AudioEncoder(output);
        audioEncoder.setListener(new AudioEncoderCallback(this));
        audioEncoder.start();
    }

    // ---- state that the listeners read

    boolean supportsSurfaceEncoder() {
        // Android 6.0 (API 23) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    boolean isStopped() {
        return canceled || finished;
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Less than a tenth of the heap left.
     */
    boolean isLowMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free. With a max of 256 MB and 240 MB in use, 16 MB is left,
        // which is under 25.6 MB, so the result is true.
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        return free < runtime.maxMemory() / 10;
    }

    void updateProgress() {
        if (durationUs <= 0) {
            return;
        }
        // Progress follows the video when there is video. With speed 2, 5,000,000 us done out of
        // 20,000,000 us gives 0.5; the result is capped at 1.
        long doneUs = hasVideo ? lastVideoTimeUs : lastAudioTimeUs;
        saveListener.onSaveProgress(Math.min(1f, (float) (doneUs * audioSpeed / durationUs)));
    }

    /**
     * Starts the file once every track's format is known.
     */
    synchronized void startMuxer() {
        // Called from both encoders' threads; an existing muxer starts only once.
        if (muxer == null || muxer.isStarted()) {
            return;
        }
        // It waits until every expected track has its format, because tracks cannot be added after
        // start.
        if ((hasVideo && videoFormat == null) || (audioExpected && audioFormat == null)) {
            return;
        }
        if (hasVideo) {
            muxer.addVideoTrack(videoFormat);
        }
        if (audioExpected) {
            muxer.addAudioTrack(audioFormat);
        }
        muxer.start();
    }

    // ---- the end

    void cancel() {
        canceled = true;
        synchronized (frameLock) {
            // A decoder waiting on frameLock for the last frame to be drawn is let go.
            frameProcessed = true;
            frameLock.notifyAll();
        }
        synchronized (audioLock) {
            audioLock.notifyAll();
        }
        synchronized (renderLock) {
            renderLock.notifyAll();
        }
        // Decoders still null have not been created yet and are skipped.
        for (MediaDecoder decoder : new MediaDecoder[]{videoDecoder, audioDecoder, musicDecoder}) {
            if (decoder != null) {
                decoder.stop();
            }
        }
        if (multiAudioMixer != null) {
            multiAudioMixer.endMusic();
        }
    }

    void stopEncoding() {
        if (videoEncoder != null) {
            videoEncoder.stop();
        }
        if (audioEncoder != null) {
            audioEncoder.stop();
        }
        checkFinished();
    }

    /**
     * Tells the listener of the error once; stop ends the transcode.
     */
    void notifyError(int error, boolean stop) {
        boolean first;
        // failed is checked and set under finishLock, so only one error reaches the listener even
        // from several threads.
        synchronized (finishLock) {
            first = !failed;
            failed = true;
        }
        if (first) {
            Logger.TRANSCODER.error(TAG, "transcode failed: " + error);
            saveListener.onSaveFailed(error);
        }
        if (stop) {
            cancel();
            stopEncoding();
        }
    }

    void reportError(int error, boolean stop) {
        notifyError(error, stop);
    }

    /**
     * Ends the transcode once every encoder stopped: the file is finished and the listener told.
     */
    void checkFinished() {
        // finished is set under finishLock, so the teardown below runs once.
        synchronized (finishLock) {
            if (finished) {
                return;
            }
            // the renderer first: once it is set, the encoder that its start made is seen
            GlSurfaceRenderer renderer = glRenderer;
            // With no encoder yet, video counts as done only when canceled or the renderer stands;
            // the renderer's start creates the encoder, so a null encoder then means it never
            // came.
            boolean videoDone = !hasVideo || (videoEncoder == null ? canceled || renderer != null : videoEncoder.isStopped());
            // Audio with no encoder yet counts as done only when canceled.
            boolean audioDone = !audioExpected || (audioEncoder == null ? canceled : audioEncoder.isStopped());
            if (!videoDone || !audioDone) {
                return;
            }
            finished = true;
        }
        if (glRenderer != null) {
            glRenderer.stop();
        }
        // isStopped is now true, so the render monitor and the audio waiters exit.
        synchronized (renderLock) {
            renderLock.notifyAll();
        }
        for (MediaDecoder decoder : new MediaDecoder[]{videoDecoder, audioDecoder, musicDecoder}) {
            if (decoder != null) {
                decoder.release();
            }
        }
        for (MediaExtractor extractor : new MediaExtractor[]{videoExtractor, srcAudioExtractor, musicExtractor}) {
            if (extractor != null) {
                extractor.release();
            }
        }
        // The muxer is stopped only after the decoders and extractors are released.
        boolean written = muxer.stop();
        Logger.TRANSCODER.info(TAG, "transcode finished, rendered frames: " + renderedFrameCount
                + ", timestamps: " + timestampTracker.size());
        // After a failure the listener has already heard onSaveFailed, so nothing more is sent.
        if (canceled && !failed) {
            saveListener.onSaveCanceled();
        } else if (!failed) {
            // Success needs a started file with at least one sample; otherwise it is
            // ERROR_NO_VIDEO_FRAMES.
            if (written && muxer.isStarted()) {
                saveListener.onSaveProgress(1f);
                saveListener.onSaveSuccess(dstFilePath);
            } else {
                saveListener.onSaveFailed(ERROR_NO_VIDEO_FRAMES);
            }
        }
    }

    // ---- the threads' listeners

    /**
     * Passes "a frame was drawn" (renderLock) on to the video decoder's wait for the next one
     * (frameLock).
     */
    final class RenderMonitor implements Runnable {
        @Override
        public void run() {
            while (true) {
                synchronized (renderLock) {
                    // The loop exits only when the transcode has stopped and no drawn frame is
                    // left to pass on.
                    while (!frameRendered && !isStopped()) {
                        try {
                            renderLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // A frame drawn before the stop is still passed on first.
                    if (!frameRendered) {
                        return;
                    }
                    frameRendered = false;
                }
                synchronized (frameLock) {
                    frameProcessed = true;
                    frameLock.notifyAll();
                }
            }
        }
    }

    /**
     * Waits until the audio encoder stands (or the transcode stopped); true when it does.
     */
    boolean awaitAudioEncoder() {
        synchronized (audioLock) {
            while (!audioStarted && !isStopped()) {
                try {
                    audioLock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            // False also when the transcode stopped while it waited, so the caller drops the
            // frame.
            return audioStarted && !isStopped();
        }
    }

    final class SourceFormatListener implements EglSurfaceEncoder.DecoderFormatListener {
        @Override
        public void onFormatChanged(MediaFormat format) {
            Logger.TRANSCODER.info(TAG, "got src audio decoder format: " + format);
            handleAudioFormat(format);
        }
    }

    final class EncoderSink implements AudioSink {
        @Override
        public void queueFrame(ByteBuffer buffer, int size, long timestampUs) {
            audioEncoder.inputFrame(buffer, size, timestampUs);
        }
    }

    /**
     * Source (or music) audio that is encoded again, at the speed.
     */
    class ReencodeAudioFrameListener implements MediaDecoder.DecodeFrameListener {
        @Override
        public void onFrameAvailable(ByteBuffer byteBuffer, int size, long timeUs, long duration, boolean eos) {
            if (!awaitAudioEncoder()) {
                return;
            }
            // The end of the stream stops the audio encoder, whose stop lets checkFinished end the
            // transcode.
            if (eos) {
                audioEncoder.stop();
                return;
            }
            lastAudioTimeUs = timeUs - startTimeUs;
            // Frames from before startTimeUs (the seek lands on an earlier sync frame) get time 0.
            audioSpeedController.process(byteBuffer, size, Math.max(timeUs - startTimeUs, 0));
        }
    }

    /**
     * Source audio that gets the music mixed in.
     */
    class MixAudioFrameListener implements MediaDecoder.DecodeFrameListener {
        @Override
        public void onFrameAvailable(ByteBuffer byteBuffer, int size, long timeUs, long duration, boolean eos) {
            if (!awaitAudioEncoder()) {
                return;
            }
            if (eos) {
                multiAudioMixer.endSource();
                return;
            }
            lastAudioTimeUs = timeUs - startTimeUs;
            // the first source frames wait for the music's format, so that its start is mixed in
            while (audioMixer == null && multiAudioMixer.isMusicPending()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
            // audioMixer may still be null here when the music ended before its format came.
            multiAudioMixer.mixSource(audioMixer, byteBuffer, size, Math.max(timeUs - startTimeUs, 0));
        }
    }

    /**
     * The decoded music, waiting in the mixer for the source frames it goes with.
     */
    final class MusicFrameListener implements MediaDecoder.DecodeFrameListener {
        @Override
        public void onFrameAvailable(ByteBuffer byteBuffer, int size, long timeUs, long duration, boolean eos) {
            if (eos) {
                multiAudioMixer.endMusic();
            } else {
                multiAudioMixer.addMusic(byteBuffer, size);
            }
        }
    }

    /**
     * The video encoder's output goes into the file's video track.
     */
    final class VideoEncoderListener implements AudioEncoder.AudioEncoderListener {
        @Override
        public void onEncoderStarted(boolean succeed) {
            Logger.TRANSCODER.info(TAG, "video encoder started: " + succeed);
            if (!succeed) {
                reportError(ERROR_VIDEO_ENCODER, true);
            }
        }

        @Override
        public void onInputSurfaceReady(android.view.Surface surface) {
        }

        @Override
        public void onOutputFormatChanged(MediaFormat format) {
            videoFormat = format;
            startMuxer();
        }

        @Override
        public void onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Samples written before the muxer starts are kept by it and written first.
            muxer.writeVideoSample(byteBuffer, bufferInfo);
            lastVideoTimeUs = bufferInfo.presentationTimeUs;
            updateProgress();
        }

        @Override
        public void onEncoderStopped(boolean complete) {
            Logger.TRANSCODER.info(TAG, "video encoder stopped, complete: " + complete);
            checkFinished();
        }
    }
}
