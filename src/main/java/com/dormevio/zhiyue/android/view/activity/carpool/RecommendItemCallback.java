package com.dormevio.zhiyue.android.view.activity.carpool;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.PcInfoBean;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * The posts that match the published entry: they open with the entry on the recommendation
 * screen, and the form closes. Without an answer the form closes with the publish notice.
 */
class RecommendItemCallback extends JsonHttpCallback {
    final CarpoolHelperActivity activity;
    final PcInfoBean pcInfoBean;

    RecommendItemCallback(CarpoolHelperActivity activity, PcInfoBean pcInfoBean) {
        this.activity = activity;
        this.pcInfoBean = pcInfoBean;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        // The raw body, not a parsed bean, goes to the recommendation screen, along with the entry
        // written as JSON.
        if (response.isSuccessful() && response.getBody() != null) {
            try {
                CarpoolRecommendActivity.start(activity, response.getBody(), JsonWriter.toJson(pcInfoBean));
            } catch (ApiSerializeException e) {
                activity.showToast("发布成功，正在为你匹配推送");
            }
        } else {
            activity.showToast("发布成功，正在为你匹配推送");
        }
        // The form closes in every case, after any next screen has been started.
        activity.finish();
    }
}
