package com.dormevio.zhiyue.android.api.request;

/**
 * A request of the community's contributions.
 */
public class ContribRequest {

    /**
     * Which contributions the community lists.
     */
    public enum ContribType {
        /**
         * The only value, so any code switching on ContribType sees just ALL.
         */
        ALL
    }
}
