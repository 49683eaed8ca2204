package com.dormevio.zhiyue.android;

/**
 * The third-party (TT) ad settings, each "a;b;c": the app key, the feed ads, the page ads and the
 * splash ad.
 */
public class AdConfig {

    private final String ttAdKey;
    private final String ttAdFeed;
    private final String ttAdPage;
    private final String ttAdStart;

    /**
     * Any value may be null: getAdConfig passes null for each key that the build parameters lack.
     */
    public AdConfig(String ttAdKey, String ttAdFeed, String ttAdPage, String ttAdStart) {
        this.ttAdKey = ttAdKey;
        this.ttAdFeed = ttAdFeed;
        this.ttAdPage = ttAdPage;
        this.ttAdStart = ttAdStart;
    }

    public String getTtAdKey() {
        return ttAdKey;
    }

    public String getTtAdFeed() {
        return ttAdFeed;
    }

    public String getTtAdPage() {
        return ttAdPage;
    }

    public String getTtAdStart() {
        return ttAdStart;
    }
}
