/*
 * Fetches a map of string parameters in the background from the items manager grabbed by spId,
 * passing id to getStatusMap. ParamsTask delivers the map to the callback set by
 * SpDataLoader.loadStatusMap.
 */
package com.dormevio.zhiyue.android.view.coupon;

import java.util.Map;

class SpStatusMapTask extends ParamsTask {

    final SpDataLoader loader;
    final String spId;
    final String id;

    SpStatusMapTask(SpDataLoader loader, String spId, String id) {
        this.loader = loader;
        this.spId = spId;
        this.id = id;
    }

    @Override
    protected Map<String, String> requestParams() throws Exception {
        return loader.zhiyueModel.getSpManagers().getSpItemsManagers().grab(spId)
                .getStatusMap(id);
    }
}
