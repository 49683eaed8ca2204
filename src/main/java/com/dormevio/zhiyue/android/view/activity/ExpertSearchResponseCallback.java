/*
 * Handles a page of expert search results on ExpertSearchActivity. It stops both the refresh and
 * load-more indicators. On parsed data it swaps the suggestion layout for the result layout,
 * replaces or appends the adapter's rows depending on whether the activity's next is 0, writes the
 * total row count into the count label, and stores the server's next for the following request.
 * SearchKeyListener and SortPopupClickListener set next to 0 before a new query, which makes the
 * reply replace the list rather than append to it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMain;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainData;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

class ExpertSearchResponseCallback extends JsonHttpCallback {
    final ExpertSearchActivity expertSearchActivity;

    ExpertSearchResponseCallback(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
        super.onResponse(response);
        // The indicators stop before the success check, so a failed request also ends them.
        this.expertSearchActivity.refreshLayout.finishRefresh();
        this.expertSearchActivity.refreshLayout.finishLoadMore();
        if (response.isSuccessful()) {
            Object obj = response.getData();
            if (obj != null) {
                ExpertsMetaMain expertsMetaMain = (ExpertsMetaMain) obj;
                if (expertsMetaMain != null) {
                    ExpertsMetaMainData tempData = expertsMetaMain.getData();
                    if (tempData != null) {
                        this.expertSearchActivity.suggestionLayout.setVisibility(View.GONE);
                        this.expertSearchActivity.resultLayout.setVisibility(View.VISIBLE);
                        TextView tv_lesm_count = (TextView) this.expertSearchActivity.findViewById(R.id.tv_lesm_count);
                        List<ExpertsMetaMainImp> expertsMetaMainImps = tempData.getExperts();
                        // An empty first page clears the list; an empty later page keeps the loaded rows.
                        if (tv_lesm_count == null || expertsMetaMainImps == null || expertsMetaMainImps.size() <= 0) {
                            // next 0 marks a first page, so the old results are cleared even when
                            // the new query has no hits.
                            if (this.expertSearchActivity.next == 0) {
                                this.expertSearchActivity.expertAdapter.clear();
                            }
                        } else if (this.expertSearchActivity.next == 0) {
                            this.expertSearchActivity.expertAdapter.clear();
                            this.expertSearchActivity.expertAdapter.setData(tempData.getExperts());
                        } else {
                            this.expertSearchActivity.expertAdapter.appendData(tempData.getExperts());
                        }
                        // totalSize counts every row in the adapter, not just this page, and stays
                        // 0 when getData() is null.
                        int totalSize = 0;
                        if (this.expertSearchActivity.expertAdapter.getData() != null) {
                            totalSize = this.expertSearchActivity.expertAdapter.getData().size();
                        }
                        tv_lesm_count.setText("找到" + totalSize + "名满足条件的行家");
                        // next is updated only after the rows are placed, because the branches
                        // above must read the previous value.
                        this.expertSearchActivity.next = tempData.getNext();
                    }
                }
            }
        }
    }

    @Override
    public Class parserResultBean() {
        return ExpertsMetaMain.class;
    }

}
