/*
 * Stores and reads the new-feeds text in the single file "feeds_new" under the storage root.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class FeedsNewStorage extends FileStorage {

    public FeedsNewStorage(StorageContext source) {
        super(source);
    }

    public String loadFeedsNew() throws IOException {
        return this.readFile("feeds_new");
    }

    public String saveFeedsNew(String content) throws IOException {
        String result;
        // Returns "" when blank content is skipped and "feeds_new" when the file was written, so
        // callers can tell the cases apart.
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            this.writeFile(content, "feeds_new");
            result = "feeds_new";
        }

        return result;
    }
}
