/*
 * Receives the result of a load-more fetch for a GridFrameEvent. It first hides loading and ends
 * the list's load-more state, then sorts the outcome. Data with a positive status code goes to
 * setData with false as its last argument, data with a status of zero or below sets allLoaded and
 * shows no-more, and null data or an exception is only logged and monitored. A toast appears only
 * for exceptions that carry a message.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StatisticsHelper.ErrorReporter;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.CardLinkFetcher;

class LoadMoreCallback implements CardLinkFetcher.FetchCallback {

    final GridFrameEvent frame;

    LoadMoreCallback(GridFrameEvent frameEvent) {
        this.frame = frameEvent;
    }

    @Override
    public void onStart(CardLinkFetcher.FetchQuery fetchQuery) {
    }

    @Override
    public void onLoaded(CardLink data, int statusCode, CachedFetchTask.FetchFlags flags, Exception ex) {
        LogUtils.logDebug("MainGridFrameEvent", "grid load more finished!");
        frame.host.hideLoading();
        frame.listView.onLoadMoreComplete();
        // The exception is checked first, so data and the status code are ignored whenever ex is
        // set.
        if (null == ex) {
            if (null != data) {
                // For example, status 3 with data shows the data; status 0 with data sets
                // allLoaded, so the next loadMore shows the no-more marker without a request.
                if (statusCode > 0) {
                    // 成功获取数据
                    frame.listView.setData(data, frame.channel.showType, false);
                } else {
					LogUtils.logDebug("MainGridFrameEvent", "NO MORE TO LOAD");
                    frame.allLoaded = true;
                    frame.listView.showNoMore();
                }
                ErrorReporter.logResult(frame.host.getContext(), "load more success");
                // 监测
                ErrorReporter.monitor(frame.host.getContext(), "success", flags);
				// Returning early keeps the success path out of the unknown-error report below.
				return;
            }

            ErrorReporter.logResult(frame.host.getContext(), "load more unkwon error");

            // 监测
            ErrorReporter.monitor(frame.host.getContext(), "unkown error", flags);
        } else {
            // 监测
            ErrorReporter.monitor(frame.host.getContext(), "exception", flags);

            // A blank message gets no toast, only a log entry saying no message was present.
            if (StringUtils.isNotBlank(ex.getMessage())) {
                ToastUtils.showErrorToast(frame.host.getContext(), ex);
                ErrorReporter.logResult(frame.host.getContext(), "load more failed " + ex.getMessage());
            } else {
                ErrorReporter.logResult(frame.host.getContext(), "load more failed, no exception msg");
            }
        }

    }

    /**
     * Ends both UI states and logs, without touching allLoaded or the list.
     */
    @Override
    public void onCancelled() {
        frame.listView.onLoadMoreComplete();
        frame.host.hideLoading();
        ErrorReporter.logResult(frame.host.getContext(), "load more cancelled");
    }
}
