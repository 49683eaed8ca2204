/*
 * Lays out a cache on disk, with files in several directories plus one database record, and
 * measures its size. It then runs CacheClearTask with that size and checks which files are removed
 * and which are kept. The write helper makes text files of a given length. The AsyncTask executor
 * is swapped for direct execution, so the task's background step runs on the calling thread.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.dao.UserInfoDao;
import com.dormevio.zhiyue.android.db.entity.UserInfoRecord;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.utils.CacheClearTask;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Job 10: clearing the cache (CacheClearTask) and the cache size it shows (SystemManagers).
 */
@RunWith(RobolectricTestRunner.class)
public class CacheClearJobTest {

    static File write(File dir, String name, int bytes) throws Exception {
        File file = new File(dir, name);
        // new char[bytes] holds that many NUL characters, and replacing them yields that many x
        // characters; for example, 3 gives xxx.
        FileUtils.writeText(new String(new char[bytes]).replace('\0', 'x'), file);
        return file;
    }

    @Test
    public void clearsCachedFilesButKeepsLogsAndTheClipList() throws Exception {
        // Makes execute run the background work inline rather than on a worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        SystemManagers systemManagers = app.getSystemManagers();
        File base = systemManagers.getBaseDirectory();
        File posts = write(new File(base, "userposts"), "1_user-posts", 3000);
        File loose = write(base, "feeds_new", 1000);
        File log = write(new File(base, "log"), "CuttLog-2024-01-01.txt", 500);
        File clipList = write(new File(base, "appclips"), "list", 200);
        // The primary directory holds data that must be kept, so score_rules has to survive the
        // clear.
        File saved = write(systemManagers.getPrimaryDir(), "score_rules", 100);
        // Sits beside the clip list but, unlike it, is removed.
        File oldClips = write(new File(base, "appclips"), "old", 200);
        File video = write(new File(systemManagers.getCacheDirectory(app, true), "video-cache"), "v1.mp4", 800);
        UserInfoDao dao = new UserInfoDao(app);
        dao.save(new UserInfoRecord("{}", "me", "1"));
        // Measured before the clear and passed to the task, so the size check at the end compares
        // against it.
        long before = systemManagers.getCacheSize();
        final List<Boolean> results = new ArrayList<Boolean>();

        new CacheClearTask(new CacheClearTask.CacheClearListener() {
            public void onPreExecute() {
            }

            public void onResult(boolean result) {
                results.add(result);
            }
        }, before).execute();
        TestBackend.finish();

        // The listener received exactly one result, and it was true.
        assertEquals("[true]", results.toString());
        assertFalse(posts.exists());
        assertFalse(loose.exists());
        assertFalse(oldClips.exists());
        assertFalse(video.exists());
        assertTrue(log.exists());
        assertTrue(clipList.exists());
        assertTrue(saved.exists());
        // Stored user info records are cleared along with the files.
        assertNull(dao.findByTag("me"));
        assertTrue(systemManagers.getCacheSize() < before);
    }
}
