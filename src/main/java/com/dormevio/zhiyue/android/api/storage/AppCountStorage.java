/*
 * Keeps one text file per user under the storage root for the app count, and reads it back by the
 * same name.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppCountStorage extends FileStorage {

    public AppCountStorage(StorageContext source) {
        super(source);
    }

    public void saveAppCount(String userId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            // User id "42" gives "42_appCount"; blank content is skipped and the old file stays.
            this.writeFile(content, userId + "_appCount");
        }
    }

    public String loadAppCount(String userId) throws IOException {
        return this.readFile(userId + "_appCount");
    }
}
