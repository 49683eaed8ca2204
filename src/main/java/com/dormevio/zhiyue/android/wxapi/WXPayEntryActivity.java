package com.dormevio.zhiyue.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat hands back a payment's result: it is kept by the order (OrderWxPayResultManager) for
 * the order's pay screen, which reports it when the user is back on it (OrderPayController.onResume).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, ZhiyueApplication.getInstance().getWxAppId());
        // When the intent is not WeChat's, nothing is handed on and the screen just closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * The order id travels in extData; errCode 0 is paid, -1 failed, -2 cancelled.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are kept; the type check is what allows the cast to PayResp.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Kept under extData, so the payment must have been started with the order id there,
            // or the pay screen finds nothing.
            ZhiyueApplication.getInstance().getZhiyueModel().getOrderManagers().getOrderWxPayResultManager()
                    .put(((PayResp) resp).extData, new ActionMessage(resp.errCode, resp.errStr));
        }
        // Every response closes the screen, so it never stays on view.
        finish();
    }
}
