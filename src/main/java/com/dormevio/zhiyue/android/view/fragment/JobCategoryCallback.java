/*
 * Takes the server's job categories and puts them into both lists of the shared ExactPushFragment:
 * the left adapter and the provider adapter get the same list. Then the fragment's loaded flag is
 * set. A failed or non-list response shows its message as a toast, but only while the fragment
 * still has an activity.
 */
package com.dormevio.zhiyue.android.view.fragment;

import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;
import java.util.List;

/**
 * The job categories go into both lists (the categories on the left, each with its sub-categories
 * on the right); a failure is shown.
 */
class JobCategoryCallback extends JsonHttpCallback<CategoryItemBean> {
    final ExactPushFragment fragment;

    JobCategoryCallback(ExactPushFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This and parserResultListOrMap tell the base callback to parse the body as a List of
     * CategoryItemBean.
     */
    @Override
    public Class<CategoryItemBean> parserResultBean() {
        return CategoryItemBean.class;
    }

    @Override
    public Class parserResultListOrMap() {
        return List.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        if (response.isSuccessful() && response.getData() instanceof List) {
            List<CategoryItemBean> categories = (List<CategoryItemBean>) response.getData();
            fragment.leftAdapter.setList(categories);
            fragment.leftAdapter.notifyDataSetChanged();
            fragment.providerAdapter.setData(categories);
            fragment.providerAdapter.notifyDataSetChanged();
            // Set only after both adapters hold the data. Until then ProviderScrollListener leaves
            // the left selection alone.
            fragment.loaded = true;
        } else if (fragment.getActivity() != null) {
            ToastUtils.showMessage(fragment.getActivity(), response.getMessage());
        }
    }
}
