/*
 * Sends one like, reset or dislike request for an article on a background thread and reports an
 * integer result to an optional ResultListener on the UI thread. The like value picks the model
 * call, and the share flag is passed only with a like.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;

import org.apache.http.HttpException;

public class ArticleLikeTask extends AsyncTask<Void, Void, Integer> {
    final ZhiyueModel zhiyueModel;
    final int like;
    final boolean share;
    final Article article;
    ResultListener listener;

    public ArticleLikeTask(Article article, int like, boolean share,
            ZhiyueModel zhiyueModel) {
        this.article = article;
        this.like = like;
        this.share = share;
        this.zhiyueModel = zhiyueModel;
    }

    public ArticleLikeTask setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            // Values 1, 0 and -1 pick likeArticle, resetArticle and dislikeArticle; any other
            // value skips the switch and reaches the -3 return below.
            switch (like) {
            case 1:
                return zhiyueModel.likeArticle(article, share);

            case 0:
                return zhiyueModel.resetArticle(article);

            case -1:
                return zhiyueModel.dislikeArticle(article);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            return -2;
        } catch (HttpException e) {
            e.printStackTrace();
            return -1;
        }
        return -3;
    }

    @Override
    protected void onPostExecute(Integer ret) {
        super.onPostExecute(ret);
        // With a null listener the result is discarded.
        if (listener != null)
            listener.onResult(ret);
    }

    public interface ResultListener {
        public void onResult(Integer ret);
    }
}
