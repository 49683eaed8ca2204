/*
 * Hands a decoder's ready-frame count to the transcoder and wakes one thread waiting on
 * frameReadyLock, setting the count and the flag under that lock so the waiter sees both together.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import com.qiniu.pili.droid.shortvideo.decode.MediaDecoder;

class FrameReadyListener implements MediaDecoder.DecodeReadyListener {
    private final ShortVideoTranscoderCore transcoderCore;

    FrameReadyListener(ShortVideoTranscoderCore transcoderCore) {
        this.transcoderCore = transcoderCore;
    }

    @Override
    public void onFrameReady(int count) {
        synchronized (transcoderCore.frameReadyLock) {
            transcoderCore.readyFrameCount = count;
            transcoderCore.frameReady = true;
            transcoderCore.frameReadyLock.notify();
        }
    }
}
