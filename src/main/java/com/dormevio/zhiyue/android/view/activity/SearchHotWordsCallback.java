/*
 * Shows the hot search words once the hot keyword query finishes, making their container visible
 * and handing the list to the keyword adapter.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class SearchHotWordsCallback implements AsyncQueryTask.AsyncLoadCallback {
    final SquareSearchActivity activity;

    SearchHotWordsCallback(SquareSearchActivity squareSearchActivity) {
        activity = squareSearchActivity;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object sta, int tag) {
        showHotWords(e, (List<String>) sta, tag);

    }

    public void showHotWords(Exception e, List<String> keywords, int tag) {
        // A null or empty list leaves the container as it was, and the error argument is not
        // checked.
        if (keywords != null && keywords != null
                && keywords.size() != 0) {
            activity.hotWordsContainer.setVisibility(View.VISIBLE);
            // pad to an even count so the two-column grid stays filled
            if (keywords.size() % 2 == 1) {
                keywords.add("");
            }
            // Padding happens in place, so a list of 5 words becomes 6 with an empty string at the
            // end; SearchSuggestItemClickListener ignores such blank entries.
            activity.keywordAdapter.setData(keywords);
        }

    }
}
