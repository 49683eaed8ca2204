/*
 * Shows one feed item as a page. The constructor inflates the layout and caches the player and
 * text views. bind stores the item's article, sets up the player with the first video and its
 * thumbnail, and fills in the title and author. refreshStat, called by bind, onArticleChanged and
 * the VideoDetailHelper callback, re-reads the counts from that same stored ArticleBvo.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;

import cn.jzvd.JZVideoPlayerCustom;

/**
 * One page of the vertical video screen: the video's player, its article's title and author,
 * and the article's share and comment counts.
 */
public class VideoDetailView extends FrameLayout implements VideoDetailHelper.Callback {

    JZVideoPlayerCustom player;
    TextView titleView;
    TextView authorView;
    TextView followView;
    TextView shareView;
    TextView commentView;
    ArticleBvo article;

    public VideoDetailView(Context context) {
        this(context, null);
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_video_detail, this);
        player = (JZVideoPlayerCustom) findViewById(R.id.videoView);
        titleView = (TextView) findViewById(R.id.vdv_title);
        authorView = (TextView) findViewById(R.id.vdv_author);
        followView = (TextView) findViewById(R.id.vdv_follow);
        shareView = (TextView) findViewById(R.id.vdv_share);
        commentView = (TextView) findViewById(R.id.vdv_comment);
    }

    void bind(MixFeedItemBvo item) {
        // With no article the player is cleared, while the title, author and counts keep whatever
        // an earlier bind left.
        article = item.getSubject() == null ? null : item.getSubject().getArticleBvo();
        if (article == null) {
            player.setUp(null, 0);
            return;
        }
        titleView.setText(article.getTitle());
        authorView.setText(article.getCreator() == null ? "" : article.getCreator().getName());
        if (article.getVideos() != null && !article.getVideos().isEmpty()) {
            // Only the first video of the article is played and shown as the thumbnail.
            player.setUp(article.getVideos().get(0).getMp4(), 0);
            ImageLoaderHolder.getImageLoader().displayImage(ApiConfig.getImageUrl(article.getVideos().get(0).getImage()),
                    player.thumbImageView);
        } else {
            player.setUp(null, 0);
        }
        refreshStat();
    }

    /**
     * The article changed (an event): its counts are shown again.
     */
    public void onArticleChanged() {
        refreshStat();
    }

    /**
     * 1 when the user follows the author.
     */
    public void setFollow(int status) {
        // Any status other than 1, including 0 or an unknown value, shows the not-followed label.
        followView.setText(status == 1 ? "已关注" : "关注");
    }

    @Override
    public void refreshStat() {
        // Leaves the previous numbers on screen when there is no stat.
        if (article == null || article.getStat() == null) {
            return;
        }
        shareView.setText(String.valueOf(article.getStat().getShares()));
        commentView.setText(String.valueOf(article.getStat().getComments()));
    }
}
