/*
 * Opens either a call dialog or a private chat with the article's creator, using the same decision
 * steps as CreatorContactClickListener. CreatorViewHolder.bindActions attaches it to the call
 * button, not the call area. On each tap with contact info it copies name, phone, address and tip
 * onto the holder. It then shows the call dialog when name and phone are both present. Otherwise
 * it runs the chat steps: login for anonymous users, a toast when the creator is the current user,
 * and nothing when the card lacks an article or creator.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.CallNumberHelper;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CreatorSendClickListener implements View.OnClickListener {
    final Activity activity;
    /**
     * Null means the tap skips the call dialog and goes straight to the chat steps.
     */
    final ArticleCreatorInfo creatorInfo;
    final CreatorViewHolder owner;

    CreatorSendClickListener(CreatorViewHolder creatorViewHolder, ArticleCreatorInfo articleCreatorInfo, Activity activity) {
        this.owner = creatorViewHolder;
        this.creatorInfo = articleCreatorInfo;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter call is matched by onClickEventExit on the early return and at
        // the end.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (this.creatorInfo == null) {
            // A null model leaves the tap without any effect.
            if (this.owner.zhiyueModel != null) {
                if (this.owner.zhiyueModel.isUserAnonymous()) {
                    // Login is started with the MESSAGE action and the creator id so the message
                    // can continue after signing in.
                    VipLoginActivity.start(this.activity, ActionParamsBuilder.ActionType.MESSAGE, this.owner.creatorUserId);
                } else {
                    String id = this.owner.zhiyueModel.getUser().getId();
                    // Messaging one's own post only shows the error toast.
                    if (StringUtils.equals(this.owner.creatorUserId, id)) {
                        ToastUtils.showToastRes(this.activity, R.string.error_dont_send_to_self);
                    } else if (this.owner.cardAtom == null || this.owner.cardAtom.getArticle() == null || this.owner.cardAtom.getArticle().getCreator() == null) {
                        // Without an article and creator on the card there is no name or item id
                        // for the chat, so the tap stops here.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        // A missing clip or clip meta becomes "0"; otherwise the meta's string
                        // form is passed on to the chat.
                        String clipMeta = (this.owner.cardAtom.getClip() == null || this.owner.cardAtom.getClip().getMeta() == null) ? "0" : String.valueOf(this.owner.cardAtom.getClip().getMeta());
                        // The open-talk event is tracked with type "article" and the article's
                        // item id before the chat starts.
                        EventTracker.openTalkWithType(this.owner.creatorUserId, "article", this.owner.cardAtom.getArticle().getItemId());
                        ChattingLauncher.startPrivateChatting(this.activity, this.owner.creatorUserId, this.owner.cardAtom.getArticle().getCreator().getName(), this.owner.cardAtom.getArticle().getItemId(), clipMeta);
                        // After the chat starts, HistoryRecorder records it with the article's
                        // getCreater value.
                        new HistoryRecorder(ZhiyueApplication.getInstance()).reportChat(this.owner.cardAtom.getArticle().getCreater(), null);
                    }
                }

            }
        } else {
            // These holder fields are replaced on every tap, so the dialog always shows the values
            // from this listener's creatorInfo.
            this.owner.userName = this.creatorInfo.getName();
            this.owner.phone = this.creatorInfo.getPhone();
            this.owner.address = this.creatorInfo.getAddress();
            this.owner.tip = this.creatorInfo.getTip();
            // Name and phone must both be non-blank for a call; otherwise the chat steps are used
            // even though contact info exists.
            if (StringUtils.isBlank(this.owner.userName) || StringUtils.isBlank(this.owner.phone)) {
                if (this.owner.zhiyueModel != null) {
                    if (this.owner.zhiyueModel.isUserAnonymous()) {
                        VipLoginActivity.start(this.activity, ActionParamsBuilder.ActionType.MESSAGE, this.owner.creatorUserId);
                    } else {
                        String id = this.owner.zhiyueModel.getUser().getId();
                        if (StringUtils.equals(this.owner.creatorUserId, id)) {
                            ToastUtils.showToastRes(this.activity, R.string.error_dont_send_to_self);
                        } else if (this.owner.cardAtom == null || this.owner.cardAtom.getArticle() == null || this.owner.cardAtom.getArticle().getCreator() == null) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        } else {
                            String clipMeta = (this.owner.cardAtom.getClip() == null || this.owner.cardAtom.getClip().getMeta() == null) ? "0" : String.valueOf(this.owner.cardAtom.getClip().getMeta());
                            EventTracker.openTalkWithType(this.owner.creatorUserId, "article", this.owner.cardAtom.getArticle().getItemId());
                            ChattingLauncher.startPrivateChatting(this.activity, this.owner.creatorUserId, this.owner.cardAtom.getArticle().getCreator().getName(), this.owner.cardAtom.getArticle().getItemId(), clipMeta);
                            new HistoryRecorder(ZhiyueApplication.getInstance()).reportChat(this.owner.cardAtom.getArticle().getCreater(), null);
                        }
                    }

                }
            } else {
                CallNumberHelper dialog = new CallNumberHelper(this.activity);
                // Ad flag: true only for a set feed item whose type is "ad".
                dialog.setAd(this.owner.mixFeedItemBvo == null ? false : "ad".equals(this.owner.mixFeedItemBvo.getType()));
                dialog.show(this.owner.cardAtom, this.owner.userName, this.owner.phone, this.owner.address, this.owner.tip);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
