/*
 * Background query that fetches the hot keyword list for the current app id and the search
 * activity's clip id, returned as a List of String.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class HotKeywordQueryTask extends AsyncQueryTask<List<String>> {
    final SquareSearchActivity activity;

    HotKeywordQueryTask(SquareSearchActivity squareSearchActivity) {
        activity = squareSearchActivity;
    }

    @Override
    protected void query(QueryResult queryResult) throws Exception {
        queryResult.result = activity.zhiyueModel.getHotKeywords(ZhiyueApplication.getInstance().getAppId(), activity.clipId);
    }
}
