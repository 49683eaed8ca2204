/*
 * Keeps the history text in the single file "history" under the storage root.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class HistoryStorage extends FileStorage {

    public HistoryStorage(StorageContext source) {
        super(source);
    }

    public String saveHistory(String content) throws IOException {
        String result;
        // The returned name is "" when blank content is skipped and "history" after a write,
        // letting callers see whether anything was saved.
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            this.writeFile(content, "history");
            result = "history";
        }

        return result;
    }

    public String loadHistory() throws IOException {
        return this.readFile("history");
    }
}
