/*
 * Opens the share dialog for the corporate page. The share content comes from the presenter and
 * the share targets are built fresh by ShareTargetList. If no content is available, a toast is
 * shown and no dialog opens.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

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
    final CorporateHomeHeaderView presenter;

    ShareClickListener(CorporateHomeHeaderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // getShareInfo may return null, and this check is the only guard before the dialog call.
        ShareContent shareContent = presenter.getShareInfo();
        if (shareContent != null) {
            ShareTargetList targetList = new ShareTargetList(presenter.activity);
            List<ShareItem> shareTargets = targetList.buildShareTargets();
            // The Weibo description falls back to an empty string when the corporate object has no
            // social share. The corporate object itself is assumed non-null.
            DialogHelper.showShareDialog(presenter.application, presenter.activity,
                    presenter.activity.getLayoutInflater(), shareTargets, shareContent,
                    4, null, null, 1, false, "",
                    presenter.corporate.getSocialShare() != null ? presenter.corporate
                            .getSocialShare().getWeiboDesc() : "");
        } else {
            ToastUtils.showMessage(presenter.activity, "未获取到分享信息");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
