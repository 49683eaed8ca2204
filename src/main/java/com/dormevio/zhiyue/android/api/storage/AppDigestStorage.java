/*
 * Stores and reads the app digest as text in a single fixed file, "app_digest", under the storage
 * root.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppDigestStorage extends FileStorage {

    public AppDigestStorage(StorageContext source) {
        super(source);
    }

    public void saveAppDigest(String content) throws IOException {
        // Blank content is skipped, so the previous digest, if any, remains readable.
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "app_digest");
        }
    }

    public String read() throws IOException {
        return this.readFile("app_digest");
    }
}
