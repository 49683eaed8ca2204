/*
 * Stand-in for PLDroid ShortVideo's PLVideoEncodeSetting (a native recording SDK that no registry
 * serves).
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLVideoEncodeSetting {

    public enum VIDEO_ENCODING_SIZE_LEVEL {
        /** 720 x 1280 */
        VIDEO_ENCODING_SIZE_LEVEL_720P_3
    }

    private VIDEO_ENCODING_SIZE_LEVEL encodingSizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_720P_3;
    private int encodingBitrate;
    private int encodingFps = 30;
    private boolean hwCodecEnabled = true;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        encodingSizeLevel = level;
        return this;
    }

    /** Bits per second. */
    /** Width of the encoded video, for its size level. */
    public int getVideoEncodingWidth() {
        // Fixed here; the SDK gives the width of whichever size level is set.
        return 720;
    }

    /** Height of the encoded video, for its size level. */
    public int getVideoEncodingHeight() {
        return 1280;
    }

    public int getEncodingBitrate() {
        return encodingBitrate;
    }

    public int getEncodingFps() {
        return encodingFps;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        encodingBitrate = bitrate;
        return this;
    }

    public PLVideoEncodeSetting setEncodingFps(int fps) {
        encodingFps = fps;
        return this;
    }

    public PLVideoEncodeSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }
}
