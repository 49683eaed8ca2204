/*
 * A comment panel whose list is run by a CommentListController built after inflation. show makes
 * the panel visible and loads the article's comments, hide sets it gone, and addComment puts a
 * comment at the top of the adapter. The controller exists only after onFinishInflate, so the
 * panel must be inflated from XML before show or addComment is called.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;

/**
 * The comment panel over the videos: it shows the comments of the video's article, a comment
 * posted meanwhile on top.
 */
public class VideoPopupView extends LinearLayout {

    CommentListController controller;

    public VideoPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controller = new CommentListController((android.app.Activity) getContext(), findViewById(R.id.vpv_list),
                (RecyclerView) findViewById(R.id.vpv_list));
        findViewById(R.id.vpv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show(String articleId) {
        setVisibility(VISIBLE);
        controller.load(articleId);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void addComment(ArticleComment comment) {
        controller.commentAdapter.addFirstItem(comment);
        // The comment layout is made visible here, so the added comment shows even if the layout
        // was hidden before.
        controller.commentLayout.setVisibility(VISIBLE);
    }
}
