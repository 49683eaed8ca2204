/*
 * Gives UserPostsStorage its root directory, "userposts" under the SystemManagers base directory,
 * and creates it with any missing parents whenever it is absent.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider;

import java.io.File;

class UserPostsDirProvider implements RootDirProvider {
    final UserPostsCache owner;
    final SystemManagers managers;

    UserPostsDirProvider(UserPostsCache posts, SystemManagers managers2) {
        this.owner = posts;
        this.managers = managers2;
    }

    @Override // com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider
    public File getRootDir() {
        // Resolved afresh on each call from whatever getBaseDirectory currently returns.
        File dir = new File(this.managers.getBaseDirectory(), "userposts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
