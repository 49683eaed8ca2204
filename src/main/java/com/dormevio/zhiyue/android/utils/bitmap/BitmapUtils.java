package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, rotating and cropping of picked images, and a transformed copy of a bitmap.
 */
public class BitmapUtils {

    /**
     * The stream's image, or null when it holds none.
     */
    public static Bitmap decodeStream(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * Bitmap.createBitmap, or null when there is no memory for the copy.
     */
    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
        try {
            return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The image of the file, sampled down by a power of two while it stays at least the width
     * and height asked for; null when the file is no image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeScaled(path, reqWidth, reqHeight);
    }

    /**
     * Decodes the file at no less than the given size, halving it while it stays at least that
     * large; null when the file is not an image.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, with no pixels decoded.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // A missing or undecodable file leaves no size, so the method gives null before the second
        // pass.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while the halved image still covers both sides. 4000x3000 asked
        // at 1000x700 gives 4, which decodes at 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // Fresh options, so the second pass decodes pixels rather than only the bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            // decodeStream gives null for a file that holds no image.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing was written
                }
            }
        }
    }

    /**
     * The bitmap turned clockwise by the degrees; the same bitmap when there is nothing to turn,
     * null when the turned copy cannot be made.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, negative ones too, returns the bitmap itself rather than a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            // The filter smooths the turned pixels; the source bitmap is not recycled here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The centre square of the bitmap (an avatar or cover); the same bitmap when it is square,
     * null when it cannot be made.
     */
    public static Bitmap transform(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (side == bitmap.getWidth() && side == bitmap.getHeight()) {
            return bitmap;
        }
        try {
            // Crops equally from both ends of the long side: 300x200 gives 200x200 taken from x
            // 50.
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
