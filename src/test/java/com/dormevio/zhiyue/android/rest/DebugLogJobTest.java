/*
 * Checks the crash log path end to end. The test puts a marker file on mounted external storage
 * and has LogUtils read its flags. It then hands an exception straight to the default uncaught
 * handler, packs the log, and reads the plain day log beside the packed file to find the stack
 * trace. tearDown turns saving off again, so later tests in the same process start with it
 * disabled.
 */
package com.dormevio.zhiyue.android.rest;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dormevio.zhiyue.android.utils.LogUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 47: with the save marker on the external storage, an uncaught exception lands in the day's
 * log file with its stack trace, which gzipLogFile packs for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogJobTest {

    @After
    public void tearDown() {
        LogUtils.setSaveLogEnabled(false);
    }

    @Test
    public void crashIsSavedToTheLogAndPacked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File marker = new File(Environment.getExternalStorageDirectory(), "Y3V0dC1zYXZlLWxvZw==");
        marker.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so this assertion also fails
        // on a marker left over from an earlier run.
        assertTrue(marker.createNewFile());
        // Called only after the marker exists, so the flags it reads take the marker into account.
        LogUtils.checkLogFlags();

        // Calls the installed default handler directly instead of throwing. The test thread keeps
        // running, and the trace's top frame is this test method, which the final assertion relies
        // on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        String packed = LogUtils.gzipLogFile();
        assertTrue(new File(packed).getName().startsWith("GZip_CuttLog-"));
        // The plain logs are looked up by name prefix in the same directory as the packed file.
        File[] logs = new File(packed).getParentFile().listFiles((dir, name) -> name.startsWith("CuttLog-"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // The expected text joins the line naming the thread, the exception's toString and the
        // first stack frame, whose method is this test.
        assertTrue(text.contains("uncaught in " + Thread.currentThread().getName()
                + "\njava.lang.IllegalStateException: boom\n\tat " + getClass().getName() + ".crashIsSavedToTheLogAndPacked("));
    }
}
