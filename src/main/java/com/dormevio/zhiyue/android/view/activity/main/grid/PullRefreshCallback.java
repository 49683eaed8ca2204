/*
 * Receives the result of an automatic refresh started by GridFrameEvent.refresh. With data, it
 * marks the channel's clip as updated, passes the data to setData with true, and clears allLoaded
 * so that load more fetches again. A null result or an exception is logged and monitored, with a
 * toast only for exceptions that carry a message. Unlike a failed reload, a failed refresh leaves
 * the list's current data in place.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StatisticsHelper.ErrorReporter;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

class PullRefreshCallback implements CardLinkFetcher.FetchCallback {

    final GridFrameEvent frame;

    PullRefreshCallback(GridFrameEvent frameEvent) {
        this.frame = frameEvent;
    }

    @Override
    public void onStart(CardLinkFetcher.FetchQuery fetchQuery) {
    }

    @Override
    public void onLoaded(CardLink data, int statusCode, CachedFetchTask.FetchFlags flags, Exception ex) {
        // Both UI states end before the outcome is checked, so every path, errors included, stops
        // the refresh indicator.
        frame.listView.onRefreshComplete();
        frame.host.hideLoading();
        LogUtils.logDebug("MainGridFrameEvent", "grid refresh : refresh finish!");
        // An exception takes priority, and data is read only when ex is null.
        if (null == ex) {
            if (data != null) {
                FollowHelper.markUpdated(frame.host.context, frame.channel.clipId);
                frame.listView.setData(data, frame.channel.showType, true);
                ErrorReporter.logResult(frame.host.getContext(), "refresh success");
                // 监测
                ErrorReporter.monitor(frame.host.getContext(), "success", flags);
                frame.allLoaded = false;
            } else {
                ErrorReporter.logResult(frame.host.getContext(), "refresh unkown error");

                // 监测
                ErrorReporter.monitor(frame.host.getContext(), "unkown error", flags);
            }
        } else {
            // 监测
            ErrorReporter.monitor(frame.host.getContext(), "exception", flags);

            // A blank message gets no toast; the log only notes that no message was present.
            if (StringUtils.isNotBlank(ex.getMessage())) {
                ToastUtils.showErrorToast(frame.host.getContext(), ex);
                ErrorReporter.logResult(frame.host.getContext(), "refresh failed " + ex.getMessage());
            } else {
                ErrorReporter.logResult(frame.host.getContext(), "refresh failed, no exception msg");
            }
        }
    }

    /**
     * A cancel ends the same two states and only logs; allLoaded and the list stay unchanged.
     */
    @Override
    public void onCancelled() {
        frame.listView.onRefreshComplete();
        frame.host.hideLoading();
        ErrorReporter.logResult(frame.host.getContext(), "refresh cancelled");
    }
}
