package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

/**
 * Sharing, in its plainest form: what a share tells the screen.
 */
public class ShareHelper {

    public interface ShareListener {
        /**
         * The backend's answer to the reported share (null when there is none).
         */
        void onShareResult(ActionMessage msg);
    }
}
