/*
 * Click handler for a job item's link to its original article. It builds an ArticleJumper from the
 * adapter's activity and the item. It opens the item in the background unless the original is
 * flagged as deleted, and logs a view event either way.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ViewOriginalClickListener implements View.OnClickListener {
    final CorporateHomeJobsAdapter authController;
    final MixFeedItemBvo mixFeedItemBvo;
    final boolean originalDeleted;
    final String itemId;

    ViewOriginalClickListener(CorporateHomeJobsAdapter authController, MixFeedItemBvo mixFeedItemBvo, boolean originalDeleted, String itemId) {
        this.authController = authController;
        this.mixFeedItemBvo = mixFeedItemBvo;
        this.originalDeleted = originalDeleted;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ArticleJumper articleJumper = new ArticleJumper(this.authController.activity,mixFeedItemBvo,null);
        // A deleted original shows a cannot-view toast instead of navigating; otherwise the link
        // for itemId is opened in the background with the flags given below.
        if(originalDeleted) {
            ToastUtils.showMessage(authController.activity, "原文已删除，无法查看");
        }else{
            articleJumper.jumpToLinkInBackground(itemId, true, 0, 0, false);
        }
        // The view log is sent on every click, deleted or not. It is tagged as a corporate-home
        // job view from an article click and carries this item id.
        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.CORPORATE,
                ClickTracker.ViewSourceTypes.VIEW_JOB,
                "",
                ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                ClickTracker.ClickSourceTypes.ARTICLE,
                this.itemId,
                ""
        );
        NBSActionInstrumentation.onClickEventExit();
    }
}
