/*
 * Turns touches on the popup's content into either a swipe-to-close or a tap that opens the link.
 * A press stores its coordinates in the popup. On release the horizontal travel is compared with
 * the popup's swipeThreshold. A long enough drag logs a close and dismisses; a shorter one opens
 * the link through AdLinkOpener, logs a link click and dismisses.
 */
package com.dormevio.zhiyue.android.utils;

import android.view.MotionEvent;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;

class SnackTouchListener implements View.OnTouchListener {

    final NotifyDataMeta.LinkBean link;
    final SnackPopupWindow popup;

    SnackTouchListener(SnackPopupWindow popup, NotifyDataMeta.LinkBean link) {
        this.popup = popup;
        this.link = link;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Setting swiping makes the press return true, which keeps MOVE and UP events
                // coming to this listener.
                popup.swiping = true;
                popup.downX = x;
                popup.downY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                // When either x is 0 or negative, no decision is made and the popup stays open.
                if (popup.downX > 0 && x > 0) {
                    // With a threshold of 270, a press at 100 and a release at 500 travel 400, so
                    // swiping becomes false and the popup closes. A release at 150 travels 50 and
                    // counts as a tap.
                    popup.swiping = Math.abs(popup.downX - x) < popup.swipeThreshold;

                    // 横向移动超过一定距离后，关闭
                    if (!popup.swiping) {
                        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.REPLY_COMMENT, "", popup.itemId,
                                ClickTracker.ArticleSourceTypes.CLOSE, "", "", "");
                        popup.dismiss();
                    } else if (link != null) {
                        AdLinkOpener.open(popup.activity, new LinkBvo(link.getType(), link.getId()));
                        new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.REPLY_COMMENT, "", popup.itemId,
                                ClickTracker.ArticleSourceTypes.CLICK_LINK, "", "", "");
                        popup.dismiss();
                    }
                }
                break;
        }
        // This is false after a swipe-close and true after a press or a tap, in which case the
        // event is consumed.
        return popup.swiping;
    }

}
