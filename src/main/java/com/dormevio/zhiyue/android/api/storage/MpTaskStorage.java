package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.IOException;

public class MpTaskStorage extends FileStorage {

    public MpTaskStorage(StorageContext source) {
        super(source);
    }

    public void saveMpTask(String param1, String param2) throws IOException {
        if (!StringUtils.isBlank(param2)) {
            this.writeFile(param2, "mptask_" + param1);
        }

    }

    public String loadMpTask(String param) throws IOException {
        return this.readFile("mptask_" + param);
    }

    public void saveMpList(String param1, String param2, String param3) throws IOException {
        if (!StringUtils.isBlank(param2)) {
            this.writeFile(param2, this.getFileName(param1, param3));
        }

    }

    public String loadMpList(String param1, String param2) throws IOException {
        return this.readFile(this.getFileName(param1, param2));
    }

    /**
     * A blank owner or "0" drops the owner prefix. Example: ("0","a") gives "mplist_a", and
     * ("9",null) gives "9_mplist".
     */
    private String getFileName(String param1, String param2) {
        if (!StringUtils.isBlank(param1) && !StringUtils.equals(param1, "0")) {
            return StringUtils.isBlank(param2) ? param1 + "_mplist" : param1 + "_mplist_" + param2;
        } else {
            return StringUtils.isBlank(param2) ? "mplist" : "mplist_" + param2;
        }
    }
}
