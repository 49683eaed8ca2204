/*
 * Caches private message text per pair of user id and chat id; blank content is not written.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class PrivateMessageStorage extends FileStorage {

    public PrivateMessageStorage(StorageContext source) {
        super(source);
    }

    public void saveMessage(String userId, String chatId, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.getFileName(userId, chatId));
        }
    }

    public String loadMessage(String userId, String chatId) throws IOException {
        return this.readFile(this.getFileName(userId, chatId));
    }

    private String getFileName(String ownerId, String userId) {
        // Called with the user id first and the chat id second, so user "1" and chat "2" give
        // "1_msg__2".
        return ownerId + "_msg__" + userId;
    }
}
