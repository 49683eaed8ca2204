/*
 * Holds the service-point category list in memory after the first fetch. querySpCatList returns
 * the held list, or fetches it through updateSpCatList when none is held. Both are synchronized on
 * the manager, so two callers cannot fetch at once.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpCatList;

import org.apache.http.HttpException;

/**
 * The service-point categories, fetched once and held.
 */
public class SpCatsManager extends ModelManager {

    /**
     * Null until the first successful fetch. A failing call throws before the assignment, so the
     * previous list is kept.
     */
    private SpCatList catList;

    public SpCatsManager(ZhiyueModel model) {
        super(model);
    }

    public synchronized SpCatList querySpCatList() throws HttpException, ApiException {
        return catList != null ? catList : updateSpCatList(true);
    }

    /**
     * Fetches the categories again when forced or when none are held.
     */
    public synchronized SpCatList updateSpCatList(boolean force) throws HttpException, ApiException {
        if (force || catList == null) {
            catList = parse(call(ApiEndpoint.SP_CATS), SpCatList.class);
        }
        return catList;
    }
}
