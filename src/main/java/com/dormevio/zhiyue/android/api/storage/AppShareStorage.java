/*
 * Stores and reads the share text in the one fixed file "app_share_app" under the storage root.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppShareStorage extends FileStorage {

    public AppShareStorage(StorageContext source) {
        super(source);
    }

    public void saveAppShare(String content) throws IOException {
        // Blank content is skipped and the earlier file is kept.
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "app_share_app");
        }
    }

    public String read() throws IOException {
        return this.readFile("app_share_app");
    }
}
