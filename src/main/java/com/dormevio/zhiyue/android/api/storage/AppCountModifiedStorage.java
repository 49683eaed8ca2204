/*
 * Keeps one text file per user under the storage root for the modified app count, and reads it
 * back by the same name.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppCountModifiedStorage extends FileStorage {

    public AppCountModifiedStorage(StorageContext source) {
        super(source);
    }

    public void saveAppCountModified(String userId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            // User id "42" gives the file "42_appCountModified"; blank content leaves any earlier
            // file as it was.
            this.writeFile(content, userId + "_appCountModified");
        }
    }

    public String loadAppCountModified(String userId) throws IOException {
        return this.readFile(userId + "_appCountModified");
    }
}
