package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * A tabloid's article that has no content (yet), in its plainest form: a word that it is empty.
 */
public class TabloidArticleEmptyActivity extends ZhiyueActivity {

    /**
     * The article id travels as the "articleId" extra.
     */
    public static void start(Activity activity, String articleId) {
        activity.startActivity(new Intent(activity, TabloidArticleEmptyActivity.class).putExtra("articleId", articleId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Shares the detail screen's layout; only tabloid_text is filled, with the fixed empty
        // text.
        setContentView(R.layout.activity_tabloid_article);
        ((TextView) findViewById(R.id.tabloid_text)).setText(R.string.tabloid_article_empty);
    }
}
