package com.dormevio.zhiyue.android.db.entity;

/**
 * One row of the user info table: the JSON of a user's info, its tag and when it was saved
 * (milliseconds, as text).
 */
public class UserInfoRecord {

    private final String json;
    private final String tag;
    private final String saveTime;

    /**
     * findByTag relies on this argument order: json, tag, saveTime.
     */
    public UserInfoRecord(String json, String tag, String saveTime) {
        this.json = json;
        this.tag = tag;
        this.saveTime = saveTime;
    }

    public String getJson() {
        return json;
    }

    public String getTag() {
        return tag;
    }

    public String getSaveTime() {
        return saveTime;
    }
}
