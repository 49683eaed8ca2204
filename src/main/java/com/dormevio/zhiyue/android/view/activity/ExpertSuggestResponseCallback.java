/*
 * Handles the suggestion lookup for ExpertSearchActivity. When the reply parses into an
 * ExpertSearchSuggestionBean whose data has at least one key, it shows the suggestion layout,
 * hides the results and fills the suggestion adapter with the keys. A failed reply, null data or
 * an empty key list leaves the screen unchanged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.draft.ExpertSearchSuggestionBean;
import com.dormevio.zhiyue.android.model.meta.draft.ExpertSearchSuggestionDataBean;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class ExpertSuggestResponseCallback extends JsonHttpCallback {
    final ExpertSearchActivity expertSearchActivity;

    ExpertSuggestResponseCallback(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
        super.onResponse(response);
        if (response.isSuccessful()) {
            Object obj = response.getData();
            if (obj != null && (obj instanceof ExpertSearchSuggestionBean)) {
                ExpertSearchSuggestionBean suggestionBean = (ExpertSearchSuggestionBean) obj;
                if (suggestionBean != null) {
                    ExpertSearchSuggestionDataBean dataBean = suggestionBean.getData();
                    // With no keys, whatever layout was showing stays, so results already on
                    // screen are not hidden by an empty suggestion reply.
                    if (dataBean != null && dataBean.getKeys().size() > 0) {
                        this.expertSearchActivity.suggestionLayout.setVisibility(View.VISIBLE);
                        this.expertSearchActivity.resultLayout.setVisibility(View.GONE);
                        this.expertSearchActivity.suggestionAdapter.setData(dataBean.getKeys());
                    }
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return ExpertSearchSuggestionBean.class;
    }
}
