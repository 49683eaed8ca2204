/*
 * Runs RecorderCore under Robolectric with shadow encoders that copy input to output unchanged,
 * recording sections into files in the cache directory and checking the listener's events. The
 * listener logs events into a list that is safe to use across threads, because the recorder calls
 * it from its own threads. It counts ended down on either a finished section or an error, so each
 * test can wait on one latch. Before ending a section, the tests wait for firstSampleUs to become
 * non-negative, that is, for the first sample to arrive.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.gl.render.SurfaceDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The pipeline's record job, as far as Robolectric runs it: the microphone (Robolectric's
 * AudioRecord, silence) is encoded into the section's audio track; the camera's frames go to the
 * drawer on the video encoder's input surface, which Robolectric's codecs do not read, so the
 * video track stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {

    /**
     * The recorder's threads append to this list while the test thread reads it, hence the
     * copy-on-write list.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Counted down once, by onSectionIncreased or by onError, so an await on it ends on success or
     * on failure.
     */
    CountDownLatch ended = new CountDownLatch(1);
    final PLRecordStateListener listener = new PLRecordStateListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onError(int code) {
            events.add("error " + code);
            ended.countDown();
        }

        @Override
        public void onDurationTooShort() {
        }

        @Override
        public void onRecordStarted() {
            events.add("started");
        }

        @Override
        public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {
        }

        @Override
        public void onRecordStopped() {
            events.add("stopped");
        }

        @Override
        public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
            events.add("section " + sectionCount);
            ended.countDown();
        }

        @Override
        public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        }

        @Override
        public void onRecordCompleted() {
        }
    };
    Context context;
    PLCameraSetting camera;

    @Before
    public void setUp() {
        // Clearing first leaves only the two copy encoders registered, each with 4096-byte buffers
        // and a function that puts the input bytes into the output.
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        context = RuntimeEnvironment.getApplication();
        // The front camera is chosen so that the recorder picks the mirrored render option.
        camera = new PLCameraSetting().setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
    }

    @Test
    public void sectionRecordsTheMicrophoneIntoItsFile() throws Exception {
        RecorderCore recorder = new RecorderCore(camera, new PLVideoEncodeSetting(context), listener);
        File section = new File(context.getCacheDir(), "section-1.mp4");

        assertTrue(recorder.beginSection(section.getPath()));
        // A second beginSection while a section is open returns false.
        assertFalse("one section at a time", recorder.beginSection(section.getPath()));
        assertEquals(SurfaceDrawer.RENDER_MIRROR, recorder.renderOption);
        // One camera frame is fed to the recorder with a timestamp taken now.
        recorder.onCameraFrame(1, null, System.nanoTime());
        // Polls every 50 ms for up to 5 s until the first encoded sample has arrived.
        for (int waited = 0; recorder.firstSampleUs < 0 && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        recorder.endSection();

        // The events come in order: started, stopped, then section 1 once the file is finished.
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals("started", events.get(0));
        assertEquals("stopped", events.get(1));
        assertEquals("section 1", events.get(2));
        assertTrue(section.length() > 0);
        assertFalse(recorder.recording);
    }

    @Test
    public void nextSectionWaitsUntilTheEndedOneIsFinished() throws Exception {
        RecorderCore recorder = new RecorderCore(camera, new PLVideoEncodeSetting(context), listener);
        File first = new File(context.getCacheDir(), "section-1.mp4");
        File second = new File(context.getCacheDir(), "section-2.mp4");

        assertTrue(recorder.beginSection(first.getPath()));
        for (int waited = 0; recorder.firstSampleUs < 0 && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        synchronized (recorder) { // the encoders cannot finish the file in between
            recorder.endSection();
            // While the ended section is still being finished, beginSection refuses the next one.
            assertFalse("the first section is still being finished", recorder.beginSection(second.getPath()));
        }

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals("section 1", events.get(events.size() - 1));
        assertTrue(first.length() > 0);
        // After the section-1 event the recorder accepts the next section.
        assertTrue(recorder.beginSection(second.getPath()));
        recorder.endSection();
    }

    @Test
    public void sectionThatCannotBeWrittenFails() {
        RecorderCore recorder = new RecorderCore(camera, new PLVideoEncodeSetting(context), listener);
        // The file sits under a directory that does not exist, so beginSection returns false and
        // reports ERROR_MUXER through onError.
        assertFalse(recorder.beginSection(new File(context.getCacheDir(), "missing/section.mp4").getPath()));
        assertEquals("error " + RecorderCore.ERROR_MUXER, events.get(0));
        recorder.endSection();
        // endSection after a failed begin adds no further event.
        assertEquals(1, events.size());
    }
}
