/*
 * Feeds the output of a multi-source audio mixer into the transcoder's audio encoder, and stops
 * that encoder when mixing either finishes or fails, so the encoder reaches end of input in both
 * cases.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import com.qiniu.pili.droid.shortvideo.process.audio.MultiAudioMixer;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

class AudioMixListener implements MultiAudioMixer.MixerListener {
    private final ShortVideoTranscoderCore transcoderCore;

    AudioMixListener(ShortVideoTranscoderCore transcoderCore) {
        this.transcoderCore = transcoderCore;
    }

    @Override
    public void onMixError(int errorCode) {
        Logger.AUDIO_MIXER.logWarning("multi audio mix failed error : " + errorCode);
        transcoderCore.audioEncoder.stop();
    }

    @Override
    public void onMixedData(byte[] data, long timestampUs) {
        // Each mixed chunk is wrapped whole, so the size passed on is the full array length.
        transcoderCore.audioEncoder.inputFrame(ByteBuffer.wrap(data), data.length, timestampUs);
    }

    @Override
    public void onMixFinished() {
        transcoderCore.audioEncoder.stop();
    }
}
