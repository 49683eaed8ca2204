/*
 * Reacts to the decoded format of the music track. It copies a bit rate from the music's source
 * format when the decoder reports none. If a music path is set, it blocks until the core's source
 * audio format is known and builds an AudioMixer from both formats with the configured volumes.
 * Otherwise it passes the format on to handleAudioFormat.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import android.media.MediaFormat;

import com.qiniu.pili.droid.shortvideo.codec.EglSurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioMixer;
import com.qiniu.pili.droid.shortvideo.util.Logger;

class MusicDecoderListener implements EglSurfaceEncoder.DecoderFormatListener {
    final ShortVideoTranscoderCore core;
    final MediaFormat musicFormat;

    MusicDecoderListener(ShortVideoTranscoderCore core, MediaFormat musicFormat) {
        this.core = core;
        this.musicFormat = musicFormat;
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        // Only a missing bit rate is filled in; a bit rate the decoder already reports is kept.
        if (format != null && !format.containsKey(MediaFormat.KEY_BIT_RATE)
            && musicFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, musicFormat.getInteger(MediaFormat.KEY_BIT_RATE));
        }
        Logger.logger.info("ShortVideoTranscoderCore", "got music audio decoder format: " + format);

        if (core.musicPath != null) {
            // Wait until the source audio format is known before setting up the mixer
            synchronized (core.formatLock) {
                // The loop re-checks sourceFormat after each wake, so a spurious wakeup cannot let
                // the mixer be built without it.
                while (core.sourceFormat == null) {
                    try {
                        core.formatLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop goes back to waiting.
                        e.printStackTrace();
                    }
                }
            }
            core.audioMixer = new AudioMixer();
            // Arguments are the source sample rate and channel count, followed by the music sample
            // rate and channel count.
            core.audioMixer.init(core.sourceFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), core.sourceFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            // Volumes are passed in source-then-music order, matching the init arguments.
            core.audioMixer.setVolume(core.outputConfig.getMixSetting().getSourceVolume(), core.outputConfig.getMixSetting().getMusicVolume());
        } else {
            core.handleAudioFormat(format);
        }
    }
}
