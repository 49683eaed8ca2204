package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Sharing: what a share tells the screen.
 */
public class ShareHelper {

    public interface ShareListener extends ShareAction.ActionListener {
        /**
         * The backend's answer to the reported share (null when there is none).
         */
        void onShareResult(ActionMessage msg);

        @Override
        default void onAction(ActionMessage actionMessage) {
            onShareResult(actionMessage);
        }
    }
}
