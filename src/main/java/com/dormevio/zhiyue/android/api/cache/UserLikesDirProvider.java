/*
 * Gives UserLikeStorage its root directory, "userlikes" under the SystemManagers base directory,
 * and creates it with any missing parents whenever it is absent.
 */
package com.dormevio.zhiyue.android.api.cache;

import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider;

import java.io.File;

class UserLikesDirProvider implements RootDirProvider {
    final UserLikesCache likes;
    final SystemManagers managers;

    UserLikesDirProvider(UserLikesCache likes2, SystemManagers managers2) {
        this.likes = likes2;
        this.managers = managers2;
    }

    @Override // com.dormevio.zhiyue.android.api.core.storage.dir.RootDirProvider
    public File getRootDir() {
        // Resolved again on each call, so it follows whatever getBaseDirectory returns at that
        // moment.
        File dir = new File(this.managers.getBaseDirectory(), "userlikes");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
