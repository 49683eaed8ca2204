/*
 * Paces decoded video frames for the transcoder. Each non-eos frame waits on frameLock until the
 * previous one is marked processed, then claims the slot by clearing frameProcessed. The eos frame
 * stops the video encoder instead. When reversing, it reports progress and aborts on low memory,
 * and any cancellation leads to stopEncoding.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import com.qiniu.pili.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

class VideoFrameListener implements MediaDecoder.DecodeFrameListener {
    private final ShortVideoTranscoderCore transcoderCore;

    VideoFrameListener(ShortVideoTranscoderCore transcoderCore) {
        this.transcoderCore = transcoderCore;
    }

    @Override
    public void onFrameAvailable(ByteBuffer byteBuffer, int pos, long timeUs, long duration, boolean eos) {
        if (eos) {
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "received eos frame, mark video encoder to stop.");
            transcoderCore.videoEncoder.stop();
        } else {
            transcoderCore.extractedVideoFrameCount++;
            Logger.TRANSCODER.debug("ShortVideoTranscoderCore", "extracted video frame count: " + transcoderCore.extractedVideoFrameCount + " timestampUs " + timeUs);

            // wait until the previous frame has been processed
            synchronized (transcoderCore.frameLock) {
                // The loop guards against waking while frameProcessed is still false. Another
                // thread must set it true and notify frameLock, or this call blocks.
                while (!transcoderCore.frameProcessed) {
                    try {
                        transcoderCore.frameLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                transcoderCore.frameProcessed = false;
            }

            if (transcoderCore.reverse) {
                // Progress is timestamp over duration. For example, timeUs 2,000,000 with
                // durationUs 8,000,000 gives 0.25.
                float count = 1.0f * timeUs / transcoderCore.durationUs;
                transcoderCore.saveListener.onSaveProgress(count);
            }
        }

        // This check and the cancel check below also run for the eos frame.
        if (transcoderCore.reverse && transcoderCore.isLowMemory()) {
            Logger.TRANSCODER.error("ShortVideoTranscoderCore", "low memory to reverse, process has been canceled !");
            transcoderCore.saveListener.onSaveFailed(15);
            transcoderCore.cancel();
        }

        if (transcoderCore.canceled) {
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "received cancel, mark video encoder to stop.");
            transcoderCore.stopEncoding();
        }
    }
}
