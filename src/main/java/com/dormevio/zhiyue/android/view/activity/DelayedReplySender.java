/*
 * Runnable posted with a delay that replies to the page with the current location, but only if the
 * owner is still waiting for one.
 */
package com.dormevio.zhiyue.android.view.activity;

class DelayedReplySender implements Runnable {
    final GisInfoAction owner;

    DelayedReplySender(GisInfoAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.waitingForLocation) {
            owner.sendLocationToPage();
        }
    }
}
