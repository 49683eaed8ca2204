/*
 * Maps decoder error codes onto the transcoder's reaction. One code flags an unsupported
 * multi-codec setup and shuts the job down. Another is reported with the second notifyError
 * argument false, and every other code is reported with it true.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import com.qiniu.pili.droid.shortvideo.decode.MediaDecoder;
import com.qiniu.pili.droid.shortvideo.util.Logger;

class CodecErrorListener implements MediaDecoder.DecodeErrorListener {
    private final ShortVideoTranscoderCore transcoderCore;

    CodecErrorListener(ShortVideoTranscoderCore transcoderCore) {
        this.transcoderCore = transcoderCore;
    }

    @Override
    public void onCodecError(int error) {
        switch (error) {
            case 16:
                Logger.TRANSCODER.warn("ShortVideoTranscoderCore", "not support multiple media codec!");
                // This branch sets the flag and then cancels and stops encoding, rather than
                // reporting through notifyError.
                transcoderCore.multipleCodecUnsupported = true;
                transcoderCore.cancel();
                transcoderCore.stopEncoding();
                break;
            case 20:
                Logger.TRANSCODER.warn("ShortVideoTranscoderCore", "decode exception!");
                transcoderCore.notifyError(error, false);
                break;
            default:
                transcoderCore.notifyError(error, true);
                break;
        }
    }
}
