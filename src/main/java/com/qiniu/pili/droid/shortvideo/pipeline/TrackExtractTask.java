/*
 * Prepares a transcode job: it selects the source video track, records its format and seeks to the
 * start time, then decides which audio goes into the output before preparing the video track.
 * Source audio and a music file each get their own extractor. When both yield a format their
 * frames are mixed, when only one does it is re-encoded alone, and with neither the output is
 * silent. Reversing skips all audio, and the canSkipAudio path prepares without audio and returns
 * early.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.qiniu.pili.droid.shortvideo.util.Logger;
import com.qiniu.pili.droid.shortvideo.util.MediaFormats;

class TrackExtractTask implements Runnable {
    private final ShortVideoTranscoderCore transcoderCore;
    private final int trackIndex;
    /**
     * Width, height and rotation are used here only to pass on to prepareVideoTrack on each exit
     * path.
     */
    private final int videoWidth;
    private final int videoHeight;
    private final int videoRotation;

    TrackExtractTask(ShortVideoTranscoderCore transcoderCore,
                     int trackIndex,
                     int videoWidth,
                     int videoHeight,
                     int rotation) {
        this.transcoderCore = transcoderCore;
        this.trackIndex = trackIndex;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        videoRotation = rotation;
    }

    @Override
    public void run() {
        transcoderCore.videoExtractor.selectTrack(trackIndex);
        transcoderCore.srcVideoFormat = transcoderCore.videoExtractor.getTrackFormat(trackIndex);
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "extracted src video format: " + transcoderCore.srcVideoFormat);

        // SEEK_TO_PREVIOUS_SYNC lands on the sync frame at or before startTimeUs, so decoding may
        // begin somewhat earlier than the start time.
        transcoderCore.videoExtractor.seekTo(transcoderCore.startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        transcoderCore.videoExtractor.seekTo(transcoderCore.startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

        MediaFormat audioFormat = null;
        MediaFormat musicFormat = null;

        // reversing carries no audio
        if (!transcoderCore.reverse) {
            // On this path the early return skips all the audio setup below, and
            // prepareWithoutAudio runs before prepareVideoTrack.
            if (transcoderCore.canSkipAudio()) {
                transcoderCore.prepareWithoutAudio();
                transcoderCore.prepareVideoTrack(videoWidth, videoHeight, videoRotation);
                return;
            } else if (!transcoderCore.srcAudioDisabled) {
                transcoderCore.srcAudioExtractor = MediaFormats.createExtractor(transcoderCore.srcFilePath);
                audioFormat = transcoderCore.srcAudioFormat = MediaFormats.findAudioFormat(transcoderCore.srcAudioExtractor);
                if (audioFormat != null) {
                    Logger.TRANSCODER.info("ShortVideoTranscoderCore", "extracted src audio format: " + audioFormat);
                }
            }

            if (transcoderCore.musicFile != null) {
                // A music file that has a descriptor is read through it, otherwise through its
                // path.
                if (transcoderCore.musicFile.hasFileDescriptor()) {
                    transcoderCore.musicExtractor = MediaFormats.createExtractorFromDescriptor(transcoderCore.musicFile.getFileDescriptor());
                } else {
                    transcoderCore.musicExtractor = MediaFormats.createExtractor(transcoderCore.musicFile.getFilePath());
                }
                musicFormat = transcoderCore.musicFormat = MediaFormats.findAudioFormat(transcoderCore.musicExtractor);
                if (musicFormat != null) {
                    Logger.TRANSCODER.info("ShortVideoTranscoderCore", "extracted music format: " + musicFormat);
                }
            }
        }

        // The order of checks decides the mode. For example, source audio present and music
        // missing gives re-encoding of the source audio, while music alone goes through
        // startMusicExtraction.
        if (audioFormat != null && musicFormat != null) {
            transcoderCore.startAudioExtraction(audioFormat, transcoderCore.new MixAudioFrameListener(), musicFormat);
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "start extracting src audio and music audio frames to mix");
        } else if (audioFormat != null) {
            transcoderCore.startAudioExtraction(audioFormat, transcoderCore.new ReencodeAudioFrameListener(), null);
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "start extracting src audio frames to reencode");
        } else if (musicFormat != null) {
            transcoderCore.startMusicExtraction(musicFormat, transcoderCore.new ReencodeAudioFrameListener());
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "start extracting music audio frames to reencode");
        } else {
            Logger.TRANSCODER.info("ShortVideoTranscoderCore", "dst file will have no audio");
        }

        // Video is prepared after any audio extraction has started, on every path that reaches
        // here, including the silent one.
        transcoderCore.prepareVideoTrack(videoWidth, videoHeight, videoRotation);
        Logger.TRANSCODER.info("ShortVideoTranscoderCore", "transcode -");
    }
}
