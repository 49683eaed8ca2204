/*
 * Handles one page response for SelectAppListLoader. A non-empty page is merged into the loader's
 * held result; the callback then receives the whole list and whether more pages exist, and the
 * load-more footer is updated. An empty page is reported as a load failure.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class SelectAppListResponse extends JsonHttpCallback<SelectAppMeta> {

    final SelectAppListLoader owner;

    SelectAppListResponse(SelectAppListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);

        // With no parsed data the load is reported as an error and the refresh is completed.
        if (response != null && response.getData() != null) {
            SelectAppMeta selectAppMeta = (SelectAppMeta) response.getData();

            if ((selectAppMeta != null && selectAppMeta.getItems() != null && selectAppMeta
                    .getItems().size() > 0)) {
                // For example, 20 held items plus a 15-item page give 35, and the cursor becomes
                // the new page's next value.
                if (owner.selectAppMeta != null) {
                    // Later pages are appended to the held items, and the held cursor moves on.
                    owner.selectAppMeta.getItems().addAll(selectAppMeta.getItems());
                    owner.selectAppMeta.setNext(selectAppMeta.getNext());
                } else {
                    owner.selectAppMeta = selectAppMeta;
                }

                // next 为 "-1" 表示没有更多数据
                boolean canLoadMore = !StringUtils.equals(owner.selectAppMeta.getNext(), "-1");

                owner.callback.onLoaded(owner.selectAppMeta, canLoadMore);

                owner.updateLoadMore(canLoadMore);
            } else {
                owner.callback.onLoadError(owner.activity.getString(R.string.load_fail));
            }

            // This runs on both the success path and the empty-page path, so a pull-to-refresh
            // stops spinning once any parsed response arrives.
            owner.completeRefresh();
        } else {
            owner.callback.onLoadError(owner.activity.getString(R.string.load_fail));
            owner.completeRefresh();
        }
    }

    @Override
    public Class<SelectAppMeta> parserResultBean() {
        return SelectAppMeta.class;
    }
}
