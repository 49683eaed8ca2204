/*
 * HTTP callback for the city list request. The body is parsed as a CityMetaBean, and a successful
 * response with code 0 fills the location select screen's city list.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.model.meta.region.CityMetaBean;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class CitySelectResponseCallback extends JsonHttpCallback {

    final SquareLocationSelectActivity activity;

    CitySelectResponseCallback(SquareLocationSelectActivity squareLocationSelectActivity) {
        this.activity = squareLocationSelectActivity;
    }

    @Override
    public void onResponse(com.okhttplib.HttpResponse httpResponse) throws IOException {
        super.onResponse(httpResponse);
        if (httpResponse.isSuccessful()) {
            // The cast relies on parserResultBean returning CityMetaBean, which tells the base
            // callback what type to build.
            CityMetaBean metaBean = (CityMetaBean) httpResponse.getData();
            if (metaBean.getCode() == 0) {
                activity.addCityFooter(metaBean.getSelectCity());
                // Footer, adapter and selected position are set before setData, so the list first
                // draws with them in place; a non-zero code leaves the list untouched.
                activity.recyclerView.setAdapter(activity.cityAdapter.getWrapperAdapter());
                activity.cityAdapter.setSelectedPosition(activity.postion);
                activity.cityAdapter.setData(metaBean.getData());

            }
        }

    }

    @Override
    public Class parserResultBean() {
        return CityMetaBean.class;
    }
}
