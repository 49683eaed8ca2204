/*
 * Shows the answers to one article as a paged list, with a reply box under it. initViews reads the
 * article, item and asker ids from the intent, builds an ArticleCommentLoader for the article and
 * a CommentListAdapter over the shared answers list, then loads cursor "0". Each load either
 * replaces the answers (cursor "0") or appends to them, then sets the list's footer to no data,
 * more or no more. A successful post from the reply box reloads from "0", and activity results are
 * passed on to the reply box.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder;
import com.dormevio.zhiyue.android.view.activity.article.comment2.CommentListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ArticleCommentLoader;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers to a question (a help post) with their replies; the asker accepts an answer, anyone
 * marks one helpful or replies.
 */
public class ArticleQuestionAnswersActivity extends ZhiyueSlideActivity {

    /**
     * Request code given to the reply box; onActivityResult forwards every result to it.
     */
    static final int REQUEST_INPUT = 30;

    String articleId;
    String articleItemId;
    String askerId;
    /**
     * Owned here and shared with the adapter: load changes it in place and then notifies the
     * adapter, so the list object must not be replaced.
     */
    final List<ArticleComment> answers = new ArrayList<ArticleComment>();
    LoadMoreListView listView;
    CommentListAdapter adapter;
    ReplyInputView replyInput;
    ArticleCommentLoader loader;

    public static void start(Context context, String articleId, String articleItemId, String askerId) {
        Intent intent = new Intent(context, ArticleQuestionAnswersActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("articleItemId", articleItemId);
        intent.putExtra("askerId", askerId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_answers);
        articleId = getIntent().getStringExtra("articleId");
        articleItemId = getIntent().getStringExtra("articleItemId");
        askerId = getIntent().getStringExtra("askerId");
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        loader = new ArticleCommentLoader(app.getZhiyueModel(), articleId);

        listView = (LoadMoreListView) findViewById(R.id.answer_list);
        adapter = new CommentListAdapter(this, app.getZhiyueModel(), answers, articleItemId, askerId);
        // Tapping reply on an answer opens the reply box addressed to that comment, with a prompt
        // naming its author.
        adapter.setReplyCallback(new CommentItemHolder.CommentReplyCallback() {
            @Override
            public void onReply(String commentId, String name) {
                replyInput.showReply(ReplyInputView.ReplyParams.create(getString(R.string.reply_to, name), articleId,
                        articleItemId, commentId, false));
            }
        });
        adapter.setDeleteListener(new CommentItemHolder.CommentDeleteCallback() {
            @Override
            public void onDeleted() {
                // After a delete, if the shared list is now empty, the list shows its no-data
                // state.
                if (answers.isEmpty()) {
                    listView.setNoData();
                }
            }
        });
        listView.setAdapter(adapter);

        replyInput = new ReplyInputView(this, articleId, articleItemId, REQUEST_INPUT);
        ((ViewGroup) findViewById(R.id.reply_input_container)).addView(replyInput);
        replyInput.setPostListener(new ReplyInputView.PostListener() {
            @Override
            public void onPosted(ActionMessage message, boolean success) {
                // The box is cleared whether or not the post worked; only a success reloads from
                // the first page, so the new reply shows.
                replyInput.reset();
                if (success) {
                    load("0");
                }
            }
        });
        load("0");
    }

    void load(final String cursor) {
        // Only the cursor varies; the other arguments stay the same for every page of answers.
        loader.load(cursor, 0, null, 0, 0, true, new ArticleCommentLoader.CommentLoadListener() {
            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void onResult(List<ArticleComment> page, String totalStr, boolean hasMore, List<GrabWinnerMeta> winners,
                                 int likes, List<ArticleComment> hot, Exception e) {
                // On error the answers already shown stay, and the footer offers to retry the same
                // cursor, not the next one.
                if (e != null) {
                    ToastUtils.showErrorToast(ArticleQuestionAnswersActivity.this, e);
                    listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                        @Override
                        public boolean onLoadMore() {
                            load(cursor);
                            return true;
                        }
                    });
                    return;
                }
                // Cursor "0" is the first page: old answers are cleared so a reload does not
                // repeat them, while any other cursor appends.
                if ("0".equals(cursor)) {
                    answers.clear();
                }
                answers.addAll(page);
                adapter.notifyDataSetChanged();
                // An empty result on the first page shows no data, even if hasMore is true.
                if (answers.isEmpty()) {
                    listView.setNoData();
                } else if (hasMore) {
                    listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                        @Override
                        public boolean onLoadMore() {
                            // The next cursor is read from the loader when the footer is tapped,
                            // not when this page arrived.
                            load(loader.getNextCursor());
                            return true;
                        }
                    });
                } else {
                    listView.setNoMoreData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        replyInput.onActivityResult(requestCode, resultCode, data);
    }
}
