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
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

/**
 * A feed item in its row: the row's layout by the item's kind (getLayoutId), its holder
 * (createHolder) and what it shows (bind): a post shows its title, text and author, whom the
 * user can follow from the row. The list hears of a row opened (FeedActionCallback) and of a
 * follow changed (FollowCallback) through setListeners.
 */
public class FeedActionHandler {

    /**
     * Told when the user opens an item of the list.
     */
    public interface FeedActionCallback {
        void onItemClick(MixFeedItemBvo item);
    }

    /**
     * Told when the user followed (1) or unfollowed (0) an item's author from its row.
     */
    public interface FollowCallback {
        void onFollowChanged(String userId, int following);
    }

    /**
     * How the list shows its items: topic mode is a topic's list.
     */
    public static class ActionHandler {
        boolean topicMode;

        public void setTopicMode(boolean topicMode) {
            this.topicMode = topicMode;
        }
    }

    /**
     * What a post's row holds of its views.
     */
    static class ArticleHolder extends ListAdapter.FeedItemHolder {
        TextView title;
        TextView summary;
        TextView author;
        TextView follow;
    }

    final Activity activity;
    FeedActionCallback itemCallback;
    FollowCallback followCallback;

    public FeedActionHandler(Activity activity) {
        this.activity = activity;
    }

    static ArticleBvo articleOf(MixFeedItemBvo item) {
        if (item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_ARTICLE)) {
            return item.getArticle();
        }
        if (item.isType(MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE) && item.getSubject() != null) {
            return item.getSubject().getArticleBvo();
        }
        return null;
    }

    /**
     * The row layout of an item: a post's (also a topic's post), or the one of an item that the
     * feed does not show.
     */
    public static int getLayoutId(MixFeedItemBvo item, boolean topicMode) {
        return item != null && articleOf(item) != null ? R.layout.feed_item_topic_article : R.layout.feed_item_invalid;
    }

    public ListAdapter.FeedItemHolder createHolder(View view, int viewType) {
        if (viewType != R.layout.feed_item_topic_article) {
            return new ListAdapter.FeedItemHolder();
        }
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
        return this;
    }

    /**
     * Shows the item in its row (made with createHolder); the row opens it, the follow text
     * follows or unfollows its author.
     */
    public void bind(View view, final MixFeedItemBvo item, ListAdapter.FeedPosition position, ActionHandler actionHandler) {
        if (item == null || !(view.getTag() instanceof ArticleHolder)) {
            return;
        }
        ArticleHolder holder = (ArticleHolder) view.getTag();
        ArticleBvo article = articleOf(item);
        holder.title.setText(article.getTitle());
        holder.summary.setText(article.getSummary());
        final UserInfo creator = article.getCreator();
        holder.author.setText(creator == null ? "" : creator.getName());
        boolean followable = creator != null && !ZhiyueApplication.getInstance().getZhiyueModel().isMe(creator.getUserId());
        holder.follow.setVisibility(followable ? View.VISIBLE : View.GONE);
        if (followable) {
            holder.follow.setText(creator.getFollowing() == 1 ? "已关注" : "关注");
            holder.follow.setOnClickListener(new FollowClickListener(this, creator, holder.follow));
        }
        view.setOnClickListener(new ItemClickListener(this, item));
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
            final int following = creator.getFollowing() == 1 ? 0 : 1;
            FollowManager.FollowListener listener = new FollowManager.FollowListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void handle(Exception error, ActionMessage result) {
                    if (error == null && result != null && result.getCode() == 0) {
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
}
