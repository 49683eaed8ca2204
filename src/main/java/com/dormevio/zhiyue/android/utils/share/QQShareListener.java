package com.dormevio.zhiyue.android.utils.share;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Hears how a QQ share of ShareAction ended: a finished share is reported to the backend and
 * counts as success; an error is shown and, like a cancel, counts as failure.
 */
class QQShareListener implements IUiListener {
    final ShareAction shareAction;

    QQShareListener(ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onComplete(Object response) {
        // The backend report goes out before the result listener hears of success. It uses the
        // Vender.QQ_TAG tag, where QZone uses the literal "qzone".
        shareAction.shareToBackend(Vender.QQ_TAG, true);
        if (shareAction.resultListener != null) {
            shareAction.resultListener.onResult(true);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Shows the SDK's own message when it is not blank; otherwise shows the generic failure
        // text.
        ToastUtils.showMessage(shareAction.context, StringUtils.isNotBlank(uiError.errorMessage)
                ? uiError.errorMessage : shareAction.context.getString(R.string.text_share_fail));
        if (shareAction.resultListener != null) {
            shareAction.resultListener.onResult(false);
        }
    }

    @Override
    public void onCancel() {
        // A cancel shows nothing and is not reported to the backend, but the listener still gets
        // false.
        if (shareAction.resultListener != null) {
            shareAction.resultListener.onResult(false);
        }
    }
}
