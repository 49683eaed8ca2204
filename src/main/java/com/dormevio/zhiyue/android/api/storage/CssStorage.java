/*
 * Saves a stylesheet to the fixed file "cutt_new.css" and hands back that file for later use.
 */
package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class CssStorage extends FileStorage {

    public CssStorage(StorageContext source) {
        super(source);
    }

    public void saveCss(String content) throws IOException {
        if (!StringUtils.isBlank(content)) {
            this.writeFile(content, "cutt_new.css");
        }

    }

    public File loadCss() {
        // Returns the file handle from getFile rather than its text; no read happens here.
        File file = this.getFile("cutt_new.css");
        return file;
    }
}
