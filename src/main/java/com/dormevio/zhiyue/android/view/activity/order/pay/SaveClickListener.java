package com.dormevio.zhiyue.android.view.activity.order.pay;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * Checks the typed code against the check that came with the sent code; a match closes the screen
 * with the code (finish hands it back).
 */
class SaveClickListener implements View.OnClickListener {

    final ShopAccountVerifyPhoneCashActivity activity;

    SaveClickListener(ShopAccountVerifyPhoneCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = ((TextView) activity.findViewById(R.id.edit_verify_code_info)).getText().toString().trim();
        // The send button's tag holds the check stored when a code was sent. Blank means no code
        // was sent yet.
        String codeMd5 = (String) activity.findViewById(R.id.btn_send_verify_code).getTag();
        // Empty input is checked first, then whether a code was sent, and only then the match.
        if (StringUtils.isBlank(code)) {
            activity.showToastRes(R.string.vip_input_code);
        } else if (StringUtils.isBlank(codeMd5)) {
            activity.showToastRes(R.string.vip_send_code_first);
        } else if (activity.verifyCode(code, codeMd5)) {
            // Both are set before finish, which hands them back.
            activity.codeVerified = true;
            activity.inputCode = code;
            activity.finish();
        } else {
            activity.showToastRes(R.string.vip_code_wrong);
        }
    }
}
