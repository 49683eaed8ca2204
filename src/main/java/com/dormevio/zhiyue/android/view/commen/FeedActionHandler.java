package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.feed.ArticleRenderer;

/**
 * Binds a feed item into its row: the row's layout by the item's type (getLayout), its holder
 * (createItemHolder), and the renderer that shows it with its taps (bindItem): a topic's article,
 * through ArticleRenderer. The list's handlers go with the row
 * (setCallback): itemHandler hears of each item opened, articleHandler of its payload.
 */
public class FeedActionHandler {

    /**
     * Told when the user opens an item of the list.
     */
    public interface FeedActionCallback {
        void onItemClick(MixFeedItemBvo item);
    }

    /**
     * How the list's items open: topic mode (a topic's list), and whether the article screen
     * tracks the reading.
     */
    public static class ActionHandler {
        boolean topicMode;
        boolean tracking;

        public void setTopicMode(boolean topicMode) {
            this.topicMode = topicMode;
        }

        public boolean isTopicMode() {
            return topicMode;
        }

        public void setTracking(boolean tracking) {
            this.tracking = tracking;
        }

        public boolean isTracking() {
            return tracking;
        }
    }

    final Activity activity;

    public FeedActionHandler(Activity activity) {
        this.activity = activity;
    }

    static boolean isTopic(MixFeedItemBvo item) {
        return item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE);
    }

    /**
     * The feed's rows show articles (a carpool list's entries) and the articles of topics.
     */
    static boolean isShown(MixFeedItemBvo item) {
        return isTopic(item) || item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_ARTICLE);
    }

    /**
     * The row layout of an item: a topic's article, or the one of an item that this list does not
     * show.
     */
    public static int getLayout(MixFeedItemBvo item, boolean inList) {
        return item != null && isShown(item) ? R.layout.feed_item_article : R.layout.feed_item_invalid;
    }

    /**
     * The holder of a row made from the layout.
     */
    public ListAdapter.FeedItemHolder createItemHolder(View view, int layout) {
        if (layout == R.layout.feed_item_article) {
            return new ArticleRenderer(view);
        }
        return new ListAdapter.FeedItemHolder();
    }

    /**
     * Shows the item in its row (made with createItemHolder) at its position.
     */
    public FeedActionHandler bindItem(View view, MixFeedItemBvo item, ListAdapter.FeedPosition position,
                                      ActionHandler actionHandler) {
        if (item == null || !isShown(item) || !(view.getTag() instanceof ListAdapter.FeedItemHolder)) {
            return this;
        }
        ListAdapter.FeedItemHolder holder = (ListAdapter.FeedItemHolder) view.getTag();
        if (!(holder instanceof ArticleRenderer)) {
            return this;
        }
        ArticleRenderer renderer = (ArticleRenderer) holder;
        if (position != null) {
            item.setPostion(position.getPosition());
        }
        renderer.setActionHandler(actionHandler);
        renderer.bind(activity, item, null);
        return this;
    }

    /**
     * Gives the row the list's handlers: itemHandler hears of each item opened, articleHandler
     * (may be null) of its payload.
     */
    public FeedActionHandler setCallback(View view, FeedActionCallback itemHandler,
                                         MixFeedItemBvo.ITypeSwitchHandle articleHandler) {
        view.setTag(R.id.feed_item_handler, itemHandler);
        view.setTag(R.id.feed_article_handler, articleHandler);
        if (view.getTag() instanceof ArticleRenderer) {
            ((ArticleRenderer) view.getTag()).setHandlers(itemHandler, articleHandler);
        }
        return this;
    }

    /**
     * Told when the user followed (1) or unfollowed (0) an item's author (a topic's list).
     */
    public interface FollowCallback {
        void onFollowChanged(String userId, int following);
    }

    public static int getLayoutId(MixFeedItemBvo item, boolean inList) {
        return getLayout(item, inList);
    }

    public ListAdapter.FeedItemHolder createHolder(View view, int layout) {
        return createItemHolder(view, layout);
    }

    public FeedActionHandler setListeners(View view, FeedActionCallback itemHandler, FollowCallback followCallback) {
        return setCallback(view, itemHandler, null);
    }

    public FeedActionHandler bind(View view, MixFeedItemBvo item, ListAdapter.FeedPosition position,
                                  ActionHandler actionHandler) {
        return bindItem(view, item, position, actionHandler);
    }

    public static MixFeedItemBvo.ITypeSwitchHandle articleHandlerOf(View view) {
        return (MixFeedItemBvo.ITypeSwitchHandle) view.getTag(R.id.feed_article_handler);
    }

    public static FeedActionCallback itemHandlerOf(View view) {
        return (FeedActionCallback) view.getTag(R.id.feed_item_handler);
    }
}
