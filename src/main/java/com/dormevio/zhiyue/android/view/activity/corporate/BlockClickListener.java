/*
 * Handles the header popup's block button. It dismisses the popup, then shows a confirm dialog
 * titled with the button's own text and an OK button, with BlacklistClickListener wired to the
 * confirmation. Nothing is blocked until the user confirms.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The block button of the header's popup: closes the popup and asks before blacklisting the page's
 * owner.
 */
@NBSInstrumented
class BlockClickListener implements View.OnClickListener {
    final CorporateHomeHeaderView parentHolder;

    BlockClickListener(CorporateHomeHeaderView headerView) {
        this.parentHolder = headerView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Closed first, so the popup does not stay behind the dialog.
        parentHolder.userInfoPopup.dismiss();
        // Reusing the block button's text as the title keeps the dialog in step with whatever
        // label the button shows; no message text is given.
        DialogHelper.showConfirmDialog(parentHolder.activity, parentHolder.activity.getLayoutInflater(),
                parentHolder.blockButton.getText().toString(), null, parentHolder.activity.getString(com.dormevio.zhiyue.android.R.string.btn_ok),
                true, new BlacklistClickListener(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
