/*
 * Handles a click on a feed row. An item flagged as deleted only shows a toast. Any other item is
 * opened through ArticleJumper.jumpToLinkInBackground using its item id. In both cases a
 * ClickTracker view log is then sent with corporate entry, job view, corporate-home article
 * source, article click source and the item id. The NBSActionInstrumentation enter and exit calls
 * wrap the whole handler.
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
class FeedItemClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView presenter;
    final MixFeedItemBvo feedItem;
    /**
     * Captured when the listener is built, so a deletion that happens after the row was bound is
     * not seen here.
     */
    final boolean deleted;
    final String itemId;

    FeedItemClickListener(CorporateHomeHeaderView presenter, MixFeedItemBvo feedItem,
                          boolean deleted, String itemId) {
        this.presenter = presenter;
        this.feedItem = feedItem;
        this.deleted = deleted;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The jumper is created on every click, even on the deleted path where it is not used.
        ArticleJumper jumper = new ArticleJumper(presenter.activity, feedItem, null);
        if (deleted) {
            ToastUtils.showMessage(presenter.activity, "原文已删除，无法查看");
        } else {
            jumper.jumpToLinkInBackground(itemId, true, 0, 0, false);
        }
        (new ClickTracker()).sendViewLog(
                ClickTracker.EntrySourceTypes.CORPORATE,
                ClickTracker.ViewSourceTypes.VIEW_JOB,
                "",
                ClickTracker.ArticleSourceTypes.CORPORATE_HOME,
                ClickTracker.ClickSourceTypes.ARTICLE,
                itemId,
                "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
