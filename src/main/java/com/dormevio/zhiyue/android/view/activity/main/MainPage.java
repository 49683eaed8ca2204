package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.view.activity.main.card.CardListView;
import com.dormevio.zhiyue.android.view.activity.main.grid.GridFrameEvent;
import com.dormevio.zhiyue.android.view.activity.video.VideoListItem;
import com.dormevio.zhiyue.android.view.activity.video.VideoListShowActivity;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

/**
 * The content of a main (or menu) screen: the channel that it opened with (GridMenuParams), shown
 * in a container of the screen as a grid (show type SHOW_TYPE_GRID) or as a list of cards. The
 * screen makes it once its layout stands and calls show(); the channel then loads its first page.
 */
public class MainPage {

    /**
     * The show type of a channel that is shown as a two-column grid.
     */
    public static final int SHOW_TYPE_GRID = 2;

    public final Activity context;
    final GridMenuParams channel;
    final ViewGroup container;
    final View loadingView;
    final FrameListener listener;
    /**
     * Null until show() runs; each call to show() replaces it.
     */
    ArticleLauncher frameEvent;

    /**
     * loadingView (may be null) shows while a page loads; listener (may be null) hears of new data.
     */
    public MainPage(Activity context, GridMenuParams channel, ViewGroup container, View loadingView, FrameListener listener) {
        this.context = context;
        this.channel = channel;
        this.container = container;
        this.loadingView = loadingView;
        this.listener = listener;
    }

    /**
     * Makes the channel's list in the container and loads its first page (from what the model
     * holds, when it holds it).
     */
    public ArticleLauncher show() {
        // Clears the container first, so calling show() again does not stack a second list.
        container.removeAllViews();
        CardLinkFetcher fetcher = new CardLinkFetcher(getAppModel());
        // Any show type other than SHOW_TYPE_GRID (2) gets the card list.
        if (channel.showType == SHOW_TYPE_GRID) {
            frameEvent = new GridFrameEvent(fetcher, channel, this, container, listener, false);
        } else {
            frameEvent = new CardListView(fetcher, channel, this, container, listener).frameEvent;
        }
        // Keeps the rows' show type and uses what the model holds, when it holds it.
        frameEvent.reload(true, true);
        return frameEvent;
    }

    public ZhiyueModel getAppModel() {
        // Always the application's current model; the page keeps no reference to it.
        return ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return context.getLayoutInflater();
    }

    public ImageLoaderHolder getImageLoader() {
        return ImageLoaderHolder.getInstance();
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * Both tolerate a null loadingView, which the main screen passes.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens an item of the channel on the article's screen (a little video's on the video screen,
     * from its first video); its view is recorded as the channel's.
     */
    public void openArticle(CardMetaAtom atom, GridMenuParams channel) {
        MixFeedItemBvo item = atom.getMixFeedItemBvo();
        // A little video opens the video screen at position 0, with a VideoListItem built from its
        // video data. The atom goes through ZhiyueBundle, not the intent. An atom without a feed
        // item goes to the article screen.
        if (item != null && item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_LITTLE_VIDEO)) {
            item.vli = new VideoListItem(item.getVideoFeedItemBvo());
            item.position = 0;
            context.startActivity(VideoListShowActivity.newIntent(context, ZhiyueBundle.getInstance().put(atom)));
            return;
        }
        ArticleJumper jumper = new ArticleJumper(context, atom.getMixFeedItemBvo());
        jumper.setLinkParam(atom.linkParam);
        // A null channel opens the article without a clip id.
        jumper.openArticle(atom.getArticle(), 0, false, false, 0, channel == null ? null : channel.clipId);
    }
}
