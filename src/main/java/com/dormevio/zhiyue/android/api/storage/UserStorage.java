package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

/**
 * The signed-in user's own record and the users' contacts, as the backend sent them; a file that
 * cannot be read or written counts as none.
 */
public class UserStorage extends FileStorage {

    public UserStorage(StorageContext source) {
        super(source);
    }

    public void saveUserMe(String text) {
        save(text, "user-me");
    }

    public String loadUserMe() {
        return load("user-me");
    }

    public void saveContact(String text, String userId) {
        // One file per user id, such as 42_contact. The own record is a single user-me file for
        // whoever is signed in.
        save(text, userId + "_contact");
    }

    public String loadContact(String userId) {
        return load(userId + "_contact");
    }

    private void save(String text, String name) {
        // Blank text is skipped, so an earlier file stays in place instead of being emptied.
        if (StringUtils.isBlank(text)) {
            return;
        }
        try {
            writeFile(text, name);
        } catch (IOException e) {
            // A failed write is only logged, so callers cannot tell it from a success.
            LogUtils.logError("UserStorage", e);
        }
    }

    private String load(String name) {
        try {
            return readFile(name);
        } catch (IOException e) {
            // Any read failure gives null, the same as having no record.
            return null;
        }
    }
}
