package com.dormevio.zhiyue.android.view.activity.article;

/**
 * What a comment list tells its screen about its rows.
 */
public class CommentItemHelper {

    public interface ItemClickCallback {
        /**
         * Receives the index of the tapped row in the list.
         */
        void onItemClick(int position);
    }
}
