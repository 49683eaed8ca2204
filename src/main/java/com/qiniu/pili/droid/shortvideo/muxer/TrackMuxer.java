/*
 * Wraps a MediaMuxer for one MP4 file, with every state change synchronized on the instance so the
 * audio and video drain threads can write at the same time. Callers add tracks and then start.
 * Samples written before start are copied into pending, each with its own BufferInfo, and are
 * written in arrival order when start runs. stop finishes and releases the muxer, and returns true
 * only if the muxer stopped without error and at least one sample was written.
 */
package com.qiniu.pili.droid.shortvideo.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP4 file of one video and one audio track. Samples that come before the muxer starts (it
 * starts once every track is added) are kept and written first.
 */
public class TrackMuxer {

    final MediaMuxer muxer;
    /**
     * Stays at -1 until the track is added; once started, samples for a track that was never added
     * are dropped.
     */
    int videoTrack = -1;
    int audioTrack = -1;
    boolean started;
    boolean stopped;
    int writtenSamples;
    /**
     * Each entry holds the video flag as a Boolean, a copy of the bytes, and a BufferInfo.
     */
    final List<Object[]> pending = new ArrayList<Object[]>();

    public TrackMuxer(String path) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public synchronized void addVideoTrack(MediaFormat format) {
        // MediaMuxer takes tracks only before it starts.
        videoTrack = muxer.addTrack(format);
    }

    public synchronized void addAudioTrack(MediaFormat format) {
        audioTrack = muxer.addTrack(format);
    }

    public synchronized void start() {
        muxer.start();
        started = true;
        // Written in arrival order, so audio and video keep the order they came in.
        for (Object[] sample : pending) {
            MediaCodec.BufferInfo info = (MediaCodec.BufferInfo) sample[2];
            // wrap gives a buffer at position 0, which matches the copy's offset of 0.
            write((Boolean) sample[0], ByteBuffer.wrap((byte[]) sample[1]), info);
        }
        pending.clear();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        write(true, buffer, info);
    }

    public void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        write(false, buffer, info);
    }

    synchronized void write(boolean video, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (stopped) {
            return;
        }
        if (!started) {
            // Copied because the encoder's buffer is given back to the codec once the listener
            // returns.
            byte[] copy = new byte[info.size];
            // duplicate leaves the caller's position and limit as they were.
            ByteBuffer source = buffer.duplicate();
            source.position(info.offset);
            source.get(copy, 0, info.size);
            MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
            // Offset reset to 0 because the copy starts at the frame's first byte; for example,
            // offset 16 and size 400 become a 400-byte copy with offset 0 and size 400.
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
            pending.add(new Object[]{video, copy, copyInfo});
            return;
        }
        int track = video ? videoTrack : audioTrack;
        if (track < 0) {
            return;
        }
        muxer.writeSampleData(track, buffer, info);
        // Counts only the samples that reach the muxer; stop uses this count.
        writtenSamples++;
    }

    /**
     * Finishes the file; false when nothing was written into it.
     */
    public synchronized boolean stop() {
        if (stopped) {
            // A second call returns false.
            return false;
        }
        stopped = true;
        boolean finished = true;
        // A muxer that never started returns false, since writtenSamples only grows after start.
        if (started) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                // The exception is caught so that release still runs.
                finished = false;
            }
        }
        muxer.release();
        return finished && writtenSamples > 0;
    }
}
