/*
 * Caches follow data as text files named from an optional user id and an optional type.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class UserFollowStorage extends FileStorage {

    public UserFollowStorage(StorageContext source) {
        super(source);
    }

    public void saveUserFollow(String followId, String type, String content) throws IOException {
        // Unlike the other savers here there is no blank check, so the content is passed to
        // writeFile as given.
        this.writeFile(content, this.getFileName(followId, type));
    }

    public String loadUserFollow(String followId, String type) throws IOException {
        return this.readFile(this.getFileName(followId, type));
    }

    private String getFileName(String userId, String type) {
        // User "7" and type "t" give "user_follow_7_t"; a blank user gives "user_follow_t", and
        // both blank give "user_follow_".
        String fileName = "user_follow_";
        if (StringUtils.isNotBlank(userId)) {
            fileName = fileName + userId;
            fileName = fileName + "_";
        }

        if (StringUtils.isNotBlank(type)) {
            fileName = fileName + type;
        }

        return fileName;
    }
}
