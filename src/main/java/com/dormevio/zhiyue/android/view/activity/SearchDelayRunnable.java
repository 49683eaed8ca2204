/*
 * Delayed task that runs the suggestion request. It first clears the activity's handler and
 * runnable fields, so nothing is seen as pending any more.
 */
package com.dormevio.zhiyue.android.view.activity;

class SearchDelayRunnable implements Runnable {

    final SquareSearchActivity activity;

    SearchDelayRunnable(SquareSearchActivity squareSearchActivity) {

        this.activity = squareSearchActivity;
    }

    @Override
    public void run() {
        activity.handler = null;
        activity.runnable = null;
        activity.requestSuggestions();
    }
}
