package com.dormevio.zhiyue.android.api.storage;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Files by name under a StorageContext's folder.
 */
public class BaseStorage {

    private final StorageContext storageContext;

    public BaseStorage(StorageContext storageContext) {
        this.storageContext = storageContext;
    }

    public StorageContext getStorageContext() {
        return storageContext;
    }

    /**
     * The file of that name, whether or not it exists.
     */
    public File getFile(String name) {
        // Only builds the path under the root folder; nothing is created or checked.
        return new File(storageContext.getRootDir(), name);
    }

    /**
     * The file of that name; FileNotFoundException when there is none.
     */
    public File resolveFile(String name) throws FileNotFoundException {
        File file = getFile(name);
        // A directory of that name also counts as absent, since isFile is false for it.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file;
    }

    public boolean removeFile(String name) {
        // Returns false when the file was absent or could not be deleted. A directory is deleted
        // only if it is empty.
        return getFile(name).delete();
    }
}
