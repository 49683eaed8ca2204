/*
 * Receives the result of a full reload started by GridFrameEvent.reload. It first ends the refresh
 * state and hides loading. When data arrives, it marks the channel's clip as updated, shows the
 * data and clears allLoaded. Whether the data goes through setData or replaces the list through
 * resetData depends on sameShowType, captured when the reload began. Every path without data,
 * whether an exception or a null result, ends by resetting the list to an empty CardLink for the
 * channel's clip.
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

class NewDataCallback implements CardLinkFetcher.FetchCallback {

    final GridFrameEvent frame;
    /**
     * Chosen by the caller of reload; true picks setData with true as its last argument, false
     * picks resetData.
     */
    final boolean sameShowType;

    NewDataCallback(GridFrameEvent frameEvent, boolean sameShowType) {
        this.frame = frameEvent;
        this.sameShowType = sameShowType;
    }

    @Override
    public void onStart(CardLinkFetcher.FetchQuery fetchQuery) {
    }

    @Override
    public void onLoaded(CardLink data, int statusCode, CachedFetchTask.FetchFlags flags, Exception ex) {
        LogUtils.logDebug("MainGridFrameEvent", "grid get new, " + frame.channel.clipName);
        LogUtils.logDebug("MainGridFrameEvent", "sameShowType = " + sameShowType);
        frame.listView.onRefreshComplete();
        frame.host.hideLoading();
        if (null == ex) {
            LogUtils.logDebug("MainGridFrameEvent", "grid get new, no exception");

            if (null != data) {

                // The clip is marked updated only when data arrived, so a failed load leaves the
                // follow state alone.
                FollowHelper.markUpdated(frame.host.context, frame.channel.clipId);
                LogUtils.logDebug("MainGridFrameEvent", "grid get new, cardLink size = " + data.atomSize());

                if (sameShowType) {
                    frame.listView.setData(data, frame.channel.showType, true);

                } else {
                    frame.listView.resetData(data);
                }
                ErrorReporter.logResult(frame.host.getContext(), "load success");
                ErrorReporter.monitor(frame.host.getContext(), "success", flags);
                // Cleared so that after fresh data, loadMore fetches again instead of showing
                // no-more.
                frame.allLoaded = false;
                // Returning here skips the empty reset at the end of the method.
                return;
            }

            ErrorReporter.logResult(frame.host.getContext(), "load unkwon error");
            // 监测
            ErrorReporter.monitor(frame.host.getContext(), "unkown error", flags);

            LogUtils.logDebug("MainGridFrameEvent", "grid get new, cardLink null");
        } else {
            // An exception is monitored and logged here, and the list is still emptied at the end
            // of the method.
            LogUtils.logDebug("MainGridFrameEvent", "grid get new, got exception");

            // 监测
            ErrorReporter.monitor(frame.host.getContext(), "exception", flags);

            // Only a non-blank message produces a toast; a blank one is only logged.
            if (StringUtils.isNotBlank(ex.getMessage())) {
                ToastUtils.showErrorToast(frame.host.getContext(), ex);
                ErrorReporter.logResult(frame.host.getContext(), "load failed " + ex.getMessage());

            } else {
                ErrorReporter.logResult(frame.host.getContext(), "load failed, no exception msg");
            }
        }
        // 发送空数据
        frame.listView.resetData(new CardLink(frame.channel.clipId));
    }

    /**
     * A cancel only ends the UI states and leaves the list's previous data in place, unlike a
     * failed load, which empties it.
     */
    @Override
    public void onCancelled() {
        frame.listView.onRefreshComplete();
        frame.host.hideLoading();
        ErrorReporter.logResult(frame.host.getContext(), "load cancelled");
    }
}
