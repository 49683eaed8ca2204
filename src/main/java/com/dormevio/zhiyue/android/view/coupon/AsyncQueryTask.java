package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * A query run off the UI thread: a subclass fills a QueryResult in query(), and the callback gets
 * onBegin before and handle(e, result, count) after, both on the UI thread. An exception thrown by
 * query() reaches the callback as e.
 */
public abstract class AsyncQueryTask<T> extends AsyncTask<Object, Void, AsyncQueryTask<T>.QueryResult> {

    public interface AsyncLoadCallback<T> {
        void handle(Exception e, T result, int count);

        void onBegin();
    }

    /**
     * What query() hands back: the result, a count (its meaning is the subclass's) and the error.
     */
    public class QueryResult {
        public T result;
        public int count;
        public Exception e;
    }

    AsyncLoadCallback<T> callback;

    public AsyncQueryTask<T> setCallback(AsyncLoadCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs on the background thread. Fields set before an exception stay set and reach the
     * callback next to e.
     */
    protected abstract void query(QueryResult result) throws Exception;

    /**
     * Uploads the local images (a draft that is not local keeps its path) and returns them as the
     * image structures that a product carries.
     */
    protected List<ImageStruct> uploadImagesForJson(List<ImageDraftImpl> images) throws Exception {
        List<ImageStruct> structs = new ArrayList<ImageStruct>();
        // A null list yields an empty list, not an error.
        if (images != null) {
            for (ImageDraftImpl image : images) {
                String path = image.getPath();
                if (image.isLocal()) {
                    // A code of 0 is success; the message then carries the uploaded image, which
                    // replaces the local path.
                    ActionMessage uploaded = ZhiyueApplication.getInstance().getZhiyueModel().uploadImage(path, 0);
                    // The first failed upload aborts the whole list. Images uploaded before it
                    // stay uploaded, but none of them is returned.
                    if (uploaded.getCode() != 0) {
                        throw new Exception(uploaded.getMessage());
                    }
                    path = uploaded.getMessage();
                }
                ImageStruct struct = new ImageStruct();
                struct.setImage(path);
                structs.add(struct);
            }
        }
        return structs;
    }

    /**
     * The same upload; the images' ids joined with the separator.
     */
    protected String uploadImages(List<ImageDraftImpl> images, String separator) throws Exception {
        StringBuilder joined = new StringBuilder();
        for (ImageStruct struct : uploadImagesForJson(images)) {
            // The separator goes only between items: "a" and "b" with "," give "a,b", and no
            // images give "".
            joined.append(joined.length() == 0 ? "" : separator).append(struct.getImage());
        }
        return joined.toString();
    }

    @Override
    protected void onPreExecute() {
        // The callback is optional; without one the task runs but no one is told.
        if (callback != null) {
            callback.onBegin();
        }
    }

    @Override
    protected QueryResult doInBackground(Object... params) {
        QueryResult result = new QueryResult();
        try {
            query(result);
        } catch (Exception e) {
            // The error is both logged and handed on, so a failed query still reaches
            // onPostExecute.
            e.printStackTrace();
            result.e = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(QueryResult result) {
        // A cancelled task never calls handle, although onBegin was already called.
        if (callback != null && !isCancelled()) {
            callback.handle(result.e, result.result, result.count);
        }
    }
}
