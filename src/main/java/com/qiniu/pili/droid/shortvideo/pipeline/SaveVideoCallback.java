/*
 * Logs each save outcome and progress value of the transcoder under the transcoder's tag and does
 * nothing else. It holds the transcoder reference, but none of its callbacks use it.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import com.qiniu.pili.droid.shortvideo.SaveVideoListener;
import com.qiniu.pili.droid.shortvideo.util.Logger;

class SaveVideoCallback implements SaveVideoListener {
    private final ShortVideoTranscoderCore transcoderCore;

    SaveVideoCallback(ShortVideoTranscoderCore transcoderCore) {
        this.transcoderCore = transcoderCore;
    }

    @Override
    public void onSaveSuccess(final String filepath) {
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "onSaveVideoSuccess: " + filepath);
    }

    @Override
    public void onSaveFailed(final int error) {
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "onSaveVideoFailed: " + error);
    }

    @Override
    public void onSaveCanceled() {
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "onSaveVideoCanceled");
    }

    @Override
    public void onSaveProgress(final float progress) {
        // Progress is logged as passed in, with no scaling or rounding.
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "onProgressUpdate: " + progress);
    }
}
