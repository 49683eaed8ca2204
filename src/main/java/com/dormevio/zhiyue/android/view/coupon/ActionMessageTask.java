/*
 * Runs one ActionMessage-returning action supplied by a subclass's performAction and reports it to
 * an optional ActionListener. onPreExecute calls onBegin. doInBackground funnels into
 * executeInBackground, which catches every exception into an ActionResult. onPostExecute passes
 * that result to deliverResult, which calls handle with the error and the message. setListener
 * returns the task, so it can be chained straight into execute.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

public abstract class ActionMessageTask extends BaseAsyncTask<Void, Integer, ActionMessageTask.ActionResult> {

    /**
     * Holds either the action's message or the caught exception; both stay null when performAction
     * returns null without throwing.
     */
    class ActionResult {
        ActionMessage actionMessage;
        Exception error;
    }

    public interface ActionListener {
        void onBegin();
        void handle(Exception e, ActionMessage actionMessage);
    }

    ActionListener listener;

    public ActionMessageTask setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    protected void deliverResult(ActionResult actionResult) {
        // Lets the base task run its own post-execute step before the listener is told.
        super.onPostExecute(actionResult);
        if (listener != null) {
            listener.handle(actionResult.error, actionResult.actionMessage);
        }
    }

    protected ActionResult executeInBackground(Void... voids) {
        ActionResult result = new ActionResult();
        // Catching here keeps failures from escaping the background step; the listener receives
        // them as the first argument of handle.
        try {
            result.actionMessage = performAction();
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ActionResult actionResult) {
        this.deliverResult(actionResult);
    }

    @Override
    protected ActionResult doInBackground(Void... voids) {
        return this.executeInBackground(voids);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onBegin();
        }
    }

    /**
     * Called from the background step; any exception it throws goes to the listener, not to the
     * caller.
     */
    protected abstract ActionMessage performAction() throws Exception;
}
