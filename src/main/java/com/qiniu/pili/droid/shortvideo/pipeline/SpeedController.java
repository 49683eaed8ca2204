/*
 * Changes the speed of a frame stream before it reaches a FrameSink. At speed 1 or above it drops
 * frames, and below 1 it repeats each cached frame. process picks the timing mode: onFrame spaces
 * each output from the previous output by the input gap, while processOffline divides the input
 * timestamp by the speed. frameIndex, cacheBuffer and bufferedTime carry state between calls, and
 * reset clears them. When no sink is set, frames are consumed and nothing is emitted.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SpeedController {
    private FrameSink outputSink;
    private double speed = 1.0;
    private int frameIndex = 0;
    private ByteBuffer cacheBuffer;
    private long bufferedTime = 0;
    private long previousInputTime;
    public long lastOutputTime;
    private boolean realtime;

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSink(FrameSink sink) {
        outputSink = sink;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public void reset() {
        cacheBuffer = null;
        bufferedTime = 0;
        frameIndex = 0;
    }

    /**
     * The limit is set to position plus size, so exactly size bytes are readable.
     */
    public void onFrame(ByteBuffer buffer, int size, long pts) {
        ((Buffer) buffer).limit(buffer.position() + size);
        long outputPts;
        if (speed >= 1.0) {
            // Speeding up: pass only every n-th frame through
            long diffTime = pts - previousInputTime;
            // Keeps a frame whenever index / speed reaches a new whole number. At 2.0 every second
            // frame passes, and at 1.5 two of every three frames pass.
            if (Math.floor(frameIndex / speed) != Math.floor((frameIndex++ - 1) / speed)) {
                if (outputSink != null) {
                    if (lastOutputTime == 0) {
                        // lastOutputTime of zero means nothing has been emitted yet. On the first
                        // call previousInputTime is 0, so a pts of 40000 at speed 2 gives 20000.
                        outputPts = (long) (diffTime / speed);
                    } else {
                        // previousInputTime moves on every call, dropped frames included. With
                        // 33333 µs input frames at speed 2, kept frames are emitted 33333 µs
                        // apart.
                        outputPts = lastOutputTime + diffTime;
                    }
                    outputSink.onFrame(buffer, size, outputPts);
                    lastOutputTime = outputPts;
                }
            }
        } else {
            // Slowing down: repeat the previously cached frame several times
            if (cacheBuffer == null) {
                // The cache is sized once, from the capacity of the first buffer, and reused after
                // that.
                cacheBuffer = ByteBuffer.allocateDirect(buffer.capacity());
            }
            // The first frame is only cached. Each later frame with a higher pts releases the
            // cached frame copyCount times.
            if (bufferedTime > 0 && pts > bufferedTime) {
                // The count is truncated: 0.5 gives 2 copies and 0.3 gives 3.
                int copyCount = (int) (1.0 / speed);
                ((Buffer) cacheBuffer).flip();
                int cacheSize = cacheBuffer.limit();
                for (int i = 0; i < copyCount; i++) {
                    if (outputSink != null) {
                        long diffTime = pts - bufferedTime;
                        if (lastOutputTime == 0) {
                            outputPts = bufferedTime;
                        } else {
                            // At speed 0.5, with a cached pts of 33333, a new pts of 66666 and a
                            // last output of 100000, the copies go out at 133333 and 166666.
                            outputPts = lastOutputTime + diffTime;
                        }
                        outputSink.onFrame(cacheBuffer, cacheBuffer.remaining(), outputPts);
                        lastOutputTime = outputPts;
                    }
                    ((Buffer) cacheBuffer).position(0);
                    ((Buffer) cacheBuffer).limit(cacheSize);
                }
            }
            bufferedTime = pts;
            ((Buffer) cacheBuffer).clear();
            cacheBuffer.put(buffer);
        }
        previousInputTime = pts;
    }

    public void processOffline(ByteBuffer buffer, int size, long pts) {
        ((Buffer) buffer).limit(buffer.position() + size);
        if (speed >= 1.0) {
            if (Math.floor(frameIndex / speed) != Math.floor((frameIndex++ - 1) / speed)) {
                if (outputSink != null) {
                    outputSink.onFrame(buffer, size, (long) (pts / speed));
                }
            }
        } else {
            if (cacheBuffer == null) {
                cacheBuffer = ByteBuffer.allocateDirect(buffer.capacity());
            }
            if (bufferedTime > 0 && pts > bufferedTime) {
                int copyCount = (int) (1.0 / speed);
                // At speed 0.5, with a cached pts of 40000 and a new pts of 80000, copyCount is 2
                // and interval is 20000. The copies go out at 80000 and 120000.
                long interval = (pts - bufferedTime) / copyCount;
                ((Buffer) cacheBuffer).flip();
                int cacheSize = cacheBuffer.limit();
                for (int i = 0; i < copyCount; i++) {
                    if (outputSink != null) {
                        outputSink.onFrame(cacheBuffer, cacheBuffer.remaining(), (long) ((bufferedTime + i * interval) / speed));
                    }
                    ((Buffer) cacheBuffer).position(0);
                    ((Buffer) cacheBuffer).limit(cacheSize);
                }
            }
            bufferedTime = pts;
            ((Buffer) cacheBuffer).clear();
            cacheBuffer.put(buffer);
        }
    }

    /**
     * The mode is chosen on every call, so setRealtime can take effect between frames.
     */
    public void process(ByteBuffer buffer, int size, long pts) {
        if (realtime) {
            onFrame(buffer, size, pts);
        } else {
            processOffline(buffer, size, pts);
        }
    }

    public interface FrameSink {
        void onFrame(ByteBuffer buffer, int size, long pts);
    }
}
