package com.dormevio.zhiyue.android.utils.im;

/**
 * The extra (JSON) of a title-and-link message: the title (word), the link's text and address;
 * type "1" is the kind that is shown.
 */
public class Customize2MessageExtraMeta {
    /**
     * Kept as text, so the shown kind is the string "1".
     */
    private String type;
    private String word;
    private String linkword;
    private String linkurl;

    public String getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getLinkword() {
        return linkword;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
