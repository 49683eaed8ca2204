/*
 * Click listener for the share action on the ticket details screen. It asks the activity for share
 * content; when there is some, it builds the share target list and shows the share dialog with it,
 * otherwise it shows a toast that no share information was obtained.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.view.View;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {

    final TicketDetailsActivity activity;

    ShareClickListener(TicketDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        ShareContent mShareContent = activity.getShareContent();
        if (mShareContent != null) {
            ShareTargetList shareTargetList = new ShareTargetList(
                    activity.getActivity());
            List<ShareItem> shareItems = shareTargetList.buildShareTargets();
            // The last argument is getWeiboDesc from the ticket's social share data, or an empty
            // string when the ticket has no social share; the other constant arguments are passed
            // to the dialog as they stand.
            DialogHelper.showShareDialog(activity.app, activity.getActivity(),
                    activity.getActivity().getLayoutInflater(), shareItems,
                    mShareContent, 4, null, null, 1, false, "",
                    activity.ticket.getSocialShare() != null
                            ? activity.ticket.getSocialShare().getWeiboDesc() : "");

        } else {
            ToastUtils.showMessage(activity.getActivity(), "未获取到分享信息");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
