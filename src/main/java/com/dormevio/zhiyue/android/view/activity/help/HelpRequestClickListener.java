/*
 * Maps a tapped row back to its request and opens that request's answers, passing its id, its item
 * id and its creator's user id.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;

import java.util.List;

/**
 * A tapped help request opens its answers.
 */
class HelpRequestClickListener implements AdapterView.OnItemClickListener {

    final Activity activity;
    final List<ArticleBvo> requests;

    HelpRequestClickListener(Activity activity, List<ArticleBvo> requests) {
        this.activity = activity;
        this.requests = requests;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes requests directly. This holds because HelpRequestsCallback builds the
        // rows from this same list in the same order.
        ArticleBvo request = requests.get(position);
        ArticleQuestionAnswersActivity.start(activity, request.getId(), request.getItemId(), request.getCreator().getUserId());
    }
}
