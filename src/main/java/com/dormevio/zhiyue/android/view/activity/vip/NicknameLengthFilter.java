/*
 * Extends Android's LengthFilter with a warning whenever input is cut.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.text.InputFilter;
import android.text.Spanned;

import com.dormevio.zhiyue.android.R;

/**
 * Keeps the nickname to its longest and says so when typing goes past it.
 */
class NicknameLengthFilter extends InputFilter.LengthFilter {

    final VipCodeLoginRegestUserInfoActivity activity;

    NicknameLengthFilter(VipCodeLoginRegestUserInfoActivity activity, int max) {
        super(max);
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // LengthFilter returns null only when the input fits unchanged, so a non-null result means
        // the input was cut or dropped. For example, with max 10 and 9 characters present, pasting
        // 3 keeps 1 and shows the warning.
        CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
        if (kept != null) {
            activity.showMessage(activity.getString(R.string.vip_nickname_too_long, getMax()));
        }
        return kept;
    }
}
