/*
 * Keeps the privacy checkbox's image in step with its checked state and reports each change to the
 * global action listener. Checking the box also stores "first_launch" as "1" in shared
 * preferences. In both states the image comes from uiConfig when one is set; otherwise a drawable
 * is looked up by name in the host app's package.
 */
package com.chuanglan.shanyan_sdk.view;

import android.widget.CompoundButton;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.SpUtils;

class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {

    final ShanYanOneKeyActivity activity;

    CheckedChangeListener2(ShanYanOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Only written on checking; unchecking leaves the stored value as it is.
            SpUtils.put(activity.context, "first_launch", "1");

            if (activity.uiConfig.getCheckedImage() != null) {
                activity.privacyCheckBox.setBackground(activity.uiConfig.getCheckedImage());
            } else {
                activity.privacyCheckBox.setBackgroundResource(activity.context.getResources().getIdentifier("umcsdk_check_image", "drawable", activity.context.getPackageName()));
            }
            // The action listener is optional global state. Progress type 2 carries 1 for checked
            // and 0 for unchecked.
            if (GlobalState.actionListener != null) {
                GlobalState.actionListener.onProgress(2, 1, "选中协议复选框");
            }

        } else {
            if (activity.uiConfig.getUncheckedImage() != null) {
                activity.privacyCheckBox.setBackground(activity.uiConfig.getUncheckedImage());
            } else {
                activity.privacyCheckBox.setBackgroundResource(activity.context.getResources().getIdentifier("umcsdk_uncheck_image", "drawable", activity.context.getPackageName()));
            }
            if (GlobalState.actionListener != null) {
                GlobalState.actionListener.onProgress(2, 0, "取消选中协议复选框");
            }
        }
    }
}
