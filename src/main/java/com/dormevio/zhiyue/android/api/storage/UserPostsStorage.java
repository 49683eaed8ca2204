/*
 * Caches post data per user as text, in "user-posts" for a blank user id and otherwise in the id
 * plus "_user-posts".
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class UserPostsStorage extends FileStorage {

    public UserPostsStorage(StorageContext source) {
        super(source);
    }

    public String loadUserPosts(String userId) throws IOException {
        return this.readFile(StringUtils.isBlank(userId) ? "user-posts" : userId + "_user-posts");
    }

    public void saveUserPosts(String userId, String content) throws IOException {
        // Blank content is skipped; user "3" writes "3_user-posts", the same name loadUserPosts
        // reads.
        if (StringUtils.isNotBlank(content)) {
            this.writeFile(content, StringUtils.isBlank(userId) ? "user-posts" : userId + "_user-posts");
        }

    }
}
