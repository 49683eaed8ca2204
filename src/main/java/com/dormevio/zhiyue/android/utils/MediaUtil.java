/*
 * Turns a content URI into a local file and its rotation: queryMediaFile copies the provider's
 * stream into the app's cache folder, then reads the copy's EXIF orientation tag and returns both
 * in a MediaFileInfo.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Media that a content provider hands over without a file path.
 */
public class MediaUtil {

    public static class MediaFileInfo {
        final String path;
        final int orientation;

        MediaFileInfo(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }

        public String getPath() {
            return path;
        }

        /**
         * Degrees clockwise, from the file's EXIF data.
         */
        public int getOrientation() {
            return orientation;
        }
    }

    /**
     * Copies the content of the URI into the cache folder; null when the provider gives no
     * content.
     */
    public static MediaFileInfo queryMediaFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        // The name comes from the URI's hash, so asking again for the same URI overwrites the
        // earlier copy instead of adding a file.
        File file = new File(context.getCacheDir(), "media-" + Math.abs(uri.toString().hashCode()));
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed even when the copy throws.
            out.close();
            in.close();
        }
        int orientation;
        // EXIF codes become clockwise degrees: ORIENTATION_ROTATE_90 gives 90. A missing tag reads
        // as ORIENTATION_NORMAL, and that code and every other one, the mirrored ones included,
        // give 0.
        switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;
            default:
                orientation = 0;
        }
        return new MediaFileInfo(file.getPath(), orientation);
    }
}
