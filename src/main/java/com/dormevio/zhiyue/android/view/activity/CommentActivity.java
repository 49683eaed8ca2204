/*
 * Shows an article's comment list above a reply bar. initViews reads the article ids, the comment
 * count and any comments passed in as JSON from the launching intent. It gives these to
 * ArticleCommentHelper with listeners for an empty list, item taps, replies and deletes, then
 * refreshes the list. Activity results are passed on to the ReplyInputView. finish returns the
 * count to the caller only when commentChanged is true.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.article.ArticleCommentHelper;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

import java.util.List;

/**
 * An article's comments with the comment bar: the user comments, replies to a comment, deletes
 * an own one. Leaving it hands back the article's new comment count when it changed.
 */
public class CommentActivity extends ZhiyueSlideActivity {

    static final int REQUEST_INPUT = 20;

    String articleId;
    String articleItemId;
    String replyId;
    int commentCount;
    boolean commentChanged;
    LoadMoreListView listView;
    ReplyInputView replyInput;
    ArticleCommentHelper commentList;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        Intent intent = getIntent();
        articleId = CommentIntents.getArticleId(intent);
        articleItemId = CommentIntents.getArticleItemId(intent);
        commentCount = CommentIntents.getCommentCount(intent);
        List<ArticleComment> comments = null;
        try {
            // If the "comments" extra fails to parse, the error is logged and comments stays null,
            // and the helper gets that null as it is.
            comments = new JsonParser().parseListDefault(intent.getStringExtra("comments"), ArticleComment.class);
        } catch (Exception e) {
            LogUtils.logError("CommentActivity", e);
        }

        listView = (LoadMoreListView) findViewById(R.id.comment_list);
        listView.setOnTouchEventListener(new CommentTouchListener(this));

        // The reply view gets REQUEST_INPUT as its request code; onActivityResult passes every
        // result on to it.
        replyInput = new ReplyInputView(this, articleId, articleItemId, REQUEST_INPUT);
        ((ViewGroup) findViewById(R.id.reply_input_container)).addView(replyInput);
        replyInput.setPostListener(new CommentPostListener(this));
        replyInput.setTextListener(new CommentTextListener(this));
        replyInput.setBackListener(new CommentBackListener(this));
        // An intent with "userBlocked" set to true disables input; when the extra is absent it
        // defaults to false, so input stays enabled.
        replyInput.setInputEnabled(!intent.getBooleanExtra("userBlocked", false));

        commentList = new ArticleCommentHelper(this, listView, articleId, "0", comments, new CommentEmptyListener(this),
                new CommentItemListener(this), new CommentReplyListener(this), new CommentDeleteListener(this));
        // Refresh runs only after the list, the input and every listener are wired up.
        commentList.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        replyInput.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A changed count goes back as the article's stat, which CommentIntents.getCommentCount reads.
     */
    @Override
    public void finish() {
        // When nothing changed, no result is set, and the caller gets Android's default of
        // RESULT_CANCELED with no data.
        if (commentChanged) {
            ArticleStat stat = new ArticleStat();
            stat.setCommentCount(commentCount);
            Intent result = new Intent();
            result.putExtra("articleId", articleId);
            result.putExtra("articleItemId", articleItemId);
            try {
                // If serializing fails, the error is logged and the result still goes back with
                // both ids but without "articleStat".
                result.putExtra("articleStat", JsonWriter.toJson(stat));
            } catch (Exception e) {
                LogUtils.logError("CommentActivity", e);
            }
            setResult(RESULT_OK, result);
        }
        // setResult has to come before super.finish, or the caller never sees the result.
        super.finish();
    }
}
