/*
 * Handles the help-request response. On success it turns the parsed requests into a plain list of
 * titles and wires row taps to the same request list; otherwise it toasts the response message.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The help requests go into the list, a row with each one's title; a failure is shown.
 */
class HelpRequestsCallback extends JsonHttpCallback<ArticleBvo> {

    final Activity activity;
    final ListView list;

    HelpRequestsCallback(Activity activity, ListView list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Together with parserResultListOrMap, tells the base callback that the result is a List of
     * ArticleBvo.
     */
    @Override
    public Class<ArticleBvo> parserResultBean() {
        return ArticleBvo.class;
    }

    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(HttpResponse response) throws IOException {
        // The base class handles the response first, before the check below.
        super.onResponse(response);
        if (response.isSuccessful() && response.getData() instanceof List) {
            List<ArticleBvo> requests = (List<ArticleBvo>) response.getData();
            List<String> titles = new ArrayList<String>();
            for (ArticleBvo request : requests) {
                titles.add(request.getTitle());
            }
            // The adapter and the click listener share one order, so row i shows requests.get(i).
            list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener(new HelpRequestClickListener(activity, requests));
        } else {
            // Reached for an unsuccessful response and also for a successful one whose data is not
            // a List.
            ToastUtils.showMessage(activity, response.getMessage());
        }
    }
}
