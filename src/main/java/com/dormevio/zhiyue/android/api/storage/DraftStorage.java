package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.model.meta.draft.DraftType;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class DraftStorage extends FileStorage {

    public DraftStorage(StorageContext source) {
        super(source);
    }

    /**
     * One draft file per DraftType, named from the enum constant.
     */
    public String loadDraft(DraftType param) throws IOException {
        return this.readFile("draft_" + param.name());
    }

    /**
     * Returns the file name used, or an empty string when the content is blank.
     */
    public String saveDraft(String param1, DraftType param2) throws IOException {
        String result;
        if (StringUtils.isBlank(param1)) {
            result = "";
        } else {
            result = "draft_" + param2.name();
            this.writeFile(param1, result);
        }
        return result;
    }
}
