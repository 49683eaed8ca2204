/*
 * Reports a click on one sp item, then raises that item's use count by one and saves it through
 * the model's sp managers.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
     * 点击sp里面的Item，并更新其使用次数
     */
    class SpItemClickTask extends HistoryRecorder.ActionTask {

        final HistoryRecorder reporter;
        final SpItem spItem;
        final String id;

        SpItemClickTask(HistoryRecorder reporter, String type, String num, String articleId, String imageId,
                SpItem item, String spId) {
            reporter.super(type, num, articleId, imageId);
            this.reporter = reporter;
            spItem = item;
            id = spId;
        }

        @Override
        public ActionMessage commitClick() throws Exception {
            final ActionMessage result = reporter.zhiyueModel.commitUserClick(type, num, articleId, imageId);
            // This runs only after the click call returns, so a failed report leaves the count
            // unchanged. The count changes on the SpItem passed in, for example from 4 to 5.
            spItem.setTimes(spItem.getTimes() + 1);
            // Any storage failure is caught, so the server reply is still returned.
            try {
                // A non-blank id picks the matching per-sp items manager. A blank id saves into
                // the liked manager.
                if (StringUtils.isNotBlank(id)) {
                    reporter.zhiyueModel.getSpManagers().getSpItemsManagers()
                            .grab(id).updateItem(spItem);
                } else {
                    reporter.zhiyueModel.getSpManagers().getSpLikedManager().updateItem(spItem);
                }
            } catch (Exception e) {

            }
            return result;
        }

    }
