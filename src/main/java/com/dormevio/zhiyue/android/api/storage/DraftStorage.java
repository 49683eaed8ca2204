/*
 * Keeps one text draft per DraftType in a file named "draft_" plus the constant's name, so each
 * save of a type replaces the last.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class DraftStorage extends FileStorage {

    public DraftStorage(StorageContext source) {
        super(source);
    }

    public String loadDraft(DraftType type) throws IOException {
        return this.readFile("draft_" + type.name());
    }

    public String saveDraft(String content, DraftType type) throws IOException {
        String result;
        // Returns "" when nothing is written, otherwise the file name used; a null type throws
        // only on this non-blank path.
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            result = "draft_" + type.name();
            this.writeFile(content, result);
        }
        return result;
    }
}
