/*
 * Handles audio encoder lifecycle events for the shared transcoder core. A failed start reports an
 * error. A successful start marks audio as started under audioLock and, unless the core has
 * stopped, builds a SpeedController that feeds the core's audio sink, then wakes one thread
 * waiting on that lock. The output format is stored before the muxer starts, encoded frames are
 * written to the muxer, and on stop the decoder, encoder and mixer are released before the core
 * checks whether it has finished.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.encode.AudioEncoder;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

class AudioEncoderCallback implements AudioEncoder.AudioEncoderListener {
    final ShortVideoTranscoderCore core;

    AudioEncoderCallback(ShortVideoTranscoderCore core) {
        this.core = core;
    }

    @Override
    public void onEncoderStarted(boolean ok) {
        Logger.logger.info("ShortVideoTranscoderCore", "audio encode started result: " + ok);
        if (!ok) {
            // Returns before taking audioLock, so audioStarted stays false, no speed controller is
            // built and no waiter is notified.
            core.reportError(7, true);
            return;
        }
        synchronized (core.audioLock) {
            core.audioStarted = true;
            // When the core is already stopped, audioStarted is still set and the waiter still
            // woken, but no controller is created.
            if (!core.isStopped()) {
                core.audioSpeedController = new SpeedController();
                core.audioSpeedController.setSpeed(core.audioSpeed);
                if (core.realtimeSource != null) {
                    // A realtime source makes process use onFrame, which spaces output by input
                    // gaps; otherwise processOffline divides each timestamp by the speed.
                    core.audioSpeedController.setRealtime(true);
                }
                core.audioSpeedController.setSink(new AudioSinkAdapter(this));
            }
            // Wakes at most one waiter, and only after audioStarted is set, because notify has to
            // be called while holding audioLock.
            core.audioLock.notify();
        }
    }

    @Override
    public void onInputSurfaceReady(Surface surface) {
    }

    @Override
    public void onOutputFormatChanged(MediaFormat format) {
        Logger.logger.info("ShortVideoTranscoderCore", "audio encode format: " + format);
        core.audioFormat = format;
        // The format is stored first so that it is already on the core when startMuxer runs.
        core.startMuxer();
    }

    @Override
    public void onEncodedFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        Logger.logger.debug("ShortVideoTranscoderCore", "encoded audio frame: " + info.presentationTimeUs);
        // Frames that arrive while the muxer is still null are dropped, not buffered.
        if (core.muxer != null) {
            core.muxer.writeAudioSample(buffer, info);
            // Without video, the audio timestamps drive the progress
            if (!core.hasVideo) {
                core.lastAudioTimeUs = info.presentationTimeUs;
                core.updateProgress();
            }
        }
    }

    @Override
    public void onEncoderStopped(boolean status) {
        Logger.logger.info("ShortVideoTranscoderCore", "audio encode stopped");
        // Each component is null-checked on its own, so a pipeline without a mixer or decoder
        // still releases the rest and reaches checkFinished.
        if (core.audioDecoder != null) {
            core.audioDecoder.release();
        }
        if (core.audioEncoder != null) {
            core.audioEncoder.release();
        }
        if (core.audioMixer != null) {
            core.audioMixer.release();
        }
        core.checkFinished();
    }
}
