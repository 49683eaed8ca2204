package com.qiniu.pili.droid.shortvideo.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Opening media files and finding their tracks.
 */
public final class MediaFormats {

    private MediaFormats() {
    }

    /**
     * An extractor over the file, or null when it cannot be read.
     */
    public static MediaExtractor createExtractor(String path) {
        // Returns null instead of throwing, so callers must check for null before use.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            return extractor;
        } catch (IOException e) {
            Logger.logger.error("MediaFormats", "cannot open " + path + ": " + e);
            // The extractor is released on failure, since no one else holds it.
            extractor.release();
            return null;
        }
    }

    /**
     * Same contract as createExtractor: null when the descriptor cannot be read.
     */
    public static MediaExtractor createExtractorFromDescriptor(FileDescriptor descriptor) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(descriptor);
            return extractor;
        } catch (IOException e) {
            Logger.logger.error("MediaFormats", "cannot open descriptor: " + e);
            extractor.release();
            return null;
        }
    }

    /**
     * The index of the first track whose mime type starts with the prefix ("video/", "audio/"),
     * or -1.
     */
    public static int findTrack(MediaExtractor extractor, String mimePrefix) {
        // Returns the first match in track order, so with two audio tracks the later one is never
        // found.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // A track without a mime type is skipped, not an error.
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the first audio track and returns its format; null when there is none.
     */
    public static MediaFormat findAudioFormat(MediaExtractor extractor) {
        // Accepts a null extractor, so a failed createExtractor can be passed straight in.
        if (extractor == null) {
            return null;
        }
        int track = findTrack(extractor, "audio/");
        if (track < 0) {
            return null;
        }
        // The extractor only reads samples from selected tracks, so this selection is a side
        // effect the caller relies on.
        extractor.selectTrack(track);
        return extractor.getTrackFormat(track);
    }
}
