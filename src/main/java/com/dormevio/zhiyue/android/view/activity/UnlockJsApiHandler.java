/*
 * Turns messages posted by the card callbacks into UnlockJsApi calls on the looper that
 * UnlockJsApi was built on, so a callback can start the next card step without calling it
 * directly. Every message is first logged. Message 12 passes arg1 through as the sector id, and
 * values other than 0, 1, 11 and 12 are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Handler;
import android.os.Message;

import com.dormevio.zhiyue.android.utils.LogUtils;

class UnlockJsApiHandler extends Handler {
	final UnlockJsApi jsApi;

	UnlockJsApiHandler(UnlockJsApi jsApi) {
		this.jsApi = jsApi;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		LogUtils.logErrorMessage("UnlockJsApi", "handler  handleMessage what:" + msg.what);

        switch (msg.what) {
        case 0:
        	// report error to js
        	jsApi.callBackToJs(jsApi.webView, "1,'err001','" + msg.arg1 + "'");
        	break;
        case 1:
        	// add card
        	jsApi.addCard();
        	break;
        case 11:
        	// init card
        	jsApi.initCard();
        	break;
        case 12:
        	// init card partly
        	jsApi.initCardPartly(msg.arg1);
        	break;
        default:
        	break;
        }
	}
}
