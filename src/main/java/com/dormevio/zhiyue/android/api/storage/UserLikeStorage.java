/*
 * Caches like data per user as text, in "user-like" when the user id is blank and otherwise in the
 * id plus "_user-like".
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class UserLikeStorage extends FileStorage {

    public UserLikeStorage(StorageContext source) {
        super(source);
    }

    public String loadUserLike(String userId) throws IOException {
        // Uses the same naming as saveUserLike, so user "3" reads "3_user-like".
        return this.readFile(StringUtils.isBlank(userId) ? "user-like" : userId + "_user-like");
    }

    /**
     * Blank content is not written.
     */
    public void saveUserLike(String userId, String content) throws IOException {
        if (StringUtils.isNotBlank(content)) {
            this.writeFile(content, StringUtils.isBlank(userId) ? "user-like" : userId + "_user-like");
        }

    }
}
