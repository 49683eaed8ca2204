package com.dormevio.zhiyue.android.api.local.storage.core;

import java.io.File;

/**
 * The folder that a file storage reads and writes in.
 */
public interface StorageContext {
    /**
     * ClipCacheProvider and UserCacheProvider create this folder on every call.
     */
    File getRootDir();
}
