package com.dormevio.zhiyue.android.api.cache;

/**
 * A query of contributions.
 */
public class ContribQuery {

    /**
     * What a contribution is: a notice to the editors, or an article.
     */
    public enum ContribCategory {
        /**
         * Only these two kinds exist; a new kind needs a new constant here.
         */
        NOTICE, ARTICLE
    }
}
