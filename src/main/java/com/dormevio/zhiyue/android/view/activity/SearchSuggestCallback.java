/*
 * Receives the suggestion list for one typed keyword, parsed as a list of strings. The suggestion
 * views are updated only while the search box still holds that keyword.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class SearchSuggestCallback extends JsonHttpCallback<String> {
    final SquareSearchActivity activity;
    final String keyword;

    SearchSuggestCallback(SquareSearchActivity squareSearchActivity, String val) {
        this.activity = squareSearchActivity;
        this.keyword = val;
    }

    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    public Class<String> parserResultBean() {
        return String.class;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);

        // ignore responses for a keyword that is no longer in the search box
        String search = activity.searchEditText.getText().toString();
        if (StringUtils.equals(search, keyword)) {
            if (httpResponse != null
                    && httpResponse.getData() != null) {
                List<String> suggestions = (List) httpResponse.getData();
                if (suggestions != null && suggestions.size() > 0) {
                    // The matched keyword is recorded along with the data, and the early return
                    // skips the fallback below.
                    activity.suggestKeyword = search;
                    activity.suggestAdapter.setData(suggestions);
                    return;
                }
            }

            // A missing body or an empty list clears the old suggestions and switches back from
            // the suggestion view to the hot search view.
            activity.suggestAdapter.clear();
            activity.hotSearchView.setVisibility(View.VISIBLE);
            activity.suggestView.setVisibility(View.GONE);
        }
    }
}
