/*
 * Handles the server reply to the city lookup that LocationHelper sends. The reply is read as a
 * CityMetaGetBean, and the area id is stored into the shared model only for an HTTP success that
 * carries code "0" and a data item.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaGetBean;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

class CityLookupCallback extends JsonHttpCallback {

    final LocationHelper locationHelper;
    final ZhiyueModel model;

    CityLookupCallback(LocationHelper locationHelper, ZhiyueModel model) {
        this.locationHelper = locationHelper;
        this.model = model;
    }

    /**
     * The base callback is told to build its result as this class, which is why getData is cast to
     * CityMetaGetBean below.
     */
    @Override
    public Class parserResultBean() {
        return CityMetaGetBean.class;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        super.onResponse(response);
        if (response.isSuccessful()) {
            CityMetaGetBean bean = (CityMetaGetBean) response.getData();
            // A failed request, a null bean, any other code or a null data item leaves the model's
            // geo area id as it was.
            if (bean != null && "0".equals(bean.getCode())) {
                CityMetaBeanDataItem data = bean.getData();
                if (data != null) {
                    int areaId = data.getAreaId();
                    // The id is stored as text, so area id 1101 becomes "1101".
                    model.setGeoAreaId(String.valueOf(areaId));
                }
            }
        }
    }
}
