/*
 * Checks ShortVideoTranscoderCore end to end against Robolectric's shadow codecs and extractor.
 * setUp clears the static shadow state and registers codecs that pass bytes straight through. clip
 * registers fake tracks under a file path. Each test starts a transcode with a listener and blocks
 * on a latch that the listener releases. It then checks the callbacks and the length and bytes of
 * the output file. Byte counts can be checked exactly because the video track writes nothing.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.qiniu.pili.droid.shortvideo.SaveVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The pipeline's transcode job, as far as Robolectric runs it: its codecs copy their input to
 * their output (so the new file holds the audio as it was decoded, retimed or mixed), and they
 * neither render to nor read from surfaces, so no video frame is drawn and the video track stays
 * empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TranscodeJobTest {

    File dir;
    /**
     * Holds one string per callback, in the order the callbacks arrive. Tests read the first
     * entry, or the last one when an earlier part of the test has already added events.
     */
    final List<String> events = new ArrayList<String>();
    /**
     * This latch releases on the first success, failure or cancel and stays at zero after that, so
     * each test waits on the field latch only once.
     */
    final CountDownLatch done = new CountDownLatch(1);
    final SaveVideoListener listener = new SaveVideoListener() {
        @Override
        public void onSaveSuccess(String filepath) {
            events.add("success " + filepath);
            done.countDown();
        }

        @Override
        public void onSaveFailed(int error) {
            events.add("failed " + error);
            done.countDown();
        }

        @Override
        public void onSaveCanceled() {
            events.add("canceled");
            done.countDown();
        }

        @Override
        public void onSaveProgress(float progress) {
        }
    };

    @Before
    public void setUp() {
        // The shadow registries are static, so codecs and tracks from an earlier test would
        // otherwise carry over into this one.
        ShadowMediaCodec.clearCodecs();
        ShadowMediaExtractor.reset();
        // Input and output buffers are 1024 bytes and the codec body copies input to output
        // unchanged. Audio therefore moves in 1024-byte frames, and the speed tests count those
        // frames.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /**
     * A clip of one video frame and the audio samples, each 16 bit sample the same value.
     */
    File clip(String name, boolean video, int audioBytes, int sample) throws Exception {
        File file = new File(dir, name);
        // The file on disk stays empty. Its tracks exist only in the extractor shadow, keyed by
        // the data source for this path.
        file.createNewFile();
        DataSource source = DataSource.toDataSource(file.getPath());
        if (video) {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
            format.setLong(MediaFormat.KEY_DURATION, 1000000);
            // A single 16-byte sample, which is why exactly one video frame is extracted.
            ShadowMediaExtractor.addTrack(source, format, new byte[16]);
        }
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        audio.setLong(MediaFormat.KEY_DURATION, 1000000);
        byte[] pcm = new byte[audioBytes];
        // Only even offsets are set, so each little-endian 16-bit sample is the low byte sample
        // and a high byte of 0. For example, sample 100 gives the bytes 100, 0.
        for (int i = 0; i < pcm.length; i += 2) {
            pcm[i] = (byte) sample;
        }
        ShadowMediaExtractor.addTrack(source, audio, pcm);
        return file;
    }

    void await() throws InterruptedException {
        // The 20-second bound makes a stalled transcode fail the test instead of hanging it.
        assertTrue("the transcode ends", done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void clipIsTranscodedIntoANewFileWithItsAudio() throws Exception {
        File source = clip("clip.mp4", true, 4096, 100);
        File target = new File(dir, "out.mp4");
        ShortVideoTranscoderCore core = new ShortVideoTranscoderCore(source.getPath(), target.getPath());

        assertTrue(core.transcode(0, 0, 1000000, listener));
        await();

        assertEquals("success " + target.getPath(), events.get(0));
        assertEquals(320, core.width);
        // 4096 audio bytes are copied through and the empty video track adds nothing, so the
        // length equals the source audio.
        assertEquals(4096, target.length());
        // Offset 4094 is the low byte of the last sample, so it holds the sample value unchanged.
        assertEquals(100, Files.readAllBytes(target.toPath())[4094]);
        assertEquals("no frame reaches the render thread here", 0, core.renderedFrameCount);
        assertEquals(1, core.extractedVideoFrameCount);
    }

    @Test
    public void doubleSpeedKeepsEveryOtherAudioFrameAndMusicIsMixedIn() throws Exception {
        File source = clip("fast.mp4", true, 4096, 100);
        File fast = new File(dir, "fast-out.mp4");
        ShortVideoTranscoderCore core = new ShortVideoTranscoderCore(source.getPath(), fast.getPath());
        core.setSpeed(2);
        core.transcode(0, 0, 1000000, listener);
        await();
        // The 4096 bytes form four 1024-byte frames, and keeping every other one leaves two
        // frames, which is 2048 bytes.
        assertEquals(2048, fast.length());

        // The music has a single 1024-byte frame of value 50, shorter than the song's four frames
        // of 100.
        File music = clip("music.m4a", false, 1024, 50);
        File song = clip("song.mp4", true, 4096, 100);
        File mixed = new File(dir, "mixed.mp4");
        CountDownLatch mixedDone = new CountDownLatch(1);
        ShortVideoTranscoderCore mixer = new ShortVideoTranscoderCore(song.getPath(), mixed.getPath());
        // With factors 1 and 0.5, the first sample works out as 100 × 1 + 50 × 0.5 = 125. After
        // the music's one frame ends, only the source's 100 remains.
        mixer.setMusic(new ShortVideoTranscoderCore.MusicFile(music.getPath()), 1f, 0.5f);
        mixer.transcode(0, 0, 1000000, new SaveVideoListener() {
            @Override
            public void onSaveSuccess(String filepath) {
                mixedDone.countDown();
            }

            @Override
            public void onSaveFailed(int error) {
            }

            @Override
            public void onSaveCanceled() {
            }

            @Override
            public void onSaveProgress(float progress) {
            }
        });
        // This transcode reports to its own latch because the field latch belongs to the shared
        // listener.
        assertTrue(mixedDone.await(20, TimeUnit.SECONDS));
        byte[] out = Files.readAllBytes(mixed.toPath());
        assertEquals(4096, out.length);
        assertEquals("source and half the music", 125, out[0]);
        assertEquals("the music ended: the source alone", 100, out[4094]);
    }

    @Test
    public void oneAndAHalfSpeedKeepsTwoOfEveryThreeAudioFrames() throws Exception {
        File source = clip("faster.mp4", true, 4096, 100);
        File faster = new File(dir, "faster-out.mp4");
        ShortVideoTranscoderCore core = new ShortVideoTranscoderCore(source.getPath(), faster.getPath());
        core.setSpeed(1.5);
        core.transcode(0, 0, 1000000, listener);
        await();
        // Of the four 1024-byte frames, frames one and two are kept, frame three is dropped and
        // frame four is kept. That leaves three frames, which is 3072 bytes.
        assertEquals(3072, faster.length());
    }

    @Test
    public void sourceWithoutVideoFailsAndACanceledTranscodeSaysSo() throws Exception {
        File audioOnly = clip("voice.m4a", false, 1024, 1);
        // An audio-only source is rejected when the transcode starts: the call returns false and
        // the failure callback has already run.
        assertFalse(new ShortVideoTranscoderCore(audioOnly.getPath(), new File(dir, "a.mp4").getPath())
                .transcode(0, 0, 1000000, listener));
        assertEquals("failed " + ShortVideoTranscoderCore.ERROR_NO_VIDEO_TRACK, events.get(0));

        File source = clip("c.mp4", true, 4096, 1);
        ShortVideoTranscoderCore core = new ShortVideoTranscoderCore(source.getPath(), new File(dir, "c-out.mp4").getPath());
        CountDownLatch canceled = new CountDownLatch(1);
        core.transcode(0, 0, 1000000, new SaveVideoListener() {
            @Override
            public void onSaveSuccess(String filepath) {
                events.add("success");
            }

            @Override
            public void onSaveFailed(int error) {
                events.add("failed " + error);
            }

            @Override
            public void onSaveCanceled() {
                events.add("canceled");
                canceled.countDown();
            }

            @Override
            public void onSaveProgress(float progress) {
            }
        });
        // Cancel comes straight after the start. Only the last event is checked, because events
        // still holds the failure from the first half of the test.
        core.cancelTranscode();
        assertTrue(canceled.await(20, TimeUnit.SECONDS));
        assertEquals("canceled", events.get(events.size() - 1));
    }
}
