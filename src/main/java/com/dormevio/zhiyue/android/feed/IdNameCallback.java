/*
 * Adapts an asynchronous query callback to an IdNameListener, handing the loaded ID/name list on
 * to the delegate.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;

class IdNameCallback implements AsyncQueryTask.AsyncLoadCallback {

    final IdNameListener delegate;

    IdNameCallback(IdNameListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBegin() {
    }

    /**
     * Only the list reaches the delegate; e and totalSize are not passed on.
     */
    public void deliver(Exception e, ArrayList<IdNameMeta> idNames, int totalSize) {
        delegate.onIdNamesLoaded(idNames);
    }

    @Override
    public void handle(Exception e, Object obj, int totalSize) {
        // The result is cast to ArrayList; a non-ArrayList result throws ClassCastException here.
        deliver(e, (ArrayList<IdNameMeta>)obj, totalSize);
    }
}
