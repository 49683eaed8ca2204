/*
 * Ties a LoadMoreListView to a CommentAdapter that shares this helper's comment list, filled first
 * with the optional first page and then with pages from an ArticleCommentLoader. refresh() loads
 * cursor "0" and replaces the list, while MoreLoader, installed as the list's load-more callback
 * after a page with more or after an error, loads the loader's next cursor and appends. After each
 * successful result the adapter redraws and the list footer is set to no data, more or no more.
 * Row taps go to the item-click callback by position.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentAdapter;
import com.dormevio.zhiyue.android.view.activity.article.comment.CommentItemHolder;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ArticleCommentLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's comment list: shows the comments it starts with, loads them again (refresh) and
 * the next pages as the user reaches the end.
 */
public class ArticleCommentHelper {

    /**
     * Whoever shows the list; it is told nothing beyond the list itself.
     */
    public interface CommentListener {
    }

    final Activity activity;
    final LoadMoreListView listView;
    final ArticleCommentLoader loader;
    /**
     * The same list object is given to the adapter, so what is added or cleared here shows in the
     * rows after notifyDataSetChanged.
     */
    final List<ArticleComment> comments = new ArrayList<ArticleComment>();
    final CommentAdapter adapter;
    final CommentListener listener;

    public ArticleCommentHelper(Activity activity, LoadMoreListView listView, String articleId, String areaId,
                                List<ArticleComment> firstPage, CommentListener listener,
                                final CommentItemHelper.ItemClickCallback itemClickCallback,
                                CommentItemHolder.CommentReplyCallback replyCallback,
                                CommentItemHolder.CommentDeleteCallback deleteCallback) {
        this.activity = activity;
        this.listView = listView;
        this.listener = listener;
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // The loader is keyed by article id only; areaId goes to the adapter alone.
        this.loader = new ArticleCommentLoader(app.getZhiyueModel(), articleId);
        // A null first page leaves the list empty until a load fills it.
        if (firstPage != null) {
            comments.addAll(firstPage);
        }
        adapter = new CommentAdapter(activity, app.getZhiyueModel(), comments, areaId);
        adapter.setReplyListener(replyCallback);
        adapter.setDeleteListener(deleteCallback);
        listView.setAdapter(adapter);
        // The tap listener sits on the inner ListView, and its position is handed on unchanged.
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickCallback.onItemClick(position);
            }
        });
    }

    public CommentAdapter getAdapter() {
        return adapter;
    }

    /**
     * Loads the first page again in place of the list.
     */
    public void refresh() {
        // Cursor "0" with fresh set, so the result replaces the list rather than being appended.
        load("0", true);
    }

    /**
     * fresh decides whether a successful result clears the list before adding its page.
     */
    void load(String cursor, final boolean fresh) {
        loader.load(cursor, 0, null, 0, 0, new ArticleCommentLoader.CommentLoadListener() {
            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void onResult(List<ArticleComment> page, String totalStr, boolean hasMore, List<GrabWinnerMeta> winners,
                                 int likes, List<ArticleComment> hot, Exception e) {
                // On error nothing is cleared, and MoreLoader is installed again so reaching the
                // end retries with the loader's next cursor.
                if (e != null) {
                    ToastUtils.showErrorToast(activity, e);
                    listView.setMore(new MoreLoader());
                    return;
                }
                // Clearing waits for a successful result, so a failed refresh keeps the rows
                // already shown.
                if (fresh) {
                    comments.clear();
                }
                if (page != null) {
                    comments.addAll(page);
                }
                adapter.notifyDataSetChanged();
                // Footer choice after the page is added: for example, a fresh load that returns an
                // empty page gives no data, and 20 comments with hasMore gives a MoreLoader.
                if (comments.isEmpty()) {
                    listView.setNoData();
                } else if (hasMore) {
                    listView.setMore(new MoreLoader());
                } else {
                    listView.setNoMoreData();
                }
            }
        });
    }

    /**
     * The position is not used; the whole list is redrawn.
     */
    public void notifyItemChanged(int position) {
        adapter.notifyDataSetChanged();
    }

    class MoreLoader implements LoadMoreListView.LoadMoreCallback {
        @Override
        public boolean onLoadMore() {
            // Appends the page at the loader's next cursor (fresh is false).
            load(loader.getNextCursor(), false);
            return true;
        }
    }
}
