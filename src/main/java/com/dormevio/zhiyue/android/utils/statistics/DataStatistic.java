package com.dormevio.zhiyue.android.utils.statistics;

/**
 * Where the article or clip that the user reads was opened from, for the statistics that go with
 * its reading.
 */
public class DataStatistic {

    private String currentArticle;
    private String currentClSource;
    private String currentClId;

    public void setCurrentArticle(String source) {
        // Stored as given, null included; nothing here reads it back.
        this.currentArticle = source;
    }

    /**
     * The clip's list that the article was opened from ("cl_list", "article_top"), and the clip.
     */
    public void setCurrentCl(String source, String clipId) {
        // Source and clip are always set together, so the pair describes the same opening.
        this.currentClSource = source;
        this.currentClId = clipId;
    }

    public String getCurrentClSource() {
        return currentClSource;
    }

    public String getCurrentClId() {
        return currentClId;
    }
}
