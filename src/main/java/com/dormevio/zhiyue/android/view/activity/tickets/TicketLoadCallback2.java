/*
 * Receives the result of loading a ticket for the web purchase flow. A loaded ticket goes on to
 * jsApi.buyTicket, while an error or a missing ticket is reported to the page as status 1 with an
 * escaped message.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class TicketLoadCallback2 implements AsyncQueryTask.AsyncLoadCallback {

    TicketLoadCallback2(TicketBuyJsApi jsApi) {
        this.jsApi = jsApi;
    }

    @Override
    public void handle(Exception ex, Object result, int source) {
        onLoadResult(ex, (VoTicket) result, source);
    }

    @Override
    public void onBegin() {

    }

    public void onLoadResult(Exception ex, VoTicket ticket, int source) {
        // The logged exception may be null when only the ticket is missing; the page message is
        // the localized load-failure text plus any exception message.
        if (ex != null || ticket == null) {
            LogUtils.logErrorWithTrace("TicketBuyJsApi", "loadTicket error : ", ex);
            jsApi.callBackToJs(jsApi.webView, "1,'','" + escapeJsString(jsApi.activity.getString(R.string.get_fail) + (ex != null ? ex.getMessage() : "")) + "'");
        } else {
            jsApi.buyTicket(ticket);
        }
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
