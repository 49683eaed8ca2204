/*
 * Receives the outcome of a ticket purchase and reports it to the web page through
 * jsApi.callBackToJs as three arguments: a status of 0 or 1, a quoted sell id and a quoted
 * message.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketBuyResult;
import com.dormevio.zhiyue.android.utils.LogUtils;

class TicketBuyResultListener implements TicketBuyCallbacks.BuyCallback {

    TicketBuyResultListener(TicketBuyJsApi jsApi) {
        this.jsApi = jsApi;
    }

    @Override
    public void onBuySuccess(TicketBuyResult result) {
        LogUtils.logDebug("TicketBuyJsApi", "buyTickey onSucceed SellId : " + result.getSellId());
        // Success sends status 0, the sell id as text and an empty message; failure below sends
        // status 1, an empty id and the message.
        jsApi.callBackToJs(jsApi.webView, "0,'" + escapeJsString(String.valueOf(result.getSellId())) + "',''");
    }

    @Override
    public void onBuyFailed(int code, String message) {
        LogUtils.logDebug("TicketBuyJsApi", "buyTickey onFailed code : " + code + " message : " + message);
        jsApi.callBackToJs(jsApi.webView, "1,'','" + escapeJsString(message) + "'");
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    final TicketBuyJsApi jsApi;
}
