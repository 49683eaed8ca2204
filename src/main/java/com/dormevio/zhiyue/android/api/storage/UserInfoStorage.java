/*
 * Brings together three stores for user data: a database of tagged JSON records with save times,
 * plain string settings in user preferences, and the file "_userInfoMsg" holding the user info.
 * User info still found in preferences is moved into that file when it is next loaded. Tagged
 * records can be read with or without a 12-hour freshness check.
 */
package com.dormevio.zhiyue.android.api.storage;

import android.content.Context;

import com.dormevio.zhiyue.android.api.local.storage.core.StorageContext;
import com.dormevio.zhiyue.android.db.dao.UserInfoDao;
import com.dormevio.zhiyue.android.db.entity.UserInfoRecord;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;

import java.io.IOException;

public class UserInfoStorage extends FileStorage {

    private final UserInfoDao userInfoDb;

    private final UserPreferences userSettings;

    private String fileName = "_userInfoMsg";

    public UserInfoStorage(StorageContext source, UserPreferences preferences, Context context) {
        super(source);
        this.userSettings = preferences;
        this.userInfoDb = new UserInfoDao(context);
    }

    /**
     * Returns null when no record has the tag; with expired set it also returns null when the
     * record is too old or its save time cannot be parsed.
     */
    public String loadUserInfoMsg(String tag, boolean expired) {
        String json = null;
        UserInfoRecord record = this.userInfoDb.findByTag(tag);
        if (record != null) {
            if (expired) {
                long now = System.currentTimeMillis();
                try {
                    long storeTime = Long.parseLong(record.getSaveTime());
                    // 超过12小时视为过期
                    if (now > storeTime + 12 * 60 * 60 * 1000) {

                    } else {
                        json = record.getJson();
                    }
                } catch (Exception e) {

                }
            } else {
                json = record.getJson();
            }

        }

        return json;
    }

    public void saveUserInfoMsg(String tag, String value) {
        // Saved as decimal epoch milliseconds so loadUserInfoMsg can parse it back with
        // Long.parseLong.
        String time = Long.toString(System.currentTimeMillis());
        this.userInfoDb.save(new UserInfoRecord(value, tag, time));
    }


    public String getUserSetting(String name) {
        return this.userSettings.getString(name);
    }

    public void putUserSetting(String name, String value) {
        this.userSettings.putString(name, value);
    }

    public String loadUserInfo() {
        String userInfo = this.userSettings.getUserInfo();
        // A preference value wins and is copied over the file, so it replaces anything
        // saveUserInfo wrote earlier; preferences are cleared only after a good write.
        if (StringUtils.isNotBlank(userInfo)) {
            // 将偏好设置中的用户信息迁移到文件，写入失败时保留原数据
            boolean writeFailed = false;
            try {
                this.writeFile(userInfo, this.fileName);
            } catch (IOException e) {
                e.printStackTrace();
                writeFailed = true;
            } finally {
                if (!writeFailed) {
                    this.userSettings.removeUserInfo();
                }
            }
        } else {
            try {
                userInfo = this.readFile(this.fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public void saveUserInfo(String userInfo) {
        if (!StringUtils.isBlank(userInfo)) {
            try {
                this.writeFile(userInfo, this.fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
