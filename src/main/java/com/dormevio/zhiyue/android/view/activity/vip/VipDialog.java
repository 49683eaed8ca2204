package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * The member dialog that follows a share (its owner fills it in): says the share went out, and
 * tells the finish listener once it is closed.
 */
public class VipDialog {

    /**
     * What was shared.
     */
    public enum VipShareType {
        SHARE_ARTICLE, SHARE_GRAB, SHARE_APP, SHARE_COUPON, SHARE_SHOP, SHARE_USER
    }

    final Activity activity;
    final VipShareType shareType;
    final VipSignInHost.FinishListener finishListener;

    public VipDialog(Activity activity, VipShareType shareType, VipSignInHost.FinishListener finishListener) {
        this.activity = activity;
        this.shareType = shareType;
        this.finishListener = finishListener;
    }

    /**
     * A null title says the share succeeded; a null message shows none.
     */
    public Dialog show(String title, String message) {
        // A null title falls back to the share-succeeded text, so a plain success needs no title
        // from the caller.
        Dialog dialog = DialogHelper.showDialog(activity, title != null ? title : activity.getString(R.string.text_share_succeed),
                message, activity.getString(R.string.btn_ok), null);
        // The finish listener hangs on the dismiss, not on the OK button, so it fires however the
        // dialog is closed.
        dialog.setOnDismissListener(new FinishOnDismiss());
        return dialog;
    }

    class FinishOnDismiss implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // A dialog may have no finish listener; closing it then does nothing more.
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }
}
