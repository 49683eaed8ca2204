/*
 * Turns the outcome of an item removal into one toast. The message starts as the failure text and
 * switches to the success text only when a result arrives with code 0. In that case it also
 * removes the atom from the adapter's card link, drops the stored clip and redraws the grid. Error
 * details from the result, the exception or the clip removal are appended after a colon.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ItemRemover;

import java.io.IOException;

class DeleteResultHandler implements ItemRemover.RemoveItemListener {

    final DeleteConfirmListener listener;

    DeleteResultHandler(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(Exception e, ActionMessage rst) {
        String msg = listener.adapter.host.getContext().getString(R.string.card_link_delete_fail);

        // A non-null result takes priority, and e is read only when rst is null; if both are null,
        // the plain failure text is shown.
        if (null != rst) {

            if (rst.getCode() == 0) {
                msg = listener.adapter.host.getContext().getString(R.string.card_link_delete_success);
                if (null != listener.adapter.cardLink)
                    listener.adapter.cardLink.removeAtom(listener.itemId);

                try {
                    listener.adapter.host.getAppModel().getClipManager()
                            .removeStoredClip(null, listener.clipMetaId, null, null, null);
                } catch (IOException ioException) {
                    // The success text is kept with the IO error appended, for example the success
                    // text, then ':', then the message; the grid is still redrawn below.
                    msg = msg + ":" + ioException.getMessage();
                }

                listener.adapter.notifyDataSetChanged();
            } else {

                if (null != rst.getMessage()) {
                    msg = msg + ":" + rst.getMessage();
                }

            }
        } else if (null != e) {
            msg = msg + ":" + e.getMessage();
        }

        ToastUtils.showMessage(listener.adapter.host.getContext(), msg);
    }
}
