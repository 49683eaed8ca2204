/*
 * Drives the payment of one order. loadPayInfo fills payAmounts with the account and third-party
 * split, loadPayItems fetches the offered channels, and startPay runs PayParamsTask, which fetches
 * server pay parameters and then finishes directly (channel 104), starts Alipay on a worker thread
 * (101) or sends a WeChat pay request (102). Alipay results return through mHandler, and WeChat
 * results are picked up in onResume from the result stored for the order. Both paths end in
 * reportSuccess or reportFailure, which post the outcome to the server and notify the
 * PayResultListener. The helper classes in this package read and write the package-private fields,
 * notably payAmounts and webCb.
 */
package com.dormevio.zhiyue.android.feed;

import android.app.Activity;
import android.os.Handler;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.OrderWxPayResultManager;
import com.dormevio.zhiyue.android.model.meta.app.AppPayItem;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParam;
import com.dormevio.zhiyue.android.model.meta.order.OrderPayParams;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class OrderPayController {

    /** 当调用支付时，用储蓄卡支付的数值 */
    public interface OrderAmounts {
        /** 用户应该支付的啥钱 */
        public float getOrderAmount();

        /** 用储蓄卡账户支付价格 */
        public float getAccountAmount();

        /** 用第三方支付平台的支付的剩余价格 */
        public float getPayAmount();

        /** 用储蓄卡账户每日允许支付余额 */
        public float getBalancePayDailyRest();

        /** 用户储蓄卡账户余额 */
        public float getAccountRemain();

        /** 抵金额 */
        public float getBaseAmount();

        /** 运费 */
        public float getTransportFee();
    }

    /**
     * Receives the channel list from loadPayItems, which is null or empty when loading failed.
     */
    public interface PayItemsListener {
        public void onPayItems(List<AppPayItem> items);
    }

    /**
     * Receives payAmounts after loadPayInfo; when the query fails this is the earlier value.
     */
    public interface PayInfoListener {
        public void onPayInfo(OrderAmounts payInfo);
    }

    /**
     * The channel arguments are the codes 101 (Alipay) and 102 (WeChat), and webCb is the latest
     * callback value the server returned, or null if none arrived yet.
     */
    public interface PayResultListener {
        public void onPayFinished(final String code, final String channel);

        public void onPaySuccess(final String webCb);

        public void showMessage(final String message, final String webCb);
    }

    /**
     * Called around each network step the controller starts; calls are skipped when no listener
     * was given.
     */
    public static interface ProgressListener {

        public void showLoading();

        public void hideLoading();
    }

    /**
     * Created in the constructor with the application's WeChat app id, and used for the installed
     * check and to send pay requests.
     */
    private final IWXAPI wxApi;
    Activity activity;
    String orderId;
    String ownerId;
    OrderAmounts payAmounts;
    PayResultListener resultListener;
    final ZhiyueModel zhiyueModel;
    private ProgressListener stateListener;
    /**
     * Overwritten from server responses by PayParamsTask and PayReportCallback, and passed back
     * with every listener message.
     */
    String webCb;
    /**
     * When true, PayParamsTask sends a tracking event before launching Alipay or WeChat.
     */
    boolean actionRecorded;// 是否需要打点

    /**
     * The activity's application object is cast to ZhiyueApplication to get the model and the
     * WeChat app id, so the activity must belong to that application.
     */
    public OrderPayController(Activity activity, String orderId,
            String ownerId, OrderAmounts payAmounts,
            PayResultListener resultListener, ProgressListener stateListener) {
        this.activity = activity;
        this.orderId = orderId;
        this.ownerId = ownerId;
        this.payAmounts = payAmounts;
        this.resultListener = resultListener;
        this.zhiyueModel = (((ZhiyueApplication) activity.getApplication()))
                .getZhiyueModel();
        this.wxApi = WXAPIFactory.createWXAPI(activity, ((ZhiyueApplication) activity
                .getApplication()).getWxAppId());
        this.stateListener = stateListener;
    }

    /**
     * Does nothing until payAmounts is set. When no amount is left for a third-party platform, the
     * channel is forced to 104, so the caller's choice is ignored; otherwise a blank channel only
     * shows the no-channel message.
     */
    public void startPay(String channel) {
        if (this.payAmounts == null)
            return;

        if (this.payAmounts.getPayAmount() <= 0f)
            channel = "104";
        else if (StringUtils.isBlank(channel)) {
            if (this.resultListener != null)
                this.resultListener.showMessage(
                        activity.getString(R.string.pay_order_channel_no_selectd), webCb);
            return;
        }

        // The task reads orderId and payAmounts when it runs in the background.
        new PayParamsTask(this, channel).execute();
    }

    /** 获取可支付的三方支付渠道 */
    public void loadPayItems(PayItemsListener listener) {
        new AppPayItemsQuery(this).setCallback(new AppPayItemsCallback(this, listener)).execute();
    }

    /** 获取用户的储蓄卡支付信息 */
    public void loadPayInfo(PayInfoListener listener) {
        new PayInfoQuery(this).setCallback(new PayInfoCallback(this, listener)).execute();
    }

    /**
     * Looks for a WeChat pay result stored for this order and clears it before reporting, so each
     * stored result is reported once. Code 0 reports success and any other code, for example -2,
     * reports failure on channel 102.
     */
    public void onResume() {
        OrderWxPayResultManager payResultManager = ZhiyueApplication.getInstance().getZhiyueModel()
                .getOrderManagers().getOrderWxPayResultManager();
        ActionMessage message = payResultManager.getItem(orderId);
        if (message != null) {
            payResultManager.clear(orderId);
            if (message.getCode() == 0) {
                reportSuccess("102");
            } else {
                reportFailure(message.getCode() + "", "102");
            }
        }
    }

    /**
     * status and reportType go to the server as given, and the same reportType goes to
     * PayReportCallback, which treats "1" as success.
     */
    private void reportPayResult(final String status, final String reportType) {
        new PayReportQuery(this, status, reportType)
                .setCallback(new PayReportCallback(this, reportType)).execute();
    }

    /**
     * The channel code is passed in the status slot and "1" in the report-type slot.
     * PayReportCallback therefore sees "1" and calls onPaySuccess once the server answers with
     * code 0 or 1.
     */
    final void reportSuccess(final String reportType) {
        reportPayResult(reportType, "1");
    }

    /**
     * Reports "-1", so PayReportCallback never calls onPaySuccess for it. The user message is
     * chosen from the channel and the platform's result code, falling back to the unknown-failure
     * text.
     */
    final void reportFailure(final String code, final String reportType) {
        reportPayResult(reportType, "-1");
        // 给出失败提示信息
        String message = activity.getString(R.string.order_pay_fail_unknow);
        if (StringUtils.equals("101", reportType)) {

            // Example: channel 101 with code 6001 gives the Alipay cancel text, while an unlisted
            // code such as 5000 keeps the fallback.
            if (StringUtils.equals("8000", code))
                message = activity.getString(R.string.order_pay_fail_apli_doing);
            else if (StringUtils.equals("4000", code))
                message = activity.getString(R.string.order_pay_fail_apli_error);
            else if (StringUtils.equals("6001", code))
                message = activity.getString(R.string.order_pay_fail_apli_cancel);
            else if (StringUtils.equals("6002", code))
                message = activity.getString(R.string.order_pay_fail_apli_network);
        } else if (StringUtils.equals("102", reportType)) {
            if (StringUtils.equals("-1", code))
                message = activity.getString(R.string.order_pay_fail_wx_error);
            else if (StringUtils.equals("-2", code))
                message = activity.getString(R.string.order_pay_fail_wx_cancel);
        }

        // onPayFinished receives the code and channel before the message is shown.
        if (this.resultListener != null)
            this.resultListener.onPayFinished(code, reportType);

        if (this.resultListener != null)
            this.resultListener.showMessage(message, webCb);
    }

    /**
     * The pay call runs on a new thread because PayTask.pay blocks until the Alipay flow ends; its
     * result comes back through mHandler.
     */
    void startAlipay(OrderOrderMeta order, OrderPayParams params) {
        String orderInfo = buildQueryString(params);
        final Runnable payRunnable = new AlipayRunnable(this, orderInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Joins the server's query parameters, in order, as k="v" pairs separated by &. For
     * (a,1),(b,2) it returns a="1"&b="2", and an empty list gives an empty string.
     */
    private String buildQueryString(OrderPayParams params) {
        String queryInfo = "";
        for (OrderPayParam param : params.getQueryParams()) {
            if (StringUtils.isNotBlank(queryInfo))
                queryInfo += "&";
            queryInfo += param.getK() + "=" + "\"" + param.getV() + "\"";
        }
        return queryInfo;
    }

    /**
     * Collects the seven fields a WeChat PayReq needs from the server parameters. Unknown keys are
     * ignored and a repeated key keeps its last value; if any field is blank, only a failure
     * message is shown and nothing is sent.
     */
    void startWxPay(String orderId, OrderPayParams params) {
        String appId = null;
        String packageValue = null;
        String noncestr = null;
        String partnerid = null;
        String prepayid = null;
        String sign = null;
        String timestamp = null;

        // 提取参数，交给微信处理
        for (OrderPayParam param : params.getQueryParams()) {
            if ("appid".equals(param.getK()))
                appId = param.getV();
            else if ("noncestr".equals(param.getK()))
                noncestr = param.getV();
            else if ("package".equals(param.getK()))
                packageValue = param.getV();
            else if ("partnerid".equals(param.getK()))
                partnerid = param.getV();
            else if ("prepayid".equals(param.getK()))
                prepayid = param.getV();
            else if ("timestamp".equals(param.getK()))
                timestamp = param.getV();
            else if ("sign".equals(param.getK()))
                sign = param.getV();
        }

        if (StringUtils.isBlank(appId) || StringUtils.isBlank(noncestr)
                || StringUtils.isBlank(packageValue)
                || StringUtils.isBlank(sign) || StringUtils.isBlank(partnerid)
                || StringUtils.isBlank(prepayid)
                || StringUtils.isBlank(timestamp)) {
            if (resultListener != null)
                resultListener.showMessage("获取支付参数失败", webCb);
        } else {
            PayReq req = buildPayReq(appId, partnerid, noncestr, prepayid,
                    packageValue, timestamp, sign, orderId);
            // The app id returned by the server is registered before sending, so the request goes
            // out under that id.
            wxApi.registerApp(appId);
            wxApi.sendReq(req);
        }
    }

    /**
     * orderId is put into extData so that it travels with the request to the WeChat side.
     */
    private PayReq buildPayReq(String appId, String partnerid,
            final String noncestr, final String prepayid,
            final String packageValue, final String timeStamp,
            final String sign, final String orderId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.extData = orderId;
        return req;
    }

    public boolean isWXAppInstalled() {
        return this.wxApi.isWXAppInstalled();
    }

    final void showLoading() {
        if (stateListener != null)
            stateListener.showLoading();
    }

    final void hideLoading() {
        if (stateListener != null)
            stateListener.hideLoading();
    }

    /**
     * A Handler built without a Looper argument binds to the constructing thread's Looper, so the
     * controller must be created on a thread that has one, normally the main thread;
     * AlipayRunnable posts its result here.
     */
    Handler mHandler = new PayResultHandler(this);
}
