package com.dormevio.zhiyue.android.view.activity.vip;

/**
 * What the member dialogs (VipDialog) tell the screen that shows them.
 */
public interface VipSignInHost {

    /**
     * Told when the dialog is done, so that the screen can close.
     */
    interface FinishListener {
        /**
         * Called on every dismiss of a VipDialog that was given this listener.
         */
        void onFinish();
    }
}
