/*
 * A Runnable that calls the step screen's tick each time it runs.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

class CountdownTick implements Runnable {

    final VipStepsActivity activity;

    CountdownTick(VipStepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tick();
    }
}
