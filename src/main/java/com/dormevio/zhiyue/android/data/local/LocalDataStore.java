package com.dormevio.zhiyue.android.data.local;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.dao.UserInfoDao;

/**
 * The data that the app keeps in its database.
 */
public class LocalDataStore {

    private final ZhiyueApplication app;

    public LocalDataStore(ZhiyueApplication app) {
        this.app = app;
    }

    /**
     * Deletes the stored user infos.
     */
    public void clear() {
        // The DAO is opened for this one call and closed in the finally block, even when clearing
        // throws.
        UserInfoDao dao = new UserInfoDao(app);
        try {
            dao.clear();
        } finally {
            dao.close();
        }
    }
}
