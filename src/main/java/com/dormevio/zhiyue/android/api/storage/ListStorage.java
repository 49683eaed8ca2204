package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ListStorage extends FileStorage {

    public ListStorage(StorageContext source) {
        super(source);
    }

    /**
     * A blank list is never written, so a previously saved list stays in place.
     */
    public void saveList(String param) throws IOException {
        if (!StringUtils.isBlank(param)) {
            this.writeFile(param, "list");
        }

    }

    public String loadList() throws IOException {
        return this.readFile("list");
    }

    /**
     * Nothing is written when either the content or the tag is blank.
     */
    public void saveCustomList(String userId, String param, String tag, String stateId, String stateNumber) throws IOException {
        if (!StringUtils.isBlank(param) && !StringUtils.isBlank(tag)) {
            this.writeFile(param, this.buildFileKey(userId, tag, stateId, stateNumber));
        }
    }

    /**
     * A blank tag removes nothing.
     */
    public void removeStoredClip(String userId, String tag, String stateId, String stateNumber) throws IOException {
        if (!StringUtils.isBlank(tag)) {
            this.removeFile(this.buildFileKey(userId, tag, stateId, stateNumber));
        }
    }

    public String loadCustomList(String userId, String tag, String stateId, String stateNumber) throws IOException {
        return this.readFile(this.buildFileKey(userId, tag, stateId, stateNumber));
    }

    /**
     * Blank parts are skipped, but the underscore before the tag always stays. Example: user "7",
     * tag "news", no state gives "7_news"; no user gives "_news".
     */
    private String buildFileKey(String userId, String tag, String stateId, String stateNumber) {
        String param = "";
        if (StringUtils.isNotBlank(userId)) {
            param = param + userId;
        }

        param = param + "_" + tag;
        if (StringUtils.isNotBlank(stateId)) {
            param = param + "_" + stateId;
        }

        if (StringUtils.isNotBlank(stateNumber)) {
            param = param + "_" + stateNumber;
        }

        return param;
    }
}
