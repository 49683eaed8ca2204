package com.qiniu.pili.droid.shortvideo.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

/**
 * Encodes PCM frames (16 bit) into the format it is given (AAC), on its own thread for the
 * output: the listener hears the start, the output format, each encoded frame and the stop.
 */
public class AudioEncoder implements EncoderDrain.InputState {

    static final String TAG = "AudioEncoder";
    static final long TIMEOUT_US = 10000;

    /**
     * What an encoder (of audio, or of video from a surface) tells its user.
     */
    public interface AudioEncoderListener {
        void onEncoderStarted(boolean succeed);

        /**
         * The surface to draw the frames to encode on (video encoders only).
         */
        void onInputSurfaceReady(Surface surface);

        void onOutputFormatChanged(MediaFormat format);

        void onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

        /**
         * complete: the end of the stream came out of the encoder.
         */
        void onEncoderStopped(boolean complete);
    }

    final MediaFormat format;
    AudioEncoderListener listener;
    MediaCodec codec;
    Thread drainThread;
    volatile boolean inputEnded;
    volatile boolean stopped;
    /**
     * This is -1 until the first frame, so any first timestamp of 0 or more is accepted.
     */
    long lastInputTimeUs = -1;

    /**
     * format: the mime type, sample rate, channel count and bit rate of the output.
     */
    public AudioEncoder(MediaFormat format) {
        this.format = format;
    }

    public void setListener(AudioEncoderListener listener) {
        this.listener = listener;
    }

    public boolean start() {
        try {
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Logger.ENCODER.error(TAG, "cannot start audio encoder: " + e);
            if (codec != null) {
                codec.release();
                codec = null;
            }
            stopped = true;
            listener.onEncoderStarted(false);
            return false;
        }
        listener.onEncoderStarted(true);
        drainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "AudioEncoder");
        drainThread.setDaemon(true);
        drainThread.start();
        return true;
    }

    /**
     * Queues size bytes of PCM from the buffer's position, in as many input buffers as they
     * need; a frame that goes back in time is dropped, since the muxer refuses it.
     */
    public synchronized void inputFrame(ByteBuffer buffer, int size, long timestampUs) {
        // A frame with the same time as the last is kept, and only one that goes back in time is
        // dropped. Nothing is queued before start or after stop.
        if (codec == null || inputEnded || timestampUs < lastInputTimeUs) {
            return;
        }
        lastInputTimeUs = timestampUs;
        int start = buffer.position();
        int offset = 0;
        // Every piece gets the same timestamp. For example, 8192 bytes into 4096-byte input
        // buffers go as two buffers, both at timestampUs. A timed-out dequeue just tries again.
        while (offset < size && !inputEnded) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int length = Math.min(input.remaining(), size - offset);
            // A duplicate leaves the caller's position and limit untouched.
            ByteBuffer part = buffer.duplicate();
            part.position(start + offset);
            part.limit(start + offset + length);
            input.put(part);
            codec.queueInputBuffer(index, 0, length, timestampUs, 0);
            offset += length;
        }
    }

    /**
     * No more input: the encoder flushes what it holds and then stops.
     */
    public synchronized void stop() {
        if (codec == null || inputEnded) {
            return;
        }
        inputEnded = true;
        int index = -1;
        // It makes up to 100 tries of 10 ms, about a second, to get a buffer for the end flag. If
        // none frees up, the drain ends on idleness instead.
        for (int tries = 0; index < 0 && tries < 100; tries++) {
            index = codec.dequeueInputBuffer(TIMEOUT_US);
        }
        if (index >= 0) {
            // The end buffer carries the last input time, or 0 if no frame came, so it never goes
            // back in time.
            codec.queueInputBuffer(index, 0, 0, Math.max(lastInputTimeUs, 0), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    public void release() {
        // This marks the input ended without queuing the end flag, so the drain ends after a
        // second of idleness. The join waits up to three seconds.
        synchronized (this) {
            inputEnded = true;
        }
        if (drainThread != null && drainThread != Thread.currentThread()) {
            try {
                drainThread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    void drain() {
        boolean complete = EncoderDrain.drain(codec, this, listener);
        // This runs under the lock, so inputFrame and stop, which check codec for null, never use
        // it once released.
        synchronized (this) {
            codec.release();
            codec = null;
            stopped = true;
        }
        listener.onEncoderStopped(complete);
    }

    /**
     * It will give no more output (it could not start, or it drained).
     */
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isInputEnded() {
        return inputEnded;
    }
}
