/*
 * Caches chat messages as text files keyed by user id and an optional tag; blank content is never
 * written.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class ChatMessageStorage extends FileStorage {

    public ChatMessageStorage(StorageContext source) {
        super(source);
    }

    public void saveChatMessage(String userId, String content, String tag) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.getFileName(userId, tag));
        }
    }

    public String loadChatMessage(String userId, String tag) throws IOException {
        return this.readFile(this.getFileName(userId, tag));
    }

    private String getFileName(String userId, String tag) {
        // User "5" with tag "a" gives "message_5_a"; a blank tag drops the suffix, giving
        // "message_5".
        return StringUtils.isBlank(tag) ? "message_" + userId : "message_" + userId + "_" + tag;
    }
}
