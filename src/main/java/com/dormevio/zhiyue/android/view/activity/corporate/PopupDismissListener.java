/*
 * Restores the hosting activity's window alpha to 1.0 when the user menu popup closes, undoing the
 * 0.7 dimming that showUserDialog applied before showing it.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CorporateHomeHeaderView header;

    PopupDismissListener(CorporateHomeHeaderView corporateHomeHeaderView) {
        header = corporateHomeHeaderView;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = header.activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        header.activity.getWindow().setAttributes(attributes);
    }
}
