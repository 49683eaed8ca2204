package com.qiniu.pili.droid.shortvideo.codec;

import android.media.MediaFormat;
import android.view.Surface;

/**
 * The video encoder for devices without persistent input surfaces (before Android 6): it
 * always encodes from an input surface of its own, onto which it draws the render thread's
 * frames through a context shared with the render thread's.
 */
public class EglSurfaceEncoder extends SurfaceEncoder {

    /**
     * The output format of a decoder, once it knows it.
     */
    public interface DecoderFormatListener {
        void onFormatChanged(MediaFormat format);
    }

    public EglSurfaceEncoder(MediaFormat videoConfig, EncoderConfig encoderConfig) {
        super(videoConfig, encoderConfig);
    }

    @Override
    boolean open(int width, int height, Surface persistentSurface) {
        // Drops any persistent surface, so open always creates the codec's own input surface,
        // which start then draws on through the shared context.
        return super.open(width, height, null);
    }
}
