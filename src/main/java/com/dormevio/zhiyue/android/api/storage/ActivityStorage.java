package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.api.model.list.ListType;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ActivityStorage extends FileStorage {

    public ActivityStorage(StorageContext source) {
        super(source);
    }

    /**
     * Returns the file name written, or an empty string when the input was blank and nothing was
     * stored.
     */
    public String saveBlockedUser(String content) throws IOException {
        String result;
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            this.writeFile(content, "blocked.user");
            result = "blocked.user";
        }
        return result;
    }

    public String loadBlockedUser() throws IOException {
        return this.readFile("blocked.user");
    }

    public String saveActivity(String content) throws IOException {
        String result;
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            this.writeFile(content, "activity");
            result = "activity";
        }
        return result;
    }

    public String loadActivity() throws IOException {
        return this.readFile("activity");
    }

    /**
     * The content is stored under the key built from the other three. Returns the key used, or an
     * empty string when nothing was written.
     */
    public String saveList(String content, String extra, ListType type, String id) throws IOException {
        String result;
        if (StringUtils.isBlank(content)) {
            result = "";
        } else {
            result = buildListKey(extra, type, id);
            this.writeFile(content, result);
        }
        return result;
    }

    public String loadList(String extra, ListType type, String id) throws IOException {
        return this.readFile(buildListKey(extra, type, id));
    }

    /**
     * A blank id becomes "0", and a non-blank extra is appended after "-". Example: type A, id
     * blank, extra "x" gives "list-A.0-x".
     */
    private static String buildListKey(String extra, ListType type, String id) {
        String idPart = id;
        if (StringUtils.isBlank(id)) {
            idPart = "0";
        }

        if (StringUtils.isNotBlank(extra)) {
            idPart = idPart + "-" + extra;
        }

        return "list-" + type + "." + idPart;
    }
}
