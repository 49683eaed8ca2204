/*
 * Caches task text in files "mptask_" plus a key, and list text per owner with an optional suffix;
 * blank content is never written.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class MpTaskStorage extends FileStorage {

    public MpTaskStorage(StorageContext source) {
        super(source);
    }

    public void saveMpTask(String key, String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "mptask_" + key);
        }

    }

    public String loadMpTask(String key) throws IOException {
        return this.readFile("mptask_" + key);
    }

    public void saveMpList(String owner, String content, String suffix) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, this.getFileName(owner, suffix));
        }

    }

    public String loadMpList(String owner, String suffix) throws IOException {
        return this.readFile(this.getFileName(owner, suffix));
    }

    private String getFileName(String owner, String suffix) {
        // A blank owner and owner "0" share the unowned name: owner "9" with suffix "s" gives
        // "9_mplist_s", owner "0" with no suffix gives "mplist", and owner "0" with suffix "s"
        // gives "mplist_s".
        if (!StringUtils.isBlank(owner) && !StringUtils.equals(owner, "0")) {
            return StringUtils.isBlank(suffix) ? owner + "_mplist" : owner + "_mplist_" + suffix;
        } else {
            return StringUtils.isBlank(suffix) ? "mplist" : "mplist_" + suffix;
        }
    }
}
