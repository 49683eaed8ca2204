/*
 * Reacts to the privacy checkbox changing state. It swaps the box background between the checked
 * and unchecked images and reports the change to the global action listener as progress type 2,
 * with 1 for checked and 0 for unchecked.
 */
package com.chuanglan.shanyan_sdk.view;

import android.widget.CompoundButton;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CmccLoginActivity activity;

    CheckedChangeListener(CmccLoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            // Stored as "1" when the box is ticked; unticking does not clear it.
            SpUtils.put(this.activity.context, "first_launch", "1");

            // A custom image from uiConfig takes priority; otherwise a drawable of the given name
            // is looked up in the app's package.
            if (this.activity.uiConfig.getCheckedImage() != null) {
                this.activity.privacyCheckBox.setBackground(this.activity.uiConfig.getCheckedImage());
            } else {
                // getIdentifier returns 0 when no drawable has that name.
                this.activity.privacyCheckBox.setBackgroundResource(activity.context.getResources().getIdentifier("umcsdk_check_image", "drawable", this.activity.context.getPackageName()));
            }
            if (GlobalState.actionListener != null) {

                GlobalState.actionListener.onProgress(2, 1, "选中协议复选框");
            }
        } else {
            if (this.activity.uiConfig.getUncheckedImage() != null) {
                this.activity.privacyCheckBox.setBackground(this.activity.uiConfig.getUncheckedImage());
            } else {
                this.activity.privacyCheckBox.setBackgroundResource(this.activity.context.getResources().getIdentifier("umcsdk_uncheck_image", "drawable", this.activity.context.getPackageName()));
            }
            if (GlobalState.actionListener != null) {
                GlobalState.actionListener.onProgress(2, 0, "取消选中协议复选框");
            }
        }
    }
}
