/*
 * Item click handler that runs a search for the tapped entry, reading its text by position from
 * the keyword adapter.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final SquareSearchActivity activity;

    SearchSuggestItemClickListener(SquareSearchActivity squareSearchActivity) {
        this.activity = squareSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        String clicked = activity.keywordAdapter.getItemText(position);
        // Blank entries, such as the empty string padded onto an odd hot word list, are ignored,
        // and the exit call is still made so each enter is paired with an exit.
        if (StringUtils.isBlank(clicked)) {
            NBSActionInstrumentation.onItemClickExit();
            return;
        }

        activity.doSearch(clicked);
        NBSActionInstrumentation.onItemClickExit();
    }
}
