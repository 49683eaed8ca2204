/*
 * Finishes the splash ad activity once the link opened by AdImageClickListener is dismissed,
 * reaching the activity through the listener's owner.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

class AdLinkDismissCallback implements AdLinkOpener.AdLinkDismissListener {

    final AdImageClickListener imageClick;

    AdLinkDismissCallback(AdImageClickListener adImageClickListener) {
        this.imageClick = adImageClickListener;
    }

    @Override
    public void onDismiss() {
        imageClick.owner.adActivity.finish();
    }
}
