/*
 * Receives the clip list for SelectPublishActivity as JSON. The two parser methods declare the
 * data as a list of ClipMetaResultData. On success that list replaces the activity's mList and
 * both grid adapters redraw.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResultData;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

/**
 * The clips that the user may publish into: both grids show them once they came; a failure
 * leaves the grids empty with a toast.
 */
class SelectPublishClipCallback extends JsonHttpCallback<ClipMetaResultData> {
    final SelectPublishActivity activity;

    SelectPublishClipCallback(SelectPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public Class<ClipMetaResultData> parserResultBean() {
        return ClipMetaResultData.class;
    }

    /**
     * With parserResultBean this marks the data as a list, which is why onResponse casts getData()
     * to List.
     */
    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // A closing screen gets neither the toast nor an adapter update.
        if (activity.isFinishing()) {
            return;
        }
        if (response.isSuccessful() && response.getData() != null) {
            // The reference is replaced, not copied; the top and more click listeners index this
            // same list.
            activity.mList = (List<ClipMetaResultData>) response.getData();
            activity.topClipsAdapter.notifyDataSetChanged();
            activity.moreClipsAdapter.notifyDataSetChanged();
        } else {
            // A failed or empty response leaves mList and the grids as they were.
            ToastUtils.showMessage(activity, activity.getString(R.string.error_get_fail));
        }
    }
}
