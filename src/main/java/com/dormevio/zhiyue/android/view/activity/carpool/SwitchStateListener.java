/*
 * Keeps the helper's switch tag and label colour in step with the SwitchView by forwarding each on
 * or off change to setSwitchState.
 */
package com.dormevio.zhiyue.android.view.activity.carpool;

import com.dormevio.zhiyue.android.view.widget.SwitchView;

class SwitchStateListener implements SwitchView.OnStateChangedListener {
    final CarpoolHelperActivity activity;
    SwitchStateListener(CarpoolHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchedOn() {
        activity.setSwitchState(true);
    }

    @Override
    public void onSwitchedOff() {
        activity.setSwitchState(false);
    }
}
