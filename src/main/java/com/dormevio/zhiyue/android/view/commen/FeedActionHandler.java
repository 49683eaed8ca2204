package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.feed.ArticleRenderer;
import com.dormevio.zhiyue.android.feed.TopicItemView;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

/**
 * Binds a feed item into its row: the row's layout by the item's type (getLayout), its holder
 * (createItemHolder), and the renderer that shows it with its taps (bindItem): a topic's article,
 * through ArticleRenderer. The list's handlers go with the row
 * (setCallback): itemHandler hears of each item opened, articleHandler of its payload. A topic's
 * list (getLayoutId, createHolder, setListeners, bind) shows a topic's post in TopicItemView, other
 * posts by their title, text and author; the user can follow the author from the row (FollowCallback).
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
        /**
         * This class never reads these flags. Only renderers given this handler through
         * setActionHandler see them. getLayoutId takes topic mode as an argument instead.
         */
        boolean topicMode;
        boolean tracking;

        public void setTopicMode(boolean topicMode) {
            this.topicMode = topicMode;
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
     * The feed's rows show the articles of topics.
     */
    static boolean isShown(MixFeedItemBvo item) {
        // Only topic articles are shown. Every other type gets the invalid layout, and bindItem
        // leaves its row unfilled.
        return isTopic(item);
    }

    /**
     * The row layout of an item: a topic's article, or the one of an item that this list does not
     * show.
     */
    public static int getLayout(MixFeedItemBvo item, boolean inList) {
        // A null or unshown item gets the invalid layout, and createItemHolder then gives it a
        // plain holder.
        return item != null && isShown(item) ? R.layout.feed_item_article : R.layout.feed_item_invalid;
    }

    /**
     * The holder of a row made from the layout.
     */
    public ListAdapter.FeedItemHolder createItemHolder(View view, int layout) {
        // This must match getLayout. Only the article layout gets an ArticleRenderer, and bindItem
        // fills nothing else.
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
        // The tag is the holder that ListAdapter.getView stored. Rows of other items are left as
        // inflated.
        if (item == null || !isShown(item) || !(view.getTag() instanceof ListAdapter.FeedItemHolder)) {
            return this;
        }
        ListAdapter.FeedItemHolder holder = (ListAdapter.FeedItemHolder) view.getTag();
        if (!(holder instanceof ArticleRenderer)) {
            return this;
        }
        ArticleRenderer renderer = (ArticleRenderer) holder;
        // The position is written into the item, where the renderer reads it. With no position,
        // the item keeps the last one it was given.
        if (position != null) {
            item.setPostion(position.getPosition());
        }
        renderer.setActionHandler(actionHandler);
        // The handler is set before bind, so the renderer sees this row's handler and not the one
        // left from a recycled row.
        renderer.bind(activity, item, null);
        return this;
    }

    /**
     * Gives the row the list's handlers: itemHandler hears of each item opened, articleHandler
     * (may be null) of its payload.
     */
    public FeedActionHandler setCallback(View view, FeedActionCallback itemHandler,
                                         MixFeedItemBvo.ITypeSwitchHandle articleHandler) {
        // These are stored under their own keys, apart from the holder tag, so itemHandlerOf and
        // articleHandlerOf can find them from the row view alone.
        view.setTag(R.id.feed_item_handler, itemHandler);
        view.setTag(R.id.feed_article_handler, articleHandler);
        // The handlers reach the renderer only when the holder is already in the tag, as it is
        // after getView. Before that, only the keyed tags hold them.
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

    /**
     * What a post's row in a topic's list holds of its views.
     */
    static class ArticleHolder extends ListAdapter.FeedItemHolder {
        TextView title;
        TextView summary;
        TextView author;
        TextView follow;
    }

    FeedActionCallback itemCallback;
    FollowCallback followCallback;

    static ArticleBvo articleOf(MixFeedItemBvo item) {
        if (item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_ARTICLE)) {
            return item.getArticle();
        }
        // A topic's article comes from its subject. The result is null for any other type, and for
        // a topic without a subject.
        return isTopic(item) && item.getSubject() != null ? item.getSubject().getArticleBvo() : null;
    }

    /**
     * The row layout of an item in a topic's list: a topic's post (in topic mode), a post's, or the
     * one of an item that the list does not show.
     */
    public static int getLayoutId(MixFeedItemBvo item, boolean topicMode) {
        // Outside topic mode, the same topic item falls through to the post layout.
        if (topicMode && item != null && isTopic(item) && articleOf(item) != null) {
            return R.layout.layout_item_list_subject;
        }
        return item != null && articleOf(item) != null ? R.layout.feed_item_topic_article : R.layout.feed_item_invalid;
    }

    public ListAdapter.FeedItemHolder createHolder(View view, int viewType) {
        // viewType is a layout id from getLayoutId, and the three branches match its three
        // results.
        if (viewType == R.layout.layout_item_list_subject) {
            return new TopicItemView(view);
        }
        if (viewType != R.layout.feed_item_topic_article) {
            return new ListAdapter.FeedItemHolder();
        }
        // The post layout must have all four ids, because bind sets text or visibility on each of
        // them.
        ArticleHolder holder = new ArticleHolder();
        holder.title = (TextView) view.findViewById(R.id.tv_fita_title);
        holder.summary = (TextView) view.findViewById(R.id.tv_fita_summary);
        holder.author = (TextView) view.findViewById(R.id.tv_fita_author);
        holder.follow = (TextView) view.findViewById(R.id.tv_fita_follow);
        return holder;
    }

    public FeedActionHandler setListeners(View view, FeedActionCallback itemCallback, FollowCallback followCallback) {
        this.itemCallback = itemCallback;
        this.followCallback = followCallback;
        // The callbacks are kept on this handler and not per row, so the latest call decides them
        // for every row. The payload handler is null for these rows.
        return setCallback(view, itemCallback, null);
    }

    /**
     * Shows the item in its row (made with createHolder): a topic's post as TopicItemView binds it,
     * else its title, text and author; the follow text follows or unfollows the author; the row
     * opens it.
     */
    public void bind(View view, final MixFeedItemBvo item, ListAdapter.FeedPosition position, ActionHandler actionHandler) {
        // A topic row is checked first because its holder is a TopicItemView, not an
        // ArticleHolder.
        if (item != null && view.getTag() instanceof TopicItemView) {
            bindItem(view, item, position, actionHandler);
            // articleOf is not null here, since getLayoutId gives the subject layout only to items
            // that have an article.
            bindFollow(articleOf(item).getCreator(), (TextView) view.findViewById(R.id.feed_follow));
            return;
        }
        if (item == null || !(view.getTag() instanceof ArticleHolder)) {
            return;
        }
        ArticleHolder holder = (ArticleHolder) view.getTag();
        // This is not null, since the post layout is given only to items with an article.
        ArticleBvo article = articleOf(item);
        holder.title.setText(article.getTitle());
        holder.summary.setText(article.getSummary());
        final UserInfo creator = article.getCreator();
        // A missing author shows as empty text, and bindFollow then hides the follow view.
        holder.author.setText(creator == null ? "" : creator.getName());
        bindFollow(creator, holder.follow);
        // A new listener holds the item of this bind, so a recycled row opens the item it now
        // shows. The callback is read at click time.
        view.setOnClickListener(new ItemClickListener(this, item));
    }

    void bindFollow(UserInfo creator, TextView follow) {
        // No follow is offered for an item without a creator, or for the current user's own posts.
        boolean followable = creator != null && !ZhiyueApplication.getInstance().getZhiyueModel().isMe(creator.getUserId());
        // Visibility is set on every bind because a recycled row may still show another author's
        // follow.
        follow.setVisibility(followable ? View.VISIBLE : View.GONE);
        if (followable) {
            // Only 1 counts as followed. Any other value shows the follow text.
            follow.setText(creator.getFollowing() == 1 ? "已关注" : "关注");
            follow.setOnClickListener(new FollowClickListener(this, creator, follow));
        }
    }

    static class ItemClickListener implements View.OnClickListener {
        final FeedActionHandler handler;
        final MixFeedItemBvo item;

        ItemClickListener(FeedActionHandler handler, MixFeedItemBvo item) {
            this.handler = handler;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (handler.itemCallback != null) {
                handler.itemCallback.onItemClick(item);
            }
        }
    }

    static class FollowClickListener implements View.OnClickListener {
        final FeedActionHandler handler;
        final UserInfo creator;
        final TextView followView;

        FollowClickListener(FeedActionHandler handler, UserInfo creator, TextView followView) {
            this.handler = handler;
            this.creator = creator;
            this.followView = followView;
        }

        @Override
        public void onClick(View v) {
            // This is the target state, the opposite of the current one. 1 means follow, 0 means
            // unfollow.
            final int following = creator.getFollowing() == 1 ? 0 : 1;
            FollowManager.FollowListener listener = new FollowManager.FollowListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception error, ActionMessage result) {
                    // Only a result with code 0 and no error changes anything. Otherwise the
                    // creator and the text stay as they were, and the next tap asks for the same
                    // change.
                    if (error == null && result != null && result.getCode() == 0) {
                        // The UserInfo is changed in place, so other rows holding the same object
                        // show the new state on their next bind.
                        creator.setFollowing(following);
                        followView.setText(following == 1 ? "已关注" : "关注");
                        if (handler.followCallback != null) {
                            handler.followCallback.onFollowChanged(creator.getUserId(), following);
                        }
                    }
                }
            };
            FollowManager follows = new FollowManager(ZhiyueApplication.getInstance().getZhiyueModel());
            if (following == 1) {
                follows.follow(creator.getUserId(), listener);
            } else {
                follows.unfollow(creator.getUserId(), listener);
            }
        }
    }

    public static MixFeedItemBvo.ITypeSwitchHandle articleHandlerOf(View view) {
        // Null when setCallback was not called for this view, or was given a null handler.
        return (MixFeedItemBvo.ITypeSwitchHandle) view.getTag(R.id.feed_article_handler);
    }

    public static FeedActionCallback itemHandlerOf(View view) {
        return (FeedActionCallback) view.getTag(R.id.feed_item_handler);
    }
}
