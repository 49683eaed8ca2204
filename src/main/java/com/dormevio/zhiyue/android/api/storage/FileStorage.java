package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileStorage extends BaseStorage {

    public FileStorage(StorageContext source) {
        super(source);
    }

    public String readFile(String fileName) throws IOException {
        return FileUtils.readText(this.resolveFile(fileName));
    }

    /**
     * Writes the text to the file of that name under the root directory; the absolute path
     * written to is returned.
     */
    public String writeFile(String text, String fileName) throws IOException {
        File file = new File(this.getStorageContext().getRootDir(), fileName);
        FileUtils.writeText(text, file);
        return file.getAbsolutePath();
    }
}
