package com.qiniu.pili.droid.shortvideo.codec;

import com.qiniu.pili.droid.shortvideo.encode.AudioEncoder;

/**
 * Who hears a video encoder: its start, its input surface, its output and its stop.
 */
public class EncoderConfig {

    /**
     * Called both from the starting thread and from the encoder's drain thread.
     */
    final AudioEncoder.AudioEncoderListener listener;

    public EncoderConfig(AudioEncoder.AudioEncoderListener listener) {
        this.listener = listener;
    }
}
