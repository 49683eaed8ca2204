/*
 * Sends one trace action to the model in the background, taking the action string from a
 * TraceActionSource, and returns a status code instead of throwing.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

public class TraceActionTask extends AsyncTask<Void, Void, Integer> {

    final TraceActionSource source;
    final ZhiyueModel zhiyueModel;

    public TraceActionTask(TraceActionSource source, ZhiyueModel zhiyueModel) {
        this.source = source;
        this.zhiyueModel = zhiyueModel;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Status codes are 0 when sent, -1 on HttpException, -2 on ApiException and -3 when there
        // is no source; with a null source the model is never called.
        if (source == null) {
            return -3;
        } else {
            try {
                zhiyueModel.traceAction(source.getTraceAction());
                return 0;
            } catch (HttpException httpExp) {
                return -1;
            } catch (ApiException apiExp) {
                return -2;
            }
        }
    }

    public interface TraceActionSource {
        String getTraceAction();
    }
}
