/*
 * Gives AppPortalItemsStorage its root directory, "app_portal_items_new" under the SystemManagers
 * base directory, and creates it with any missing parents whenever it is absent.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider;

import java.io.File;

class AppPortalItemsDirProvider implements RootDirProvider {
    final AppPortalItemsCache owner;
    final SystemManagers managers;

    AppPortalItemsDirProvider(AppPortalItemsCache owner2, SystemManagers managers2) {
        this.owner = owner2;
        this.managers = managers2;
    }

    @Override // com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider
    public File getRootDir() {
        // Recomputed on each call from the current base directory.
        File dir = new File(this.managers.getBaseDirectory(), "app_portal_items_new");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
