/*
 * Empties the owner's queue on the thread that runs it. For each head entry it calls
 * showNextSnack, sleeps for the show duration only when that returns true, then removes index 0.
 * SystemClock.sleep blocks the running thread for that duration.
 */
package com.dormevio.zhiyue.android.utils;

import android.os.SystemClock;

class SnackQueueRunner implements Runnable {

    final SnackManager owner;

    SnackQueueRunner(SnackManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.queue.size() > 0) {
            if (owner.showNextSnack()) {
                SystemClock.sleep(SnackManager.getShowDuration());
            }
            // 获取完毕后，从队列中删除元素;
            owner.queue.remove(0);
        }
    }
}
