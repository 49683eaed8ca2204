/*
 * Builds a confirm dialog for calling a contact. The message puts the phone first, with the
 * address and tip on further lines only when they are not blank. Confirming dials the number and
 * reports the call through HistoryRecorder. The ad flag is read at click time, so a setAd call
 * made after show still changes the report.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

/**
 * Offers to call a post's contact: the name, number, address and tip are shown, and the call
 * opens the dialer with the number. The call is recorded, as an ad's when the post is an ad.
 */
public class CallNumberHelper {

    final Activity activity;
    boolean ad;

    public CallNumberHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public void show(final CardMetaAtom cardAtom, final String name, final String phone, String address, String tip) {
        // phone must not be null. For example, phone "123", a blank address and tip "x" give the
        // message "123\nx".
        StringBuilder message = new StringBuilder(phone);
        if (StringUtils.isNotBlank(address)) {
            message.append('\n').append(address);
        }
        if (StringUtils.isNotBlank(tip)) {
            message.append('\n').append(tip);
        }
        DialogHelper.showConfirmDialog(activity, activity.getLayoutInflater(), name, message.toString(),
                activity.getString(R.string.call), true, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtils.dial(activity, "tel:" + phone);
                        // A missing card or article reports an empty item id instead of failing.
                        String itemId = cardAtom == null || cardAtom.getArticle() == null ? "" : cardAtom.getArticle().getItemId();
                        new HistoryRecorder(ZhiyueApplication.getInstance()).reportTel(name, phone, itemId,
                                ad ? "ad" : "article", "creator");
                    }
                });
    }
}
