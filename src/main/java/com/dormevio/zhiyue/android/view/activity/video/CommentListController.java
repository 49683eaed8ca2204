/*
 * Lists the comments of one article. The constructor gives the RecyclerView a linear layout
 * manager and a CommentAdapter. load asks ArticleCommentLoader for the first page with a
 * CommentLoadCallback, and onLoadFinished clears the loading flag. Each row binds its own click
 * listeners and an ImageAdapter that fills a row with the images of the comment's replies. recycle
 * strips those image views from the rows currently attached.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.coupon.ArticleCommentLoader;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a video's article, in a list that a tap on a comment reports to the listener;
 * the layout around the list shows only while there are comments.
 */
class CommentListController {

    /**
     * Receives the comment that a row reports.
     */
    interface CommentListener {
        void onCommentClicked(ArticleComment comment);
    }

    /**
     * Lets a holder of the controller clear the rows' image views without knowing the adapter
     * type.
     */
    interface Recyclable {
        void recycle();
    }

    final Activity activity;
    final View commentLayout;
    final CommentAdapter commentAdapter;
    final Recyclable recyclable;
    CommentListener commentListener;
    /**
     * True from the start of load until onLoadFinished.
     */
    boolean loading;

    CommentListController(Activity activity, View commentLayout, RecyclerView list) {
        this.activity = activity;
        this.commentLayout = commentLayout;
        list.setLayoutManager(new LinearLayoutManager(activity));
        commentAdapter = new CommentAdapter(list);
        list.setAdapter(commentAdapter);
        recyclable = commentAdapter;
    }

    /**
     * The first page of the article's comments.
     */
    void load(String articleId) {
        loading = true;
        new ArticleCommentLoader(ZhiyueApplication.getInstance().getZhiyueModel(), articleId)
                .load(null, 0, "", 0, 0, new CommentLoadCallback(this, null));
    }

    void onLoadFinished() {
        loading = false;
    }

    /**
     * A comment, with its author, its text and the images of its replies.
     */
    class CommentAdapter extends BGARecyclerViewAdapter<ArticleComment> implements Recyclable {
        final CommentListController owner = CommentListController.this;

        CommentAdapter(RecyclerView list) {
            super(list, R.layout.item_video_comment);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, ArticleComment comment) {
            // The attached user's name wins; the flat user name is the fallback when no user
            // object is present.
            helper.setText(R.id.idc_name, comment.getUser() == null ? comment.getUserName() : comment.getUser().getName());
            helper.setText(R.id.idc_text, comment.getText());
            // Only comments that carry a user object get a tappable name.
            if (comment.getUser() != null) {
                helper.getView(R.id.idc_name).setOnClickListener(new CommentUserClickListener(this, comment, comment.getUser()));
            }
            helper.getView(R.id.idc_container).setOnClickListener(new CommentDeleteClickListener(this, comment));
            helper.getView(R.id.idc_text).setOnClickListener(new CommentExpandClickListener(this, helper));
            List<String> imageUrls = new ArrayList<String>();
            if (comment.getReplys() != null) {
                for (CommentBvo reply : comment.getReplys()) {
                    // Replies with a null or empty image id add nothing; every other image id
                    // becomes a full URL.
                    if (reply.getImage() != null && reply.getImage().length() > 0) {
                        imageUrls.add(ApiConfig.getImageUrl(reply.getImage()));
                    }
                }
            }
            // bind clears the row before adding images, so a reused row does not keep the previous
            // comment's images.
            new ImageAdapter(imageUrls).bind((LinearLayout) helper.getView(R.id.idc_images));
        }

        /**
         * Drops the images that the comments show.
         */
        @Override
        public void recycle() {
            // Only rows currently attached to the RecyclerView are visited.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View images = mRecyclerView.getChildAt(i).findViewById(R.id.idc_images);
                if (images != null) {
                    ((LinearLayout) images).removeAllViews();
                }
            }
        }
    }

    /**
     * A comment's images; a tap opens the viewer at it.
     */
    class ImageAdapter {
        final CommentListController owner = CommentListController.this;
        final List<String> imageUrls;

        ImageAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        void bind(LinearLayout row) {
            row.removeAllViews();
            // Each image is added at a fixed 100×100 pixels, and the tap handler gets its index,
            // so tapping the third image opens the viewer at index 2.
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView image = new ImageView(activity);
                ImageLoaderHolder.getImageLoader().displayImage(imageUrls.get(i), image);
                image.setOnClickListener(new ImagePreviewClickListener(this, i));
                row.addView(image, new LinearLayout.LayoutParams(100, 100));
            }
        }
    }
}
