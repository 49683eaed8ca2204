/*
 * Clears the controller's loginPending flag, but only when run more than 800 ms after the latest
 * login prompt. checkLogin posts this task with a 1000 ms delay.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

class ClearLoginPendingTask implements Runnable {
    final CommentInputViewController controller;

    ClearLoginPendingTask(CommentInputViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final long cur = System.currentTimeMillis();
        if (cur > controller.loginPromptTime + 800) {
            controller.loginPending = false;
        }
    }
}
