/*
 * Moves focus and the soft keyboard between the report screen's two text fields as the chosen
 * reason changes, treating the group's last child as the free-text option.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.widget.RadioGroup;

import com.dormevio.zhiyue.android.utils.KeyboardUtils;

class InformRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final InformActivity activity;

    InformRadioGroupListener(InformActivity informActivity) {
        this.activity = informActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked button; only a match with the last child's id selects
        // otherReasonEdit, and any other choice hands focus to contentEdit.
        if (radioGroup.getChildAt(radioGroup.getChildCount() - 1).getId() == i) {
            this.activity.otherReasonEdit.requestFocus();
            KeyboardUtils.setKeyboardShown(this.activity.otherReasonEdit, this.activity, false);
            return;
        }
        KeyboardUtils.setKeyboardShown(this.activity.otherReasonEdit, this.activity, true);
        this.activity.otherReasonEdit.clearFocus();
        this.activity.contentEdit.requestFocus();
    }
}
