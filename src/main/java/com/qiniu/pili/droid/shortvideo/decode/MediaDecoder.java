/*
 * Runs a MediaCodec decoder on a daemon thread that feeds it samples from the caller's extractor.
 * Nothing here seeks, so reading begins wherever the extractor already stands, and input stops at
 * the end of the track or the end time. Output before the start time is dropped; each in-range
 * frame is passed on as bytes, or, with an output surface, announced and then rendered. Listeners
 * and the range are plain fields read by that thread, so they are set before start. stop only
 * raises a flag that the loop checks, and release also waits briefly for the thread.
 */
package com.qiniu.pili.droid.shortvideo.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.codec.EglSurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

/**
 * Decodes the selected track of an extractor on its own thread, from the start time to the end
 * time. Each decoded frame goes to the frame listener; with an output surface the frame is then
 * rendered onto it, after the ready listener has been told. A failed decoding ends as the stream
 * does, with an end frame, after the error listener has been told.
 */
public class MediaDecoder {

    /**
     * The codec cannot be made (too many codecs at once).
     */
    public static final int ERROR_MULTIPLE_CODEC = 16;
    /**
     * Decoding failed.
     */
    public static final int ERROR_DECODE = 20;

    private static final String TAG = "MediaDecoder";
    /**
     * Each dequeue waits up to 10 ms, and a pass of the loop makes at most two, so an idle loop
     * rechecks stopRequested within about 20 ms.
     */
    private static final long TIMEOUT_US = 10000;

    public interface DecodeFrameListener {
        /**
         * A frame of size bytes at timeUs (the buffer is null for frames rendered to a surface);
         * durationUs is the track's duration; eos marks the end, with no frame.
         */
        void onFrameAvailable(ByteBuffer byteBuffer, int size, long timeUs, long durationUs, boolean eos);
    }

    public interface DecodeReadyListener {
        /**
         * The count-th frame is about to be rendered onto the output surface.
         */
        void onFrameReady(int count);
    }

    public interface DecodeErrorListener {
        void onCodecError(int error);
    }

    final MediaExtractor extractor;
    final MediaFormat format;
    Surface outputSurface;
    long startTimeUs;
    /**
     * Long.MAX_VALUE by default, so without setRange the input runs to the end of the track.
     */
    long endTimeUs = Long.MAX_VALUE;
    DecodeFrameListener frameListener;
    DecodeReadyListener readyListener;
    DecodeErrorListener errorListener;
    EglSurfaceEncoder.DecoderFormatListener formatListener;
    volatile boolean stopRequested;
    MediaCodec codec;
    Thread thread;

    public MediaDecoder(MediaExtractor extractor, MediaFormat format) {
        this.extractor = extractor;
        this.format = format;
    }

    public void setOutputSurface(Surface surface) {
        outputSurface = surface;
    }

    public void setRange(long startTimeUs, long endTimeUs) {
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    public void setFrameListener(DecodeFrameListener listener) {
        frameListener = listener;
    }

    public void setReadyListener(DecodeReadyListener listener) {
        readyListener = listener;
    }

    public void setErrorListener(DecodeErrorListener listener) {
        errorListener = listener;
    }

    public void setFormatListener(EglSurfaceEncoder.DecoderFormatListener listener) {
        formatListener = listener;
    }

    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                decode();
            }
        }, "MediaDecoder");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the decoding without an end frame.
     */
    public void stop() {
        // The loop sees the flag once its current dequeue returns and then leaves through finally,
        // which stops and releases the codec; no end frame is sent.
        stopRequested = true;
    }

    public void release() {
        stop();
        // The join is skipped when release runs on the decoding thread itself (for example, from a
        // listener), where it would only wait on itself for the full second.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                // Waits at most one second; a decoder still running after that is left to finish
                // on its own.
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    void decode() {
        try {
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            // With a surface, the codec renders its frames there; with null, its output buffers
            // hold the decoded bytes.
            codec.configure(format, outputSurface, null, 0);
            codec.start();
        } catch (Exception e) {
            Logger.logger.error(TAG, "cannot start decoder: " + e);
            if (codec != null) {
                codec.release();
                codec = null;
            }
            // Any failure to create, configure or start the codec is reported as
            // ERROR_MULTIPLE_CODEC, and no end frame follows.
            reportError(ERROR_MULTIPLE_CODEC);
            return;
        }
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        int rendered = 0;
        try {
            while (!stopRequested) {
                if (!inputDone) {
                    int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inputIndex);
                        int size = extractor.readSampleData(input, 0);
                        long time = extractor.getSampleTime();
                        // A negative size means no samples are left, and a sample past the end
                        // time also ends the input; for example, with endTimeUs 5,000,000, a
                        // sample at 5,033,333 is never queued.
                        if (size < 0 || time > endTimeUs) {
                            codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inputIndex, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int outputIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (formatListener != null) {
                        formatListener.onFormatChanged(codec.getOutputFormat());
                    }
                } else if (outputIndex >= 0) {
                    // The end-of-stream buffer carries no frame, so it is released unrendered and
                    // reported to the listener as the end frame.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        codec.releaseOutputBuffer(outputIndex, false);
                        if (frameListener != null) {
                            frameListener.onFrameAvailable(null, 0, info.presentationTimeUs, durationUs, true);
                        }
                        break;
                    }
                    // Frames before the start time, and empty buffers, are decoded but not passed
                    // on; for example, with startTimeUs 2,000,000, a frame at 1,966,666 is
                    // dropped.
                    boolean inRange = info.presentationTimeUs >= startTimeUs && info.size > 0;
                    if (outputSurface != null) {
                        if (inRange && frameListener != null) {
                            frameListener.onFrameAvailable(null, info.size, info.presentationTimeUs, durationUs, false);
                        }
                        if (inRange && readyListener != null) {
                            // Counting starts at 1 and covers only in-range frames, so the count
                            // is the frame's position in the output.
                            readyListener.onFrameReady(++rendered);
                        }
                        codec.releaseOutputBuffer(outputIndex, inRange);
                    } else {
                        if (inRange && frameListener != null) {
                            ByteBuffer output = codec.getOutputBuffer(outputIndex);
                            output.position(info.offset);
                            frameListener.onFrameAvailable(output, info.size, info.presentationTimeUs, durationUs, false);
                        }
                        // The buffer goes back to the codec as soon as the listener returns, so
                        // the listener must copy any bytes it keeps.
                        codec.releaseOutputBuffer(outputIndex, false);
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.logger.error(TAG, "decode failed: " + e);
            reportError(ERROR_DECODE);
            if (frameListener != null) {
                // After a failure, the listener still gets an end frame at the last known time,
                // just as if the stream had ended normally.
                frameListener.onFrameAvailable(null, 0, info.presentationTimeUs, durationUs, true);
            }
        } finally {
            try {
                // stop can throw when the codec is already in an error state; the exception is
                // only logged, so release still runs.
                codec.stop();
            } catch (RuntimeException e) {
                Logger.logger.warn(TAG, "decoder stop: " + e);
            }
            codec.release();
            codec = null;
        }
    }

    private void reportError(int error) {
        if (errorListener != null) {
            errorListener.onCodecError(error);
        }
    }
}
