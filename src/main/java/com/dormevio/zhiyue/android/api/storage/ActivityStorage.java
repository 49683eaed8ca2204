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
    public String saveBlockedUser(String param) throws IOException {
        String result;
        if (StringUtils.isBlank(param)) {
            result = "";
        } else {
            this.writeFile(param, "blocked.user");
            result = "blocked.user";
        }
        return result;
    }

    public String loadBlockedUser() throws IOException {
        return this.readFile("blocked.user");
    }

    public String saveActivity(String param) throws IOException {
        String result;
        if (StringUtils.isBlank(param)) {
            result = "";
        } else {
            this.writeFile(param, "activity");
            result = "activity";
        }
        return result;
    }

    public String loadActivity() throws IOException {
        return this.readFile("activity");
    }

    /**
     * The first argument is the content, and the key is built from the other three. Returns the
     * key used, or an empty string when nothing was written.
     */
    public String saveList(String param1, String param2, ListType param3, String param4) throws IOException {
        String result;
        if (StringUtils.isBlank(param1)) {
            result = "";
        } else {
            result = buildListKey(param2, param3, param4);
            this.writeFile(param1, result);
        }
        return result;
    }

    public String loadList(String param1, ListType param2, String param3) throws IOException {
        return this.readFile(buildListKey(param1, param2, param3));
    }

    /**
     * A blank third part becomes "0", and a non-blank first part is appended after "-". Example:
     * type A, id blank, extra "x" gives "list-A.0-x".
     */
    private static String buildListKey(String param1, ListType param2, String param3) {
        String param = param3;
        if (StringUtils.isBlank(param3)) {
            param = "0";
        }

        if (StringUtils.isNotBlank(param1)) {
            param = param + "-" + param1;
        }

        return "list-" + param2 + "." + param;
    }
}
