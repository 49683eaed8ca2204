package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * Fits an image's size to a width, keeping its proportions.
 */
public class BitmapSizer {

    public static class ScaledSize {
        public int targetWidth;
        public int targetHeight;
    }

    /**
     * The size of a width x height image scaled to targetWidth; an image without a size takes the
     * target width only.
     */
    public static ScaledSize computeSize(int width, int height, int targetWidth) {
        ScaledSize size = new ScaledSize();
        size.targetWidth = targetWidth;
        // The long keeps height * targetWidth from overflowing. 400x300 at 800 gives 600, and
        // width 0 gives height 0.
        size.targetHeight = width > 0 ? (int) ((long) height * targetWidth / width) : 0;
        return size;
    }
}
