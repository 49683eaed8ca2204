package com.dormevio.zhiyue.android.utils.bitmap;

/**
 * Sizes an image to a width, keeping its proportions.
 */
public class ImageSizer {

    /**
     * The size that an image shows at (width, height) and the size that it is loaded at.
     */
    public static class ImageSize {
        public final int width;
        public final int height;
        public final int loadWidth;
        public final int loadHeight;

        ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
            // The image is loaded at the size it shows at; the two pairs are always equal here.
            this.loadWidth = width;
            this.loadHeight = height;
        }
    }

    /**
     * The image (its width and height) at the target width; an image without a size is square.
     */
    public static ImageSize fitWidth(int width, int height, int targetWidth) {
        // A missing size on either side gives a square of targetWidth.
        if (width <= 0 || height <= 0) {
            return new ImageSize(targetWidth, targetWidth);
        }
        // The long keeps the product from overflowing: 400x300 at 200 gives 200x150.
        return new ImageSize(targetWidth, (int) ((long) targetWidth * height / width));
    }
}
