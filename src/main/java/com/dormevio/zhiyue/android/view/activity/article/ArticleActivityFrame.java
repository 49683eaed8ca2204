package com.dormevio.zhiyue.android.view.activity.article;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The frame of the article screens: the article articleId of the clip clipId.
 */
public class ArticleActivityFrame extends ZhiyueActivity {

    String clipId;
    String articleId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The keys are "clip_id" and "article_id", not the publish screens' "clipId". A missing
        // extra leaves the field null.
        clipId = getIntent().getStringExtra("clip_id");
        articleId = getIntent().getStringExtra("article_id");
    }

    public String getClipId() {
        return clipId;
    }

    public String getArticleId() {
        return articleId;
    }
}
