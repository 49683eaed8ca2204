/*
 * Background query that fetches the report reasons from the model and appends one fixed extra
 * option as the last entry. The resulting list becomes the task's result.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.List;

class InformReasonsLoader extends AsyncQueryTask<List<String>> {
    final InformActivity activity;

    InformReasonsLoader(InformActivity informActivity) {
        this.activity = informActivity;
    }

    @Override
    protected void query(AsyncQueryTask<List<String>>.QueryResult result) throws Exception {
        List<String> informReasons = this.activity.app.getZhiyueModel().informReasons();
        informReasons.add("其它");
        result.result = informReasons;
    }
}
