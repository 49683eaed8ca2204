/*
 * Pulls encoded output from a MediaCodec on the caller's thread and hands format changes and
 * non-empty frames to the listener. It returns true once an end-of-stream buffer comes out, and
 * false when a dequeue throws or when input has ended and dequeues have stayed empty for over
 * IDLE_AFTER_END_MS. The input state is read again on each pass, so the caller can end input from
 * another thread while this loop runs.
 */
package com.qiniu.pili.droid.shortvideo.encode;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * The output loop of an encoder, shared with the video encoders: it runs until the end of
 * the stream comes out, or, once the input has ended, until the encoder has given nothing
 * for a while.
 */
public final class EncoderDrain {

    /**
     * Milliseconds of empty dequeues allowed after input ends.
     */
    static final long IDLE_AFTER_END_MS = 1000;

    private EncoderDrain() {
    }

    public interface InputState {
        boolean isInputEnded();
    }

    public static boolean drain(MediaCodec codec, InputState state, AudioEncoder.AudioEncoderListener listener) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long idleSince = -1;
        while (true) {
            // Read before the dequeue, so a dequeue that times out counts as idle only if input
            // had already ended when it began.
            boolean ended = state.isInputEnded();
            int index;
            try {
                index = codec.dequeueOutputBuffer(info, AudioEncoder.TIMEOUT_US);
            } catch (IllegalStateException e) {
                // A codec that refuses the dequeue, such as one already released, ends the loop as
                // incomplete.
                return false;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                listener.onOutputFormatChanged(codec.getOutputFormat());
                idleSince = -1;
            } else if (index >= 0) {
                idleSince = -1;
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec config buffers are released without being passed on as frames.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (info.size > 0 && !config) {
                    // Narrows the buffer so the listener sees exactly this frame's bytes.
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    listener.onEncodedFrame(output, info);
                }
                // Released only after the listener returns, so a listener that keeps the bytes
                // must copy them, as TrackMuxer does before it starts.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            } else if (ended) {
                // Example: input has ended, the first empty dequeue at 5000 ms starts the clock,
                // and the first empty dequeue after 6000 ms returns false; any output in between
                // clears the clock.
                long now = System.currentTimeMillis();
                if (idleSince < 0) {
                    idleSince = now;
                } else if (now - idleSince > IDLE_AFTER_END_MS) {
                    return false;
                }
            }
        }
    }
}
