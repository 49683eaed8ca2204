/*
 * When a popup on ExpertSearchActivity is dismissed, the activity window's alpha is set back to
 * 1.0.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
    final ExpertSearchActivity expertSearchActivity;

    SearchPopupDismissListener(ExpertSearchActivity expertSearchActivity) {
        this.expertSearchActivity = expertSearchActivity;
    }

    @Override
    public void onDismiss() {
        // Restore the window's full opacity once the popup is gone
        WindowManager.LayoutParams lp = expertSearchActivity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // The changed alpha takes effect only after it is passed back through setAttributes.
        expertSearchActivity.getWindow().setAttributes(lp);
    }
}
