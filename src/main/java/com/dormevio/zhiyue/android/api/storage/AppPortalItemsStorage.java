/*
 * Caches the portal items text in the single file "appPortalItemsNew" under the storage root and
 * reads it back.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class AppPortalItemsStorage extends FileStorage {

    public AppPortalItemsStorage(StorageContext source) {
        super(source);
    }

    public void saveAppPortalItems(String content) throws IOException {
        // Blank content is not written, so blank input never replaces the cached items.
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "appPortalItemsNew");
        }

    }

    public String loadAppPortalItems() throws IOException {
        return this.readFile("appPortalItemsNew");
    }
}
