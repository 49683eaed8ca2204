/*
 * Wires a video screen's comment footer to posting. initCommentFooter stores the article, entry
 * and callback, builds a CommentBar for the count, and hooks the hint to openCommentInput and the
 * send button to sendComment. sendComment trims the text and runs a CommentSendTask in the
 * background. On a zero result code it clears the input and gives the callback a comment built by
 * postedComment; any other outcome gives the callback null and false. initCommentFooter must run
 * before either click handler, since both read the fields it sets.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

/**
 * A screen of videos with a comment footer: the footer (commentBar) shows the comment count of
 * the video's article and opens the comment input (R.id.avd_rl_comment), whose send posts the
 * text as a comment on the article and tells the screen's callback.
 */
public class VideoCommentActivity extends ZhiyueSlideActivity {

    /**
     * Called once for each non-blank send after the task finishes: true with the built comment, or
     * false with null.
     */
    public interface CommentCallback {
        void onCommentPosted(ArticleComment comment, boolean success);
    }

    /**
     * The footer's comment count.
     */
    class CommentBar {
        final TextView countView;
        final MixFeedItemBvo item;

        CommentBar(TextView countView, MixFeedItemBvo item) {
            this.countView = countView;
            this.item = item;
        }

        void updateCommentCount() {
            ArticleBvo article = item.getSubject() == null ? null : item.getSubject().getArticleBvo();
            // A missing subject, article or stat shows 0 instead of failing. The count is read
            // only when this runs, so a new comment changes nothing on screen until it is called
            // again.
            int comments = article == null || article.getStat() == null ? 0 : article.getStat().getComments();
            countView.setText(String.valueOf(comments));
        }
    }

    CommentBar commentBar;
    Article commentArticle;
    String commentEntry;
    CommentCallback commentCallback;
    EditText commentEdit;

    /**
     * Binds the footer to the video's article; the comments posted go to the callback.
     */
    protected void initCommentFooter(LinearLayout footerView, MixFeedItemBvo item, Article article, String entry,
                                     CommentCallback callback) {
        commentArticle = article;
        commentEntry = entry;
        commentCallback = callback;
        // The count view is looked up inside the footer, but the input field and send button below
        // are looked up in the activity's own layout, so each layout must carry its ids.
        commentBar = new CommentBar((TextView) footerView.findViewById(R.id.vcf_comment_count), item);
        commentBar.updateCommentCount();
        commentEdit = (EditText) findViewById(R.id.avd_et_comment);
        footerView.findViewById(R.id.vcf_input_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput();
            }
        });
        findViewById(R.id.avd_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    void openCommentInput() {
        findViewById(R.id.avd_rl_comment).setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        // Focus comes first so that the keyboard opens onto the comment field.
        KeyboardUtils.setKeyboardShown(commentEdit, this, true);
    }

    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    void sendComment() {
        // Trimming makes text of only spaces count as blank, so it is never sent.
        final String text = commentEdit.getText().toString().trim();
        if (StringUtils.isBlank(text)) {
            showToast("请输入评论内容");
            return;
        }
        new CommentSendTask(commentArticle, text, commentEntry).setCallback(new AsyncQueryTask.AsyncLoadCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage result, int count) {
                // An exception or a null result shows the generic failure toast, while a non-zero
                // code shows the server's own message.
                if (e != null || result == null || result.getCode() != 0) {
                    showToast(e != null ? "评论失败" : result == null ? "评论失败" : result.getMessage());
                    commentCallback.onCommentPosted(null, false);
                    return;
                }
                commentEdit.setText("");
                // On success the server's message becomes the new comment's id, so the list can
                // show the comment at once without reloading.
                commentCallback.onCommentPosted(postedComment(result.getMessage(), text), true);
            }

            @Override
            public void onBegin() {
            }
        }).execute();
    }

    /**
     * The comment as the list shows it, by the current user.
     */
    ArticleComment postedComment(String id, String text) {
        ArticleComment comment = new ArticleComment();
        comment.setId(id);
        comment.setText(text);
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // With no logged-in user the comment carries only its id and text.
        if (user != null) {
            UserInfo info = new UserInfo();
            info.setUserId(user.getId());
            info.setName(user.getName());
            info.setAvatar(user.getAvatar());
            comment.setUser(info);
            comment.setUserName(user.getName());
        }
        return comment;
    }

    static class CommentSendTask extends AsyncQueryTask<ActionMessage> {
        final Article article;
        final String text;
        final String entry;

        CommentSendTask(Article article, String text, String entry) {
            this.article = article;
            this.text = text;
            this.entry = entry;
        }

        @Override
        protected void query(QueryResult result) throws Exception {
            // The ActionMessage placed in result.result is what sendComment's handle receives.
            result.result = ZhiyueApplication.getInstance().getZhiyueModel().commentArticle(article.getId(),
                    article.getItemId(), "", text, false, "", "article", "", entry);
        }
    }
}
