package com.dormevio.zhiyue.android.api.core.storage.dir;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;

/**
 * The api/cache name of a StorageContext: a folder for a cache's files.
 */
public interface RootDirProvider extends StorageContext {
}
