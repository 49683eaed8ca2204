/*
 * Caches a clip page's raw backend text in a file named from the user, clip, filter and offset,
 * and reads it back under the same key through FileStorage.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

/**
 * Pages of clips as the backend sent them, one file per user, clip, filter and offset.
 */
public class ClipStorage extends FileStorage {

    public ClipStorage(StorageContext source) {
        super(source);
    }

    public void saveClipPage(String userId, String text, String clipId, String filter, String offset) throws IOException {
        // Blank text is not written, so an earlier page under that key stays as it was.
        if (StringUtils.isNotBlank(text)) {
            writeFile(text, key(userId, clipId, filter, offset));
        }
    }

    public String loadClipPage(String userId, String clipId, String filter, String offset) throws IOException {
        return readFile(key(userId, clipId, filter, offset));
    }

    private static String key(String userId, String clipId, String filter, String offset) {
        // A blank filter or offset becomes 0: user u1, clip c9, no filter and offset 20 give
        // u1_clip-c9-0-20.
        return userId + "_clip-" + clipId + "-" + (StringUtils.isBlank(filter) ? "0" : filter)
                + "-" + (StringUtils.isBlank(offset) ? "0" : offset);
    }
}
