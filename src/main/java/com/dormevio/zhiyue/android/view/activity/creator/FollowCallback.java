/*
 * Applies the result of a follow request to the holder reached through owner.owner, the
 * CreatorViewHolder behind the tapped FollowClickListener. onBegin puts the follow button into its
 * loading state, and every branch of handle takes it out again. An exception, a null message or a
 * non-zero code counts as failure and gets a toast and the contact area back. Success posts a
 * FollowStatus event and swaps to the call area. It also notifies the holder's followListener,
 * marks the card's creator as followed and runs any follow action.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ref.FollowStatus;
import com.dormevio.zhiyue.android.utils.ActionHandler;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.coupon.FollowManager;

import de.greenrobot.event.EventBus;

class FollowCallback extends FollowManager.FollowListener {
    final FollowClickListener owner;

    FollowCallback(FollowClickListener followClickListener) {
        this.owner = followClickListener;
    }

    @Override
    public void onBegin() {
        this.owner.owner.followButton.setLoading(true);
    }

    @Override
    public void handle(Exception exception, ActionMessage actionMessage) {
        // Failures are checked in order: exception, missing message, non-zero code. Visibility 0
        // (VISIBLE) and 8 (GONE) leave the contact area shown so the user can try again.
        if (exception != null) {
            ToastUtils.showMessage(this.owner.activity, "关注失败，请重新关注");
            this.owner.owner.contactLayout.setVisibility(0);
            this.owner.owner.callLayout.setVisibility(8);
            this.owner.owner.followButton.setLoading(false);
        } else if (actionMessage == null) {
            ToastUtils.showMessage(this.owner.activity, "关注失败，请重新关注");
            this.owner.owner.contactLayout.setVisibility(0);
            this.owner.owner.callLayout.setVisibility(8);
            this.owner.owner.followButton.setLoading(false);
        } else if (actionMessage.getCode() != 0) {
            // The returned message is shown when non-blank, otherwise the default failure text.
            String str = (StringUtils.isNotBlank(actionMessage.getMessage())) ? actionMessage.getMessage() : "关注失败，请重新关注";
            ToastUtils.showMessage(this.owner.activity, str);
            this.owner.owner.contactLayout.setVisibility(0);
            this.owner.owner.callLayout.setVisibility(8);
            this.owner.owner.followButton.setLoading(false);
        } else {
            // The event carries the creator id and 1 so EventBus subscribers elsewhere can update
            // their follow state.
            EventBus.getDefault().post(new FollowStatus(this.owner.owner.creatorUserId, 1));
            ToastUtils.showMessage(this.owner.activity, "关注成功");
            this.owner.owner.callLayout.setVisibility(0);
            this.owner.owner.contactLayout.setVisibility(8);
            this.owner.owner.followButton.setLoading(false);
            if (this.owner.owner.followListener != null) {
                this.owner.owner.followListener.onFollowed();
            }
            // The card's creator is marked as followed (1) only when the card has an article with
            // a creator.
            if (!(this.owner.owner.cardAtom == null || this.owner.owner.cardAtom.getArticle() == null || this.owner.owner.cardAtom.getArticle().getCreator() == null)) {
                this.owner.owner.cardAtom.getArticle().getCreator().setFollowing(1);
            }
            if (this.owner.owner.followAction != null) {
                // On ArticleForumActivity the follow tip view is hidden before the follow action
                // runs.
                if (this.owner.activity instanceof ArticleForumActivity) {
                    ((ArticleForumActivity) this.owner.activity).followTipView.setVisibility(8);
                }
                new ActionHandler(this.owner.activity).handle(this.owner.owner.followAction);
            }
        }
    }
}
