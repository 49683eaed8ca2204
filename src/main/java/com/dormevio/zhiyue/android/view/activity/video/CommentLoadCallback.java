/*
 * Puts a page of comments from the article comment loader into the controller's adapter. A null
 * cursor, fixed at construction, marks a first load that replaces the data; a non-null cursor adds
 * a further page. Either way, the comment layout is shown only if the adapter then holds comments.
 * onLoadFinished is called in every case, errors included.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ArticleCommentLoader;

import java.util.List;

import org.apache.http.HttpException;

class CommentLoadCallback implements ArticleCommentLoader.CommentLoadListener {
    final CommentListController holder;
    /**
     * This is the cursor of the request this callback answers; null means the first page.
     */
    final String next;

    CommentLoadCallback(CommentListController controller, String str) {
        this.holder = controller;
        this.next = str;
    }

    public void onResult(List<ArticleComment> offer, String next, boolean isAccepted, List<GrabWinnerMeta> winners, int count, List<ArticleComment> hotComment, Exception e) {


        if (e != null) {
            ToastUtils.showErrorToast(this.holder.activity, e);
            if (!(e instanceof ApiIOException) && (e instanceof HttpException)) {

            }

        } else {
            if (this.next == null) {
                // On a fresh load, the controller's recyclable is recycled before the new data
                // replaces the list.
                if (this.holder.recyclable != null) {
                    this.holder.recyclable.recycle();
                }
                this.holder.commentAdapter.setData(offer);
            } else {
                // An empty extra page shows a no-more toast, but addMoreData is still called with
                // it.
                if (offer == null || offer.size() == 0) {
                    ToastUtils.showToastRes(this.holder.activity, R.string.no_more);
                }
                this.holder.commentAdapter.addMoreData(offer);
            }
            List<ArticleComment> source = this.holder.commentAdapter.getData();
            if (source == null || source.size() == 0) {
                this.holder.commentLayout.setVisibility(View.GONE);
            } else {
                this.holder.commentLayout.setVisibility(View.VISIBLE);
            }
        }
        this.holder.onLoadFinished();
    }

    @Override
    public void onBegin() {

    }
}
