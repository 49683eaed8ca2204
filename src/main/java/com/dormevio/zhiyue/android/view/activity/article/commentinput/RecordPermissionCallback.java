/*
 * Reacts to the result of the microphone permission request made by VoiceTouchListener. A denial
 * shows a dialog whose buttons are handled by EnableSettingsClickListener and
 * CancelPermissionClickListener.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentinput;

import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

class RecordPermissionCallback implements OnPermissionCallback {
    final VoiceTouchListener owner;

    RecordPermissionCallback(VoiceTouchListener owner) {
        this.owner = owner;
    }

    /**
     * Nothing starts here. VoiceTouchListener checks the permission again on each ACTION_DOWN, so
     * recording begins on the next press.
     */
    @Override
    public void onGranted(List<String> permissions, boolean all) {
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Both button listeners receive this callback, so they can reach the context through
        // owner.owner.
        DialogHelper.showDialog(owner.owner.context, LayoutInflater.from(owner.owner.context), "申请权限", "该功能需要获取麦克风权限，请在应用权限中开启", "去开启", new EnableSettingsClickListener(this), new CancelPermissionClickListener(this));
    }
}
