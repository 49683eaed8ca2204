/*
 * Wraps a private AsyncTask, Runner, whose callbacks forward to this object's overridable methods,
 * so a subclass's doInBackground may throw the checked HttpException or ApiException. The public
 * control methods delegate to the one runner that each instance creates, so, as with any
 * AsyncTask, execute can succeed only once.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;

import org.apache.http.HttpException;

/**
 * An AsyncTask whose background step may throw the API's exceptions. The work runs on an
 * AsyncTask that this class owns; a background step that throws hands null to onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private final Runner runner = new Runner();

    protected abstract Result doInBackground(Params... params) throws HttpException, ApiException;

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        runner.execute(params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return runner.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return runner.isCancelled();
    }

    public final AsyncTask.Status getStatus() {
        return runner.getStatus();
    }

    public final void publishProgress(Progress... values) {
        // AsyncTask.publishProgress is protected and final, so Runner exposes it through publish;
        // onProgressUpdate then runs on the main thread.
        runner.publish(values);
    }

    private class Runner extends AsyncTask<Params, Progress, Result> {

        @Override
        protected void onPreExecute() {
            BaseAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            // Only the two checked exceptions are caught and printed; a RuntimeException still
            // leaves the background step.
            try {
                return BaseAsyncTask.this.doInBackground(params);
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            // Reached only after a caught exception, so onPostExecute gets null and cannot tell it
            // from a null result.
            return null;
        }

        @Override
        protected void onPostExecute(Result result) {
            BaseAsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            BaseAsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            BaseAsyncTask.this.onCancelled();
        }

        void publish(Progress... values) {
            publishProgress(values);
        }
    }
}
