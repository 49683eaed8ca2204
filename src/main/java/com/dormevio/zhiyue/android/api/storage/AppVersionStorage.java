/*
 * Stores and reads the version text in the single file "app_version" under the storage root.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppVersionStorage extends FileStorage {

    public AppVersionStorage(StorageContext source) {
        super(source);
    }

    public void saveAppVersion(String content) throws IOException {
        // Blank content is skipped, leaving the earlier file in place.
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "app_version");
        }
    }

    public String read() throws IOException {
        return this.readFile("app_version");
    }
}
