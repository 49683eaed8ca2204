/*
 * Runs on the UI thread to pass a failed card-add result to the page as the arguments
 * "1,'status','message'", escaping the message so it stays inside its single-quoted literal.
 */
package com.dormevio.zhiyue.android.view.activity;

class AddCardErrorRunnable implements Runnable {
    final AddCardCallback callback;
    final int status;
    final String message;

    AddCardErrorRunnable(AddCardCallback addCardCallback, int i, String s) {
        this.callback = addCardCallback;
        this.status = i;
        this.message = s;
    }

    @Override
    public void run() {
        this.callback.host.callBackToJs(this.callback.host.webView, "1,'" + this.status + "','" + jsString(this.message) + "'");
    }

    private static String jsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
