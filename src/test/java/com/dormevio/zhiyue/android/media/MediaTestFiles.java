package com.dormevio.zhiyue.android.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files that the media tests pick, play or upload.
 */
final class MediaTestFiles {

    private MediaTestFiles() {
    }

    /**
     * A small JPEG photo of one colour.
     */
    static File photo(File dir, String name) throws IOException {
        // Creates the whole directory chain, so callers can pass a fresh subfolder of the cache
        // dir.
        dir.mkdirs();
        File file = new File(dir, name);
        // The photo is 40x30, not square, so a crop to a square is detectable.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The stream is closed even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
