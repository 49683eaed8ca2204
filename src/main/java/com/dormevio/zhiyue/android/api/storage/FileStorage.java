package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileStorage extends BaseStorage {

    public FileStorage(StorageContext source) {
        super(source);
    }

    public String readFile(String param) throws IOException {
        return FileUtils.readText(this.resolveFile(param));
    }

    /**
     * The second argument is the file name under the root directory and the first is the text; the
     * absolute path written to is returned.
     */
    public String writeFile(String param1, String param2) throws IOException {
        File param = new File(this.getStorageContext().getRootDir(), param2);
        FileUtils.writeText(param1, param);
        return param.getAbsolutePath();
    }
}
