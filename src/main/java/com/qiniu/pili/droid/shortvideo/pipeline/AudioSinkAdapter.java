/*
 * Forwards each frame that the speed controller emits to the core's audio sink, passing the
 * buffer, size and timestamp unchanged.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import java.nio.ByteBuffer;

class AudioSinkAdapter implements SpeedController.FrameSink {
    final AudioEncoderCallback owner;

    AudioSinkAdapter(AudioEncoderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(ByteBuffer buffer, int size, long pts) {
        owner.core.audioSink.queueFrame(buffer, size, pts);
    }
}
