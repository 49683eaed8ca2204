/*
 * Background query that saves the activity's ticket draft. When editMode is 2 it edits the ticket;
 * otherwise it uploads the selected images and creates a new ticket. The server result becomes the
 * task result.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketCreateTask extends AsyncQueryTask<NormalResultCode> {

    TicketCreateTask(TicketCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void query(AsyncQueryTask<NormalResultCode>.QueryResult result) throws Exception {
        // With no draft, result.result is left unset.
        if (activity.ticketDraft != null) {
            if (activity.editMode == 2) {// 编辑
                result.result = activity.zhiyueModel.ticketEditInfo(activity.ticketDraft);
            } else {// 新建
                // Images are reset first, so a draft with no selected images is created with an
                // empty image string; otherwise the string returned by uploadImages, called with a
                // comma separator, is stored instead.
                activity.ticketDraft.setImages("");
                if (activity.ticketDraft.getSelectedImageInfos() != null && activity.ticketDraft.getSelectedImageInfos().size() > 0) {
                    String images = uploadImages(activity.ticketDraft.getSelectedImageInfos(), ",");
                    activity.ticketDraft.setImages(images);
                }
                result.result = activity.zhiyueModel.createTicket(activity.ticketDraft);
            }
        }
    }

    final TicketCreateActivity activity;
}
