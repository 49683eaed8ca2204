package com.dormevio.zhiyue.android.database.model;

/**
 * A post's draft as the database keeps it, one row of DraftDao's table: the user's text, title,
 * images (as JSON), link and contact for a clip, with when it was saved and the kind of form it
 * came from (postType).
 */
public class DraftRecord {
    /**
     * DraftDao.save does not write this field; it stores its own user id.
     */
    public String userId;
    public String clipId;
    public String title;
    public String content;
    public String imagesJson;
    public String linkUrl;
    public String contactName;
    public String contactAddress;
    public String contactPhone;
    /**
     * The only numeric field, stored in an INTEGER column; the others are text.
     */
    public int hasContact;
    public String timeStamp;
    public String postType;
}
