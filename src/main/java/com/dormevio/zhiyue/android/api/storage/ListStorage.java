/*
 * Caches list text under the storage root: one fixed file "list", and custom lists whose file name
 * is built from user id, tag and two optional state parts. The save, load and remove calls for
 * custom lists all go through buildFileKey, so the same four arguments always reach the same file.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ListStorage extends FileStorage {

    public ListStorage(StorageContext source) {
        super(source);
    }

    public void saveList(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "list");
        }

    }

    public String loadList() throws IOException {
        return this.readFile("list");
    }

    public void saveCustomList(String userId, String content, String tag, String stateId, String stateNumber) throws IOException {
        // A blank tag skips the write, as does blank content.
        if (!StringUtils.isBlank(content) && !StringUtils.isBlank(tag)) {
            this.writeFile(content, this.buildFileKey(userId, tag, stateId, stateNumber));
        }
    }

    public void removeStoredClip(String userId, String tag, String stateId, String stateNumber) throws IOException {
        if (!StringUtils.isBlank(tag)) {
            this.removeFile(this.buildFileKey(userId, tag, stateId, stateNumber));
        }
    }

    public String loadCustomList(String userId, String tag, String stateId, String stateNumber) throws IOException {
        return this.readFile(this.buildFileKey(userId, tag, stateId, stateNumber));
    }

    private String buildFileKey(String userId, String tag, String stateId, String stateNumber) {
        // Blank parts are dropped except the tag; user "u", tag "t", no state id and state number
        // "2" give "u_t_2", and a blank user gives "_t".
        String key = "";
        if (StringUtils.isNotBlank(userId)) {
            key = key + userId;
        }

        key = key + "_" + tag;
        if (StringUtils.isNotBlank(stateId)) {
            key = key + "_" + stateId;
        }

        if (StringUtils.isNotBlank(stateNumber)) {
            key = key + "_" + stateNumber;
        }

        return key;
    }
}
